/*
 * Drives one MediaPlayer, held in AppController, through a queue of Album tracks that
 * AppController also holds. load takes the track from AppController's list and position. It either
 * reattaches to the player already playing that file or calls playTrack, which releases the old
 * player and prepares a new one asynchronously. onPrepared then seeks, sets the speed, starts
 * playback, saves state and starts NotificationService. Buttons, the seek bar and RECEIVE_JSON
 * broadcasts all route to next, previous, pause and resume. The static prepared flag and
 * AppController's player and URL are shared across screens, so releasePlayer runs before any new
 * player is made.
 */
package org.fendalin.hariparivar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.fendalin.hariparivar.Utility.NotificationService;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.volley.AppController;

/**
 * Plays the queue that AppController holds (album list and position) with
 * AppController.mediaPlayer, mirrors the track in NotificationService and answers its RECEIVE_JSON
 * commands, and keeps the AUDIO_DETAIL preferences that MainActivity reads. "AlbumID" stores the
 * album id (the "Album_id" extra); "Album_id" stores the current track's audio id, which
 * MainActivity's resume sends to audio_id/{id}.
 */
public class AudioPlayerActivity extends AppCompatActivity {

    /**
     * Prefix for the notification actions: prev, pause, play, next, stopforeground and
     * startforeground are appended to it, both when sending to NotificationService and when
     * matching the My_Action extra of a broadcast.
     */
    public static final String ACTION = "org.fendalin.hariparivar.action.";
    /**
     * The local broadcast action this screen's receiver listens for; it is registered in onCreate.
     */
    public static final String RECEIVE_JSON = "org.fendalin.hariparivar.RECEIVE_JSON";

    /** Whether AppController.mediaPlayer has finished preparing; it outlives this screen. */
    private static boolean prepared;

    /**
     * A copy of AppController's queue and index; position is written back to AppController
     * whenever a track is started or reattached.
     */
    private ArrayList<Album> albumList;
    private int position;
    /**
     * Offset in milliseconds to seek to once the new player is prepared; 0 means start from the
     * beginning.
     */
    private long pendingSeek;
    /**
     * Read from the intent extras in load and passed on to NotificationService and the saved
     * preferences; isFromVideo is never null after load.
     */
    private String albumName, albumId, isDownloadable, isFromVideo;
    /**
     * Applied in onPrepared only on API 23 and above, where PlaybackParams exists; 1.0 leaves the
     * default speed.
     */
    private float playbackSpeed = 1.0f;

    private ImageView img_album, play_audio;
    private TextView txt_title, txt_artist, txt_albumname, time, txt_duration;
    private SeekBar seekbar;
    private final Handler handler = new Handler();

    /**
     * Refreshes the seek bar and both time labels once a second for as long as the screen lives.
     * It reposts itself even while no player is prepared, and onDestroy removes it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = AppController.mediaPlayer;
            // getDuration and getCurrentPosition are called only on a prepared player, so nothing
            // updates while prepareAsync is still running.
            if (mp != null && prepared) {
                seekbar.setMax(mp.getDuration());
                seekbar.setProgress(mp.getCurrentPosition());
                time.setText(formatTime(mp.getCurrentPosition()));
                txt_duration.setText(formatTime(mp.getDuration()));
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Handles commands sent from the notification; unlike the play button's clicks, these are not
     * sent back through notifyService.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("My_Action");
            if ((ACTION + "prev").equals(action)) {
                previous();
            } else if ((ACTION + "pause").equals(action)) {
                pause();
            } else if ((ACTION + "play").equals(action)) {
                resume();
            } else if ((ACTION + "next").equals(action)) {
                next();
            } else if ((ACTION + "stopforeground").equals(action)) {
                // State is saved before the release because saveState reads the offset from the
                // player and would store 0 once the player is null.
                saveState(false);
                releasePlayer();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        img_album = (ImageView) findViewById(R.id.img_album);
        play_audio = (ImageView) findViewById(R.id.play_audio);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_artist = (TextView) findViewById(R.id.txt_artist);
        txt_albumname = (TextView) findViewById(R.id.txt_albumname);
        time = (TextView) findViewById(R.id.time);
        txt_duration = (TextView) findViewById(R.id.txt_duration);
        seekbar = (SeekBar) findViewById(R.id.seekbar);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                    notifyService("pause");
                } else {
                    resume();
                    notifyService("play");
                }
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by progressUpdater, which would
                // otherwise seek the player every second to where it already is.
                if (fromUser && AppController.mediaPlayer != null && prepared) {
                    AppController.mediaPlayer.seekTo(progress);
                    time.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // Registered before load, so commands that arrive while the first track prepares are
        // already handled; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(RECEIVE_JSON));
        handler.post(progressUpdater);
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first created the screen.
        setIntent(intent);
        load(intent);
    }

    /**
     * Takes the queue and position from AppController (the "Position" extra is not read: the
     * resume paths send 0 there and the real index through AppController.setAudioPosition). When
     * the same track is already loaded and no offset is given, playback simply continues.
     */
    private void load(Intent intent) {
        albumList = AppController.getAlbumList();
        position = AppController.getAudioPosition();
        // Precondition: AppController's list must contain the index it returns, otherwise get
        // throws before anything is shown.
        String file = albumList.get(position).getFile();
        // A file counts as the same track only while a player exists; releasePlayer blanks
        // currentPlayingURL, so after a release this is false even for the same URL.
        boolean sameTrack = AppController.mediaPlayer != null && file != null && file.equals(AppController.currentPlayingURL);
        long startMs = intent.getLongExtra("current_pos", 0L);

        albumName = intent.getStringExtra("Album_Name");
        albumId = intent.getStringExtra("Album_id");
        isDownloadable = intent.getStringExtra("is_downloadable");
        isFromVideo = intent.getStringExtra("is_from_video");
        // Without the extra, the type stored by saveState is reused only when reattaching to the
        // same track; a new track defaults to audio.
        if (isFromVideo == null) {
            isFromVideo = sameTrack && getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0).getString("type", "audio").equals("video") ? "1" : "0";
        }
        playbackSpeed = intent.getFloatExtra("playback_speed", 1.0f);

