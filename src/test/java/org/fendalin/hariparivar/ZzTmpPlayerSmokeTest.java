package org.fendalin.hariparivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import java.util.ArrayList;

import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.volley.AppController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ZzTmpPlayerSmokeTest {
    @Test
    public void plays() throws Exception {
        ArrayList<Album> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Album a = new Album();
            a.setAudio_id("A" + i); a.setTitle("T" + i); a.setArtist("R" + i); a.setFile("http://127.0.0.1:1/f" + i + ".mp3");
            list.add(a);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getFile()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AppController.setAlbumList(list);
        AppController.setAudioPosition(1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class);
        in.putExtra("Position", 0); in.putExtra("Album_Name", "Alb"); in.putExtra("Album_id", "7");
        in.putExtra("current_pos", 5000L); in.putExtra("is_downloadable", "1");
        AudioPlayerActivity act = Robolectric.buildActivity(AudioPlayerActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T1", ((TextView) act.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(AppController.mediaPlayer.isPlaying());
        SharedPreferences p = act.getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0);
        System.out.println("PREFS " + p.getAll());
        Intent svc = shadowOf(act).getNextStartedService();
        System.out.println("SVC " + svc + " flags=" + svc.getFlags() + " " + svc.getExtras());
        Intent cmd = new Intent(AudioPlayerActivity.RECEIVE_JSON); cmd.putExtra("My_Action", "org.fendalin.hariparivar.action.pause");
        LocalBroadcastManager.getInstance(act).sendBroadcast(cmd);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppController.mediaPlayer.isPlaying());
        assertFalse(p.getBoolean("is_audio_playing", true));
        cmd.putExtra("My_Action", "org.fendalin.hariparivar.action.prev");
        LocalBroadcastManager.getInstance(act).sendBroadcast(cmd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T0", ((TextView) act.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(AppController.mediaPlayer.isPlaying());
        assertEquals("A0", p.getString("Album_id", "")); assertEquals("7", p.getString("AlbumID", ""));
        System.out.println("PREFS2 " + p.getAll());
    }
}
