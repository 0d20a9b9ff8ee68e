/*
 * Drives the audio player through the app: album tracks, the now-playing menu, the last-played
 * bottom sheet, the free-audio list, ParamrutPlayActivity, favourites played as a queue, and
 * NotificationService. The player's state lives in static AppController fields and in the
 * AUDIO_DETAIL shared preferences, and the tests read both back. ShadowMediaPlayer needs MediaInfo
 * for each URL the app may open, so freshPlayer registers every TRACKS name at both hosts and
 * owning adds the signed-in user's links. Player activities built here are torn down after each
 * test, and the notification service receives start requests only when deliver or a test passes
 * them on by hand.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.icon;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.Utility.NotificationService;
import org.fendalin.hariparivar.volley.AppController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 6, 7, 24, 26, 27, 47 and 59: the player, its saved state, the simple player and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * File names that become name.mp3 under each host. Album 101 holds tracks 1011 and 1012, and
     * album 103 holds 1031 to 1033.
     */
    private static final String[] TRACKS = {"track1011", "track1012", "track1021", "track1031", "track1032",
            "track1033", "free9001", "free9002"};
    /**
     * Every AudioPlayerActivity controller built by player(Intent), kept so closePlayers can end
     * each one.
     */
    private final List<ActivityController<?>> players = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Raised before every startCommand, so each delivered start gets a new id.
     */
    private int startId;

    @Before
    public void freshPlayer() throws Exception {
        // The player state is static and outlives each test's application; so does the local broadcast hub.
        AppController.mediaPlayer = null;
        AppController.currentPlayingURL = "";
        AppController.setAlbumList(new ArrayList<>());
        // Clears LocalBroadcastManager's singleton by reflection, so the next call to getInstance
        // builds a fresh hub for this test's application.
        Field hub = LocalBroadcastManager.class.getDeclaredField("mInstance");
        hub.setAccessible(true);
        hub.set(null, null);
        for (String name : TRACKS) {
            // MediaInfo(600000, 0) gives each track a ten-minute duration and no preparation
            // delay, so it prepares as soon as the looper runs and saved positions fall inside the
            // track.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonUtility.HOST + "media/" + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
            // The simple player streams from its own media host; the media player here is Robolectric's.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    @After
    public void closePlayers() {
        for (ActivityController<?> c : players) {
            // Pauses, stops and destroys in lifecycle order, as the system would when the screen
            // closes.
            c.pause().stop().destroy();
        }
    }

    /** Signs in and buys the products; the player knows the tracks at the owner's links. */
    private void owning(String... products) {
        TestSupport.signIn(app);
        for (String product : products) {
            TestSupport.buy(product);
        }
        // Read after signIn because the links contain the user's API key, for example HOST +
        // "media/" + key + "/track1011.mp3".
        String links = CommonUtility.HOST + "media/" + TestSupport.apiKey(app) + "/";
        for (String name : TRACKS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(links + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    private static void play(Duration time) {
        // Advances the main looper's clock by the given time and runs any tasks due within it, so
        // playback time and the player's own timed updates move forward together.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Starts the player the given screen asked for, and lets it prepare. */
    private AudioPlayerActivity player(Activity from) {
        // Takes the oldest queued start, so the screen must have started the player before any
        // other activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return player(intent);
    }

    private AudioPlayerActivity player(Intent intent) {
        // setup runs create, start and resume. The idle afterwards lets the media player's prepare
        // callback run so playback can begin.
        ActivityController<AudioPlayerActivity> c = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        players.add(c);
        idle();
        return c.get();
    }

    private static AudioDetailActivity album(MainActivity main, int tab, String name) {
        return AudioJobsTest.openAlbum(main, AudioJobsTest.audioTab(main, tab), name);
    }

    private static void tapTrack(Activity screen, int row) {
        ListView tracks = screen.findViewById(R.id.listaudio);
        // The row view comes straight from the adapter, with no view to reuse, rather than from
        // the list's laid-out children. The row index serves as both position and id.
        tracks.performItemClick(tracks.getAdapter().getView(row, null, tracks), row, row);
    }

    private static String title(Activity player) {
        return text(player, R.id.txt_title);
    }

    private SharedPreferences state() {
        // Mode 0 is MODE_PRIVATE. This file holds the player's saved track, position and playing
        // flag.
        return app.getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0);
    }

    @Test
    public void albumTrackPlaysStepsSeeksPausesAndNowPlayingReturns() {
        // Album 103 holds tracks 1031, 1032 and 1033, so row 1 is track 1032. Next moves to
        // position 2 (track 1033). A second next stays at 2, the last track, and prev returns to
        // 1.
        owning("103");
        MainActivity main = TestSupport.startApp("IN");
        AudioDetailActivity detail = album(main, 1, "Gita Saar Part 1");
        tapTrack(detail, 1);
        AudioPlayerActivity player = player(detail);
        MediaPlayer mp = AppController.mediaPlayer;
        assertTrue(mp.isPlaying());
        assertEquals("Sankhya Yoga", title(player));
        assertEquals("Gita Saar Part 1", text(player, R.id.txt_albumname));
        ImageView toggle = player.findViewById(R.id.play_audio);
        assertEquals(R.drawable.player_pause_btn, icon(toggle));

        player.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("Karma Yoga", title(player));
        assertEquals(2, AppController.getAudioPosition());
        assertTrue(AppController.currentPlayingURL.endsWith("track1033.mp3"));
        player.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(2, AppController.getAudioPosition());
        player.findViewById(R.id.btn_prev).performClick();
        idle();
        assertEquals("Sankhya Yoga", title(player));
        assertEquals(1, AppController.getAudioPosition());

        SeekBar seek = player.findViewById(R.id.seekbar);
        // Calls the listener directly with fromUser true, as a user drag would, moving playback to
        // 20000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 20000, true);
        play(Duration.ofSeconds(3));
        toggle.performClick();
        assertFalse(AppController.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_play_btn, icon(toggle));
        assertFalse(state().getBoolean("is_audio_playing", true));
        assertEquals("1", state().getString("Position", ""));
        assertEquals("1032", state().getString("Album_id", ""));
        assertEquals("103", state().getString("AlbumID", ""));
        // After the seek to 20000 ms and three seconds of play, the saved position is at least
        // 20000 + 3000 = 23000. Album_id holds the track id 1032, while AlbumID holds the product
        // 103.
        assertTrue(Long.parseLong(state().getString("last_position", "0")) >= 23000);
        toggle.performClick();
        idle();
        assertTrue(AppController.mediaPlayer.isPlaying());
        assertTrue(state().getBoolean("is_audio_playing", false));

        // Now playing (job 7) opens the player on the same track, which plays on.
        MediaPlayer playing = AppController.mediaPlayer;
        shadowOf(main).clickMenuItem(R.id.now_playing);
        Intent now = shadowOf(main).getNextStartedActivity();
        AudioPlayerActivity again = player(now);
        // The menu reopens the player without replacing the running MediaPlayer, which keeps
        // playing the same track.
        assertSame(playing, AppController.mediaPlayer);
        assertTrue(playing.isPlaying());
        assertEquals("Sankhya Yoga", title(again));
    }

    private static List<Dialog> sheets() {
        // Collects the shown bottom sheets in the order they were shown, so callers take the
        // newest from the end of the list.
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BottomSheetDialog) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    public void lastPlayedSheetResumesAtTheSavedTimeForSignedInUsersOnly() {
        // Track 1 of album 101 plays for five seconds and is paused. The next app start offers it
        // in a sheet that shows its title, artist and the elapsed time 00:00:05.
        owning("101");
        MainActivity main = TestSupport.startApp("IN");
        AudioDetailActivity detail = album(main, 0, "Prabhat Bhajan");
        tapTrack(detail, 1);
        AudioPlayerActivity first = player(detail);
        play(Duration.ofSeconds(5));
        first.findViewById(R.id.play_audio).performClick();

        MainActivity next = TestSupport.startApp("IN");
        List<Dialog> shown = sheets();
        Dialog sheet = shown.get(shown.size() - 1);
        assertTrue(sheet.isShowing());
        assertEquals("Mangal Dhun", text(sheet.getWindow().getDecorView(), R.id.title));
        assertEquals("Meera Patel", text(sheet.getWindow().getDecorView(), R.id.artist));
        assertEquals("00:00:05", text(sheet.getWindow().getDecorView(), R.id.time));
        // Sets the position to 0 first, so the later check for 1 proves the sheet restores the
        // saved position rather than keeping the current one.
        AppController.setAudioPosition(0);
        sheet.findViewById(R.id.ll_song).performClick();
        final Intent[] resume = new Intent[1];
        TestSupport.waitFor(() -> (resume[0] = shadowOf(next).getNextStartedActivity()) != null);
        long saved = Long.parseLong(state().getString("last_position", "0"));
        assertTrue(saved >= 5000);
        // The resume intent carries the saved last_position as current_pos and the album id. The
        // new player then starts at or after that point.
        assertEquals(saved, resume[0].getLongExtra("current_pos", -1L));
        assertEquals("101", resume[0].getStringExtra("Album_id"));
        assertEquals(1, AppController.getAudioPosition());
        AudioPlayerActivity resumed = player(resume[0]);
        assertEquals("Mangal Dhun", title(resumed));
        assertTrue(AppController.mediaPlayer.isPlaying());
        assertTrue(AppController.mediaPlayer.getCurrentPosition() >= saved);

        // A free track from the home screen resumes too.
        ((TabLayout) next.findViewById(R.id.tab_audioVideo)).getTabAt(1).select();
        idle();
        // Playing free row 1 replaces the saved track, so the next start's sheet resumes that free
        // track instead.
        TestSupport.waitForRows(next, R.id.recycler_audio).findViewHolderForAdapterPosition(1).itemView.performClick();
        player(shadowOf(next).getNextStartedActivity());
        MainActivity free = TestSupport.startApp("IN");
        shown = sheets();
        shown.get(shown.size() - 1).findViewById(R.id.ll_song).performClick();
        TestSupport.waitFor(() -> (resume[0] = shadowOf(free).getNextStartedActivity()) != null);
        assertEquals("Guru Vandana", title(player(resume[0])));

        // Signed out: no sheet. Closed with img_close: not offered again.
        int before = sheets().size();
        // With the login flag false, the app starts without adding a sheet. With it true again,
        // sheet number before is the one just shown.
        app.getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).edit().putBoolean(CommonUtility.KEY_IS_USER_LOGIN, false).commit();
        TestSupport.startApp("IN");
        assertEquals(before, sheets().size());
        app.getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).edit().putBoolean(CommonUtility.KEY_IS_USER_LOGIN, true).commit();
        TestSupport.startApp("IN");
        // Closing with img_close stops the next start from showing a sheet, so the count rises by
        // only one.
        sheets().get(before).findViewById(R.id.img_close).performClick();
        TestSupport.startApp("IN");
        assertEquals(before + 1, sheets().size());
    }

    @Test
    public void freeAudioRowOpensThePlayerAtThatTrack() {
        MainActivity main = TestSupport.startApp("IN");
        ((TabLayout) main.findViewById(R.id.tab_audioVideo)).getTabAt(1).select();
        idle();
        RecyclerView rows = TestSupport.waitForRows(main, R.id.recycler_audio);
        // Row 1 of the free list shows its title and artist, and a tap opens the player on that
        // same track.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Guru Vandana", text(row, R.id.txt_title));
        assertEquals("Anil Desai", text(row, R.id.txt_artist));
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AudioPlayerActivity player = player(intent);
        assertEquals("Guru Vandana", title(player));
        assertTrue(AppController.mediaPlayer.isPlaying());
        assertTrue(AppController.currentPlayingURL.endsWith("free9002.mp3"));
    }

    private ParamrutPlayActivity simplePlayer(String title, String url) {
        // The url extra is a bare file name, and currentPlayingURL later holds it in that form.
        // This controller is not added to players.
        Intent intent = new Intent(app, ParamrutPlayActivity.class)
                .putExtra("title", title).putExtra("artist", "Meera Patel").putExtra("url", url);
        return Robolectric.buildActivity(ParamrutPlayActivity.class, intent).setup().get();
    }

    @Test
    public void simplePlayerStreamsItsTrackAndTogglesTheIcon() {
        ParamrutPlayActivity screen = simplePlayer("Om Dhun", "free9001.mp3");
        assertEquals("Om Dhun", text(screen, R.id.txt_title));
        ImageView toggle = screen.findViewById(R.id.play_audio);
        toggle.performClick();
        // The first tap creates the shared AppController.mediaPlayer.
        MediaPlayer first = AppController.mediaPlayer;
        // The tap returns before the stream is ready; the track plays once it is prepared.
        assertFalse(first.isPlaying());
        idle();
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.player_pause_btn, icon(toggle));

        // Opened again for the playing track: it plays on and shows pause; a tap stops it.
        ImageView again = simplePlayer("Om Dhun", "free9001.mp3").findViewById(R.id.play_audio);
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.player_pause_btn, icon(again));
        again.performClick();
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.player_play_btn, icon(again));

        // Opened for another track while one plays: it shows play, and a tap plays this track instead.
        toggle.performClick();
        idle();
        ImageView other = simplePlayer("Guru Vandana", "free9002.mp3").findViewById(R.id.play_audio);
        assertEquals(R.drawable.player_play_btn, icon(other));
        other.performClick();
        idle();
        assertEquals("free9002.mp3", AppController.currentPlayingURL);
        assertTrue(AppController.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_pause_btn, icon(other));
    }

    @Test
    public void favouriteAudiosPlayAsAQueue() {
        owning("101", "103");
        // Fetches the two albums' details as the signed-in user and saves each entry as an Audio
        // favourite, keyed by its album and audio ids.
        String albums = TestSupport.asUser(app, CommonUtility.BASE_URL + "audio_list/1011,1031", null);
        for (JsonElement e : new Gson().fromJson(albums, JsonObject.class).getAsJsonArray("data")) {
            JsonObject a = e.getAsJsonObject();
            CommonUtility.saveFavNew(app, a.get("album_id").getAsString(), a.get("album_name").getAsString(),
                    a.get("audio_id").getAsString(), a.toString(), "Audio");
        }
        MainActivity main = TestSupport.startApp("IN");
        main.findViewById(R.id.bt_user).performClick();
        idle();
        main.findViewById(R.id.favorites).performClick();
        FavoriteActivity favorites = TestSupport.startNext(main, FavoriteActivity.class);
        favorites.findViewById(R.id.ll_audio).performClick();
        FavoritesAudio list = TestSupport.startNext(favorites, FavoritesAudio.class);
        tapTrack(list, 1);
        AudioPlayerActivity player = player(list);
        assertEquals("Arjuna Vishada", title(player));
        assertEquals("Gita Saar Part 1", text(player, R.id.txt_albumname));
        // The player's album list holds both favourites, so prev crosses from Gita Saar's track to
        // Prabhat Bhajan's, and the album name follows the track.
        assertEquals(2, AppController.getAlbumList().size());
        assertTrue(AppController.mediaPlayer.isPlaying());
        player.findViewById(R.id.btn_prev).performClick();
        idle();
        assertEquals("Jaago Prabhat", title(player));
        assertEquals("Prabhat Bhajan", text(player, R.id.txt_albumname));
        assertTrue(AppController.currentPlayingURL.endsWith("track1011.mp3"));
        // The notification and the saved state name the same album as the screen.
        Intent start = null, next;
        // getNextStartedService removes one request at a time. The loop keeps only the last
        // request, which was made after prev.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            start = next;
        }
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create();
        service.startCommand(0, ++startId);
        assertEquals("Prabhat Bhajan", text(shown(service), R.id.status_bar_album_name));
        assertEquals("Prabhat Bhajan", app.getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0).getString("Album_Name", ""));
    }

    /** Hands every start request the app made to the running notification service, as the system does. */
    private void deliver(ServiceController<NotificationService> service) {
        // Repeats until a full pass hands nothing over, because handling a start or idling the
        // looper can lead to new start requests. Requests for any other service are removed and
        // dropped.
        boolean more = true;
        while (more) {
            more = false;
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (NotificationService.class.getName().equals(i.getComponent().getClassName())) {
                    service.withIntent(i).startCommand(0, ++startId);
                    more = true;
                }
            }
            idle();
        }
    }

    /** A tap on a notification button: the system sends its PendingIntent. */
    private void tap(ServiceController<NotificationService> service, String action) throws Exception {
        button(action).send();
        deliver(service);
    }

    private PendingIntent button(String action) {
        // FLAG_NO_CREATE returns the PendingIntent the service already made for this action with
        // request code 0, or null if none exists. Matching ignores extras, so the result carries
        // whatever extras the service last set.
        Intent intent = new Intent(app, NotificationService.class).setAction(AudioPlayerActivity.ACTION + action);
        return PendingIntent.getService(app, 0, intent, PendingIntent.FLAG_NO_CREATE);
    }

    private View shown(ServiceController<NotificationService> service) {
        // Inflates the last foreground notification's expanded layout into a throwaway FrameLayout
        // so its text and image views can be read.
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        return n.bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsReachThePlayer() throws Exception {
        owning("101");
        MainActivity main = TestSupport.startApp("IN");
        AudioDetailActivity detail = album(main, 0, "Prabhat Bhajan");
        tapTrack(detail, 0);
        AudioPlayerActivity player = player(detail);
        Intent start = shadowOf(app).getNextStartedService();
        // The player's start request is expected to carry exactly this flags value.
        assertEquals(999, start.getFlags());
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create();
        service.startCommand(0, ++startId);
        View view = shown(service);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The service's channel my_service uses low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("my_service").getImportance());
        assertEquals("Jaago Prabhat", text(view, R.id.status_bar_track_name));
        assertEquals("Ravi Shah", text(view, R.id.status_bar_artist_name));
        assertEquals("Prabhat Bhajan", text(view, R.id.status_bar_album_name));
        Intent open = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(AudioPlayerActivity.class.getName(), open.getComponent().getClassName());

        // The play button pauses the playing track, and the rebuilt notification shows the play
        // icon.
        tap(service, "play");
        assertFalse(AppController.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_play_btn, icon((ImageView) shown(service).findViewById(R.id.status_bar_play)));

        // Next moves the open player to track 2 and starts it, even though it was paused. The play
        // button's PendingIntent then carries the new title and album id, which shows the service
        // rebuilt it.
        tap(service, "next");
        assertEquals("Mangal Dhun", title(player));
        assertTrue(AppController.mediaPlayer.isPlaying());
        assertEquals("Mangal Dhun", text(shown(service), R.id.status_bar_track_name));
        Intent playButton = shadowOf(button("play")).getSavedIntent();
        assertEquals("Mangal Dhun", playButton.getStringExtra("Song_Title"));
        assertEquals("101", playButton.getStringExtra("Album_id"));

        // The new track plays, so play pauses it; the re-shown notification still opens this album.
        tap(service, "play");
        assertFalse(AppController.mediaPlayer.isPlaying());
        assertEquals("Mangal Dhun", text(shown(service), R.id.status_bar_track_name));
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("101", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("Album_id"));
        tap(service, "prev");
        assertEquals("Jaago Prabhat", title(player));

        // Stopping the foreground also finishes the player screen and saves the list, with
        // is_audio_playing set to false.
        tap(service, "stopforeground");
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(player.isFinishing());
        assertNotNull(state().getString("list_data", null));
        assertFalse(state().getBoolean("is_audio_playing", true));
    }
}