        // Example: reopening the screen for the track already playing with no current_pos
        // reattaches to it; with current_pos 90000 the track is prepared again and then seeks to
        // 01:30.
        if (sameTrack && startMs == 0) {
            AppController.setAudioPosition(position);
            // The listeners are set again so that preparation and completion call back into this
            // screen, not the one that first created the player.
            setListeners(AppController.mediaPlayer);
            showTrack(albumList.get(position));
            updatePlayIcon();
        } else {
            playTrack(startMs);
        }
    }

    private void playTrack(long startMs) {
        // The previous player is released first so that only one plays at a time and the static
        // prepared flag starts false for the new one.
        releasePlayer();
        Album album = albumList.get(position);
        AppController.setAudioPosition(position);
        showTrack(album);
        pendingSeek = startMs;
        MediaPlayer mp = new MediaPlayer();
        // The player is published before prepareAsync, so isPlaying, onPause and the other paths
        // see it while it prepares.
        AppController.mediaPlayer = mp;
        AppController.currentPlayingURL = album.getFile();
        setListeners(mp);
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(album.getFile());
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "This track cannot be played.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setListeners(MediaPlayer mp) {
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                // Offsets are kept in milliseconds and narrowed to the int that seekTo takes.
                if (pendingSeek > 0) {
                    player.seekTo((int) pendingSeek);
                }
                if (playbackSpeed != 1.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        player.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                player.start();
                updatePlayIcon();
                // The track is saved as playing only now, once playback has started, not when it
                // was chosen.
                saveState(true);
                Intent start = trackIntent();
                start.setAction(ACTION + "startforeground");
                // NotificationService shows the notification for intents whose flags are 999.
                start.setFlags(999);
                startService(start);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Example: with three tracks, finishing index 1 plays index 2; finishing index 2
                // leaves the player stopped and marks it paused in the preferences and the
                // notification.
                if (position + 1 < albumList.size()) {
                    next();
                } else {
                    saveState(false);
                    updatePlayIcon();
                    notifyService("pause");
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                Toast.makeText(AudioPlayerActivity.this, "This track cannot be played.", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener and the queue does not advance.
                return true;
            }
        });
    }

    private void next() {
        // At either end of the queue, next and previous do nothing rather than wrap around.
        if (albumList != null && position + 1 < albumList.size()) {
            position++;
            playTrack(0);
        }
    }

    private void previous() {
        if (albumList != null && position > 0) {
            position--;
            playTrack(0);
        }
    }

    private void pause() {
        if (isPlaying()) {
            AppController.mediaPlayer.pause();
            saveState(false);
            updatePlayIcon();
        }
    }

    /**
     * With no player, the current track is prepared from the start; a player that is still
     * preparing is left alone, since onPrepared starts it anyway.
     */
    private void resume() {
        if (AppController.mediaPlayer == null) {
            playTrack(0);
        } else if (prepared && !AppController.mediaPlayer.isPlaying()) {
            AppController.mediaPlayer.start();
            saveState(true);
            updatePlayIcon();
        }
    }

    private boolean isPlaying() {
        return AppController.mediaPlayer != null && prepared && AppController.mediaPlayer.isPlaying();
    }

    private void releasePlayer() {
        if (AppController.mediaPlayer != null) {
            try {
                AppController.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the URL as well makes load treat any later request as a new track.
            AppController.mediaPlayer = null;
            AppController.currentPlayingURL = "";
        }
        // Reset even when there was no player, so a stale true never carries over to the next one.
        prepared = false;
    }

    private void showTrack(Album album) {
        txt_title.setText(album.getTitle());
        txt_artist.setText(album.getArtist());
        txt_albumname.setText(albumName(album));
        // The counters show 00:00 until progressUpdater sees the new player prepared.
        seekbar.setProgress(0);
        time.setText(formatTime(0));
        txt_duration.setText(formatTime(0));
        if (CommonUtility.stringHasValue(image(album))) {
            Picasso.with(this).load(image(album)).placeholder(R.drawable.loading_thumb_audio).into(img_album);
        } else {
            img_album.setImageResource(R.mipmap.ic_final_logo);
        }
    }

    /** The track's own art, else the album art the caller gave AppController. */
    private static String image(Album album) {
        if (CommonUtility.stringHasValue(album.getAlbum_image())) {
            return album.getAlbum_image();
        }
        // A null from AppController becomes an empty string, which showTrack treats as no image
        // and replaces with the app logo.
        return AppController.getAudioAlbumImage() == null ? "" : AppController.getAudioAlbumImage();
    }

    private void updatePlayIcon() {
        play_audio.setImageResource(isPlaying() ? R.drawable.player_pause_btn : R.drawable.player_play_btn);
    }

    /** The track's own album name; the intent's where the track has none. */
    private String albumName(Album album) {
        return CommonUtility.stringHasValue(album.getAlbum_name()) ? album.getAlbum_name() : albumName;
    }

    /** The track extras NotificationService reads. */
    private Intent trackIntent() {
        Album album = albumList.get(position);
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("is_downloadable", isDownloadable);
        intent.putExtra("Song_Title", album.getTitle());
        intent.putExtra("Album_id", albumId);
        intent.putExtra("Artist_Name", album.getArtist());
        intent.putExtra("Album_Name", albumName(album));
        intent.putExtra("Image", image(album));
        intent.putExtra("position", position);
        return intent;
    }

    /** Keeps the notification's play/pause icon in step with a change made on this screen. */
    private void notifyService(String action) {
        Intent intent = trackIntent();
        intent.setAction(ACTION + action);
        startService(intent);
    }

    private void saveState(boolean playing) {
        // Nothing is saved for an empty queue, since there is no current track to read.
        if (albumList == null || albumList.isEmpty()) {
            return;
        }
        Album album = albumList.get(position);
        String name = albumName(album);
        // Zero while no prepared player exists, so a save made after a release or during
        // preparation records the start of the track.
        long current = AppController.mediaPlayer != null && prepared ? AppController.mediaPlayer.getCurrentPosition() : 0;
        // Mode 0 is Context.MODE_PRIVATE. The whole queue goes into list_data as JSON, and the
        // index and offset are stored as strings beside it.
        getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0).edit()
                .putBoolean("is_audio_playing", playing)
                .putBoolean("is_song_record_insert", true)
                .putString("Album_Image", image(album))
                .putString("Album_Name", name == null ? "" : name)
                .putString("AlbumID", albumId)
                .putString("Album_id", album.getAudio_id())
                .putString("is_downloadable", isDownloadable == null ? "0" : isDownloadable)
                .putString("type", "1".equals(isFromVideo) ? "video" : "audio")
                .putString("Position", String.valueOf(position))
                .putString("last_position", String.valueOf(current))
                .putString("list_data", new Gson().toJson(albumList))
                .putFloat("playback_speed", playbackSpeed)
                .apply();
    }

    private static String formatTime(long ms) {
        // Example: 125000 ms gives "02:05"; minutes are not folded into hours, so 3725000 ms gives
        // "62:05".
        return String.format("%02d:%02d", ms / 60000, (ms / 1000) % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while the player is preparing, so leaving the screen then does not overwrite the
        // saved offset with 0.
        if (AppController.mediaPlayer != null && prepared) {
            saveState(isPlaying());
        }
    }

    @Override
    protected void onDestroy() {
        // Only the updater and the receiver are stopped; the shared player is not released here,
        // so audio goes on after the screen closes.
        handler.removeCallbacks(progressUpdater);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
