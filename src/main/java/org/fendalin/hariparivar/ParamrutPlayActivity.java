/*
 * Plays or stops one streamed audio track whose title, artist and url arrive as intent extras. The
 * player and the URL being played live in the static fields AppController.mediaPlayer and
 * currentPlayingURL, which any screen can read. workOnIDs binds the views and picks the button
 * icon from that shared state. playPauseAudio stops the player when this url is the one playing,
 * and otherwise releases the player and starts a new one streaming this url. Leaving with
 * onBackPressed only finishes the screen, so audio keeps playing.
 */
package org.fendalin.hariparivar;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.fendalin.hariparivar.volley.AppController;

public class ParamrutPlayActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; url is treated as a path and appended to a fixed host prefix in
     * playPauseAudio.
     */
    String title, artist, url;
    TextView txt_artist, txt_title, txt_download;
    ImageView play_audio;
    static MediaPlayer mPlayer;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paramrut_play);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        artist = intent.getStringExtra("artist");
        url = intent.getStringExtra("url");

        workOnIDs();
    }

    private void workOnIDs() {
        txt_artist = (TextView) findViewById(R.id.txt_artist);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_download = (TextView) findViewById(R.id.txt_download);
        play_audio = (ImageView) findViewById(R.id.play_audio);
        img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParamrutPlayActivity.this.onBackPressed();
            }
        });

        // If this same URL is already playing, the button shows pause; a different track keeps
        // playing and the button shows play.
        if (AppController.mediaPlayer != null && AppController.mediaPlayer.isPlaying()) {
            // When nothing is playing, the button keeps the icon from the layout.
            if (AppController.currentPlayingURL.equals(url)) {
                play_audio.setImageResource(R.drawable.player_pause_btn);
            } else play_audio.setImageResource(R.drawable.player_play_btn);
        }

        play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPauseAudio();
            }
        });

        txt_title.setText(title);
        txt_artist.setText(artist);
    }

    private void playPauseAudio() {
        // A stopped player is not reused; pressing play always creates a new one in place of
        // whatever was playing.
        if (AppController.mediaPlayer != null && AppController.mediaPlayer.isPlaying() && AppController.currentPlayingURL.equals(url)) {
            // A stopped player reports isPlaying as false, so the next press takes the else branch
            // and releases it.
            AppController.mediaPlayer.stop();
            play_audio.setImageResource(R.drawable.player_play_btn);
            // Clearing the shared URL makes every screen's URL comparison fail, so they all show
            // the play icon.
            AppController.currentPlayingURL="";
        } else {
            // Releasing first frees the old player's resources; any other track that was playing
            // is cut off here.
            if (AppController.mediaPlayer != null) AppController.mediaPlayer.release();
            AppController.mediaPlayer = new MediaPlayer();
            AppController.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // If these exceptions occur, a message is shown and execution continues to the
                // preparing step, while an IOException is only printed. If no source was set,
                // prepareAsync throws IllegalStateException, and the catch below then returns.
                AppController.mediaPlayer.setDataSource("http://media.example/" + url);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                Toast.makeText(getApplicationContext(), "It might bhajan audio is not available currently!", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // prepareAsync returns at once, so the stream loads off the main thread; the player
                // starts when it is ready, and a stream that fails shows the message.
                AppController.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                AppController.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Toast.makeText(getApplicationContext(), "It might bhajan audio is not available currently!", Toast.LENGTH_LONG).show();
                        play_audio.setImageResource(R.drawable.player_play_btn);
                        // Returning true marks the error as handled, so the player does not go on
                        // to report completion.
                        return true;
                    }
                });
                AppController.mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                Toast.makeText(getApplicationContext(), "It might bhajan audio is not available currently!", Toast.LENGTH_LONG).show();
                // The player is not prepared, so it cannot be started.
                return;
            }
            // The URL and the pause icon are set before playback actually begins; onPrepared
            // starts it later.
            AppController.currentPlayingURL=url;
            play_audio.setImageResource(R.drawable.player_pause_btn);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without touching the shared player, so the stream keeps playing after the
        // screen closes.
        finish();
    }
}
