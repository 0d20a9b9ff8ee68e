package org.fendalin.hariparivar;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Plays one video URL, given as the String extra "list_data", in a VideoView with the platform
 * media controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        play(this, (VideoView) findViewById(R.id.video_view), getIntent().getStringExtra("list_data"));
    }

    /** Shared with LiveStreamActivity: attaches controls and starts the given URL. */
    static void play(AppCompatActivity activity, VideoView videoView, String url) {
        if (!CommonUtility.stringHasValue(url)) {
            Toast.makeText(activity, "Video not available.", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        MediaController controller = new MediaController(activity);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.start();
    }
}
