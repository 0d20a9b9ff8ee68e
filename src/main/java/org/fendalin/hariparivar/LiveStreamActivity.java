package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the live stream whose URL comes in the String extra "url" (the tag the stream response
 * set on the home screen's Live button).
 */
public class LiveStreamActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoPlayerActivity.play(this, (VideoView) findViewById(R.id.video_view), getIntent().getStringExtra("url"));
    }
}
