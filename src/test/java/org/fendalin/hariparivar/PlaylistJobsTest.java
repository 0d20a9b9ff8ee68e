/*
 * Exercises the playlist tab end to end. playlistTab signs a new user in, starts the app and has
 * the account tab restore the PLAYLISTS backup into the local PlaylistsData and PlaylistRecords
 * tables, then opens the playlist tab. Tests read on-screen rows by laying each RecyclerView out
 * and reading one text view per child. They act through clicks, long presses and the buttons of
 * Robolectric's latest dialog, then check the ORM tables, the AppController play queue and the
 * intents started for the player screens. Each tap is followed by idle() or a waitFor, since the
 * app's work is posted to the main looper or answered on Volley threads.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.volley.AppController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 34-44: playlists, their tracks and bookmarks, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {

    /**
     * Builds one playlistItem object as JSON text, with album 201, album name "Album " plus the
     * id, an image URL from the id and isDownloadable 0. bookmarkList is a JSON string holding a
     * JSON array, not an array: the quotes of the bookmarks text are escaped, so
     * [{"title":"Verse",...}] is embedded as "[{\"title\":\"Verse\",...}]". An empty bookmarks
     * argument gives an empty string.
     */
    private static String item(String type, String id, String title, String artist, String quality, String bookmarks) {
        // Only the bookmarks text is escaped; the other arguments go in raw, so they must hold no
        // quote or backslash.
        return "{\"type\":\"" + type + "\",\"audioId\":\"" + id + "\",\"title\":\"" + title + "\",\"artist\":\"" + artist
                + "\",\"albumId\":\"201\",\"albumName\":\"Album " + id + "\",\"albumImage\":\"http://h/" + id + ".png\""
                + ",\"isDownloadable\":\"0\",\"isFromVideo\":\"0\",\"videoQuality\":\"" + quality
                + "\",\"bookmarkList\":\"" + bookmarks.replace("\"", "\\\"") + "\"}";
    }

    /** Satsang (a video, an audio with a bookmark at 00:01:05, the audio of a video, an audio), Aarti (audio), Evening (a video and its audio). */
    private static final String PLAYLISTS = "[{\"playlistName\":\"Satsang\",\"playlistItem\":["
            + item("video", "2011", "Ram Katha Day 1 Morning", "sd (640x360)", "sd (640x360)", "") + ","
            + item("audio", "1031", "Arjuna Vishada", "Swami Anand", "", "[{\"title\":\"Verse\",\"duration\":\"00:01:05\"}]") + ","
            + item("audio/video", "2012", "Ram Katha Day 1 Evening", "Sant", "", "") + ","
            + item("audio", "1032", "Sankhya Yoga", "Swami Anand", "", "") + "]},"
            + "{\"playlistName\":\"Aarti\",\"playlistItem\":[" + item("audio", "1021", "Deep Aarti", "Ravi Shah", "", "") + "]},"
            + "{\"playlistName\":\"Evening\",\"playlistItem\":[" + item("video", "2021", "Satsang Evening Video", "sd (640x360)", "sd (640x360)", "") + ","
            + item("audio/video", "2021", "Satsang Evening", "Sant", "", "[{\"title\":\"Q1\",\"duration\":\"00:00:30\"}]") + "]}]";

    /** Signed in, the playlists restored, then the playlist tab. */
    private static MainActivity playlistTab(boolean restored) {
        // The login goes into preferences first, because restore sends the api key it reads from
        // them.
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        if (restored) {
            // "[]" restores no favourites; the restore leaves the account tab showing.
            TestSupport.restore(main, "[]", PLAYLISTS);
        }
        // Switches from the account tab to the playlist tab; idle() runs the posted work so the
        // list is filled before it is read.
        main.findViewById(R.id.bt_now_playing).performClick();
        idle();
        return main;
    }

    private static List<String> rows(RecyclerView list, int id) {
        // Without a measure and layout pass a RecyclerView has no child views, so each read lays
        // it out again at 1080x1920, which also picks up adapter changes since the last read; only
        // rows that fit that size are read.
        TestSupport.layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    private static RecyclerView playlists(MainActivity main) {
        return main.findViewById(R.id.recycler_view_playlist);
    }

    private static AlertDialog dialog() {
        // The cast holds only while the latest dialog is a support AlertDialog, not a
        // SweetAlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // The dialog is looked up again on each press, so when one button opens a second dialog,
        // as neutral then positive do for a delete, the next press reaches the new one.
        dialog().getButton(button).performClick();
        idle();
    }

    private static PlaylistDetailActivity open(MainActivity main, String name) {
        RecyclerView list = playlists(main);
        // getChildAt uses the same child order that rows() read, so the index found here is the
        // row to click.
        int at = rows(list, R.id.txt_title).indexOf(name);
        list.getChildAt(at).findViewById(R.id.txt_title).performClick();
        // Consumes the intent the click recorded on main, so open can be called again later from
        // the same main.
        PlaylistDetailActivity detail = TestSupport.startNext(main, PlaylistDetailActivity.class);
        TestSupport.layout(detail.findViewById(R.id.recycler_view));
        return detail;
    }

    private static View row(PlaylistDetailActivity detail, String title) {
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Looked up anew after a fresh layout, so a row changed by an earlier edit is read as it
        // now stands.
        return list.getChildAt(rows(list, R.id.txt_title).indexOf(title));
    }

    /** Waits for the player the tap starts and returns its intent. */
    private static Intent played(PlaylistDetailActivity detail) {
        // peek leaves the intent in place while waiting; getNextStartedActivity then removes it,
        // so the next played() waits for the next tap's player.
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    private static List<String> queue() {
        List<String> out = new ArrayList<>();
        for (Album a : AppController.getAlbumList()) {
            // Each entry is title=file name, the file name being what follows the last '/':
            // ".../track1031.mp3" gives "track1031.mp3".
            out.add(a.getTitle() + "=" + a.getFile().substring(a.getFile().lastIndexOf('/') + 1));
        }
        return out;
    }

    private static String playing() {
        return AppController.getAlbumList().get(AppController.getAudioPosition()).getTitle();
    }

    @Test
    public void playlistsShowTheirCountsSortAndGoAllAtOnce() {
        MainActivity main = playlistTab(true);
        RecyclerView list = playlists(main);
        assertEquals("[Aarti, Evening, Satsang]", rows(list, R.id.txt_title).toString());
        // Aarti has one audio, "• 1 Tracks"; Evening has no plain audio, so its text starts with
        // the spaces before "• 1 Audios of Video" and its one video; Satsang has two audios, one
        // audio of a video and one video.
        assertEquals("[• 1 Tracks,   • 1 Audios of Video  • 1 Videos, • 2 Tracks  • 1 Audios of Video  • 1 Videos]",
                rows(list, R.id.txt_count).toString());
        main.findViewById(R.id.txt_ztoa).performClick();
        assertEquals("[Satsang, Evening, Aarti]", rows(list, R.id.txt_title).toString());
        main.findViewById(R.id.txt_newest).performClick();
        // Newest and oldest follow the order in which the restore stored them: Satsang, Aarti,
        // Evening.
        assertEquals("[Evening, Aarti, Satsang]", rows(list, R.id.txt_title).toString());
        main.findViewById(R.id.txt_oldest).performClick();
        assertEquals("[Satsang, Aarti, Evening]", rows(list, R.id.txt_title).toString());
        // Playlists have no price: the price labels sort nothing.
        main.findViewById(R.id.txt_highprice).performClick();
        assertEquals("[Satsang, Aarti, Evening]", rows(list, R.id.txt_title).toString());

        // A long press on the main title asks to delete every playlist: negative keeps all three,
        // positive empties both tables and shows the no-record text in place of the list.
        main.findViewById(R.id.txtmaintitle).performLongClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, PlaylistsData.count(PlaylistsData.class));
        main.findViewById(R.id.txtmaintitle).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, PlaylistsData.count(PlaylistsData.class));
        // Deleting the playlists also deletes the tracks they held.
        assertEquals(0, PlaylistRecords.count(PlaylistRecords.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtnorecord).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void addRenameAndDeleteAPlaylist() {
        MainActivity main = playlistTab(true);
        // The floating button opens the naming dialog; the new playlist joins the A to Z order.
        main.findViewById(R.id.fab_addplaylist).performClick();
        ((EditText) dialog().findViewById(R.id.edt_name)).setText("Bhajans");
        press(DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = playlists(main);
        assertEquals("[Aarti, Bhajans, Evening, Satsang]", rows(list, R.id.txt_title).toString());
        // An empty playlist's count reads "• No Records"; index 1 is Bhajans.
        assertEquals("• No Records", rows(list, R.id.txt_count).get(1));

        list.getChildAt(1).findViewById(R.id.txt_edit).performClick();
        EditText name = dialog().findViewById(R.id.edt_name);
        // The edit dialog opens holding the current name, and the renamed list sorts again.
        assertEquals("Bhajans", name.getText().toString());
        name.setText("Kirtan");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Aarti, Evening, Kirtan, Satsang]", rows(list, R.id.txt_title).toString());

        list.getChildAt(3).findViewById(R.id.txt_edit).performClick();
        // Row 3 is Satsang; neutral asks to delete and positive confirms.
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Aarti, Evening, Kirtan]", rows(list, R.id.txt_title).toString());
        // Satsang's four tracks go with it: 1 in Aarti plus 2 in Evening leave 3.
        assertEquals(3, PlaylistRecords.count(PlaylistRecords.class));
    }

    @Test
    public void openAndPlayFromAPlaylist() {
        MainActivity main = playlistTab(true);
        // Orders for products 103 and 201 are placed first; every item in PLAYLISTS names album
        // 201.
        TestSupport.buy("103");
        TestSupport.buy("201");
        PlaylistDetailActivity detail = open(main, "Satsang");
        assertEquals("Satsang", text(detail, R.id.title));
        RecyclerView tracks = detail.findViewById(R.id.recycler_view);
        assertEquals("[Ram Katha Day 1 Morning, Arjuna Vishada, Ram Katha Day 1 Evening, Sankhya Yoga]",
                rows(tracks, R.id.txt_title).toString());
        // A video row shows its artist field, here the quality label.
        assertEquals("sd (640x360)", rows(tracks, R.id.txt_artist).get(0));

        row(detail, "Arjuna Vishada").findViewById(R.id.ll_track).performClick();
        Intent player = played(detail);
        assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The queue holds the playlist's audio and audio-of-video items in list order and leaves
        // the video out; an audio plays its track file, an audio of a video its part file.
        assertEquals("[Arjuna Vishada=track1031.mp3, Ram Katha Day 1 Evening=part2012.mp3, Sankhya Yoga=track1032.mp3]",
                queue().toString());
        assertEquals("Arjuna Vishada", playing());
        // Arjuna Vishada is first in the queue, and with no bookmark chosen playback starts at 0
        // ms.
        assertEquals(0, player.getIntExtra("Position", -1));
        assertEquals(0L, player.getLongExtra("current_pos", -1));

        row(detail, "Sankhya Yoga").findViewById(R.id.ll_track).performClick();
        played(detail);
        assertEquals("Sankhya Yoga", playing());

        row(detail, "Ram Katha Day 1 Morning").findViewById(R.id.ll_track).performClick();
        player = played(detail);
        // A video goes to the video player with one file named from its id and the quality "sd
        // (640x360)": video2011_sd_360.mp4.
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("list_data").endsWith("/video2011_sd_360.mp4"));
    }

    @Test
    public void aQueueOfOneTypeIsFetchedByItsOwnCall() {
        MainActivity main = playlistTab(true);
        TestSupport.buy("102");
        TestSupport.buy("202");
        PlaylistDetailActivity detail = open(main, "Aarti");
        row(detail, "Deep Aarti").findViewById(R.id.ll_track).performClick();
        played(detail);
        // A playlist of one audio queues just that track.
        assertEquals("[Deep Aarti=track1021.mp3]", queue().toString());

        detail = open(main, "Evening");
        row(detail, "Satsang Evening").findViewById(R.id.ll_track).performClick();
        played(detail);
        // Evening's queue holds the audio of video 2021 but not the video that shares its id.
        assertEquals("[Satsang Evening=part2021.mp3]", queue().toString());
    }

    private static View chip(PlaylistDetailActivity detail, String title) {
        View row = row(detail, title);
        RecyclerView grid = row.findViewById(R.id.grid_duration);
        TestSupport.layout(grid);
        // The bookmark grid is a RecyclerView of its own and needs its own layout pass; the card
        // of its first chip is returned, and the card's parent holds the chip's texts.
        return grid.getChildAt(0).findViewById(R.id.card_view);
    }

    /** A press held past the long-press time, as a finger does. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper clock one second passes the long-press timeout while the
        // finger is down, so the long-press callback runs before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static String bookmarks(String id, String type) {
        // The stored bookmark list text, kept in the audio_current_duration column, of the first
        // record with that id and type.
        return PlaylistRecords.find(PlaylistRecords.class, "audioid = ? and type = ?", id, type).get(0).getAudio_current_duration();
    }

    @Test
    public void bookmarksShowPlayRenameAndDelete() {
        MainActivity main = playlistTab(true);
        PlaylistDetailActivity detail = open(main, "Satsang");
        View row = row(detail, "Arjuna Vishada");
        assertEquals(View.VISIBLE, row.findViewById(R.id.llbookmarks).getVisibility());
        TextView toggle = row.findViewById(R.id.txt_duration);
        toggle.performClick();
        assertEquals("Bookmarks (Long Press to Edit)", toggle.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.grid_duration).getVisibility());
        View chip = chip(detail, "Arjuna Vishada");
        assertEquals("00:01:05", text((View) chip.getParent(), R.id.txt_duration));
        assertEquals("Verse", text((View) chip.getParent(), R.id.txt_title));

        chip.performClick();
        Intent player = played(detail);
        // 00:01:05 is 65 s, so the player starts at 65000 ms.
        assertEquals(65000L, player.getLongExtra("current_pos", -1));
        assertEquals("Arjuna Vishada", playing());

        longPress(chip);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof AlertDialog && rename.isShowing());
        // The long press opened the rename dialog and started no player.
        assertNull(shadowOf(detail).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.edt_name)).setText("Chorus");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Title Updated.", ShadowToast.getTextOfLatestToast());
        // The save writes the duration in milliseconds, 65000, in place of "00:01:05".
        assertEquals("[{\"title\":\"Chorus\",\"duration\":\"65000\"}]", bookmarks("1031", "audio"));

        longPress(chip(detail, "Arjuna Vishada"));
        // Neutral asks to delete the bookmark and positive confirms.
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bookmark Deleted.", ShadowToast.getTextOfLatestToast());
        // An emptied list is stored as "[]", and the row then hides its bookmark section.
        assertEquals("[]", bookmarks("1031", "audio"));
        TestSupport.layout(detail.findViewById(R.id.recycler_view));
        assertEquals(View.GONE, row(detail, "Arjuna Vishada").findViewById(R.id.llbookmarks).getVisibility());
    }

    /** Types into the search field and waits for the filter (it runs off the main thread). */
    private static List<String> find(EditText search, final RecyclerView tracks, String text, final int count) {
        search.setText(text);
        // Waits for the exact count, so a wrong count times out after 15 seconds rather than
        // failing at once.
        TestSupport.waitFor(() -> tracks.getAdapter().getItemCount() == count);
        return rows(tracks, R.id.txt_title);
    }

    @Test
    public void aBookmarkEditKeepsToItsRowWhenAVideoAndItsAudioShareAnId() {
        PlaylistDetailActivity detail = open(playlistTab(true), "Evening");
        row(detail, "Satsang Evening").findViewById(R.id.txt_duration).performClick();
        longPress(chip(detail, "Satsang Evening"));
        ((EditText) dialog().findViewById(R.id.edt_name)).setText("Answer");
        press(DialogInterface.BUTTON_POSITIVE);
        // Evening holds a video and an audio of that video, both with id 2021. The rename reaches
        // only the audio's record, typed video/audio, saving 00:00:30 as 30000, while the video's
        // record keeps its empty text.
        assertEquals("[{\"title\":\"Answer\",\"duration\":\"30000\"}]", bookmarks("2021", "video/audio"));
        assertEquals("", bookmarks("2021", "video"));
    }

    @Test
    public void searchWithinAPlaylistThenRemoveATrack() {
        MainActivity main = playlistTab(true);
        PlaylistDetailActivity detail = open(main, "Satsang");
        EditText search = detail.findViewById(R.id.edt_search);
        detail.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        RecyclerView tracks = detail.findViewById(R.id.recycler_view);
        assertEquals("[Sankhya Yoga]", find(search, tracks, "YOGA", 1).toString());
        row(detail, "Sankhya Yoga").findViewById(R.id.ll_track).performClick();
        played(detail);
        assertEquals("Sankhya Yoga", playing());
        // The filter also looks in bookmark titles ("Verse") and artists ("Sant"), and each term
        // matches a single row.
        assertEquals("[Arjuna Vishada]", find(search, tracks, "verse", 1).toString());
        assertEquals("[Ram Katha Day 1 Evening]", find(search, tracks, "sant", 1).toString());

        // Clearing the text brings back all four rows before one is removed.
        find(search, tracks, "", 4);
        row(detail, "Ram Katha Day 1 Evening").findViewById(R.id.img_remove).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Ram Katha Day 1 Morning, Arjuna Vishada, Sankhya Yoga]", rows(tracks, R.id.txt_title).toString());
        // Track 2012 was only in Satsang, so no record of it is left in any playlist.
        assertEquals(0, PlaylistRecords.find(PlaylistRecords.class, "audioid = ?", "2012").size());

        // A track restored without a bookmark list has no bookmark text; the search still lists it.
        PlaylistRecords video = PlaylistRecords.find(PlaylistRecords.class, "audioid = ? and type = ?", "2021", "video").get(0);
        video.setAudio_current_duration(null);
        video.save();
        // Opened again so the list is read from the table after the change.
        detail = open(main, "Evening");
        detail.findViewById(R.id.search).performClick();
        // Only the video's title holds "video"; the audio of that video is typed audio/video but
        // is not matched.
        assertEquals("[Satsang Evening Video]", find(detail.findViewById(R.id.edt_search), detail.findViewById(R.id.recycler_view), "video", 1).toString());
    }
}
