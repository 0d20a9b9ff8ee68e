/*
 * Robolectric tests of the app's audio section. They cover the Bhajan and Pravachan lists and
 * their sort buttons, the album screen with sharing and playback, the download of a bought album,
 * and the filter search screen. audioTab and openAlbum lead from the bottom bar to a filled list
 * and then to an album screen. openAlbum pauses and restarts the shared request queue held by
 * AppController so that a share tap can be made before the album's answer arrives. The same
 * AppController also carries the tapped album's track list and position to the player. Currency
 * and catalogue depend on the country code passed to startApp: "IN" gives INR prices and "US"
 * gives USD.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.Utility.DownloadService;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 21-25, 49 and 50: the audio tab, the album screen, the audio filter search and the album download. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    /** The bottom audio button, then the given tab of the audio section; returns its list once filled. */
    static RecyclerView audioTab(MainActivity main, int tab) {
        main.findViewById(R.id.bt_audio).performClick();
        // settle lets the audio section's views, tab_audio among them, exist before a tab is
        // selected.
        TestSupport.settle();
        ((TabLayout) main.findViewById(R.id.tab_audio)).getTabAt(tab).select();
        idle();
        // Waits until the chosen tab's list has rows before handing it back.
        return TestSupport.waitForRows(main, R.id.recycler_Audio);
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition only finds holders for
     * rows that have been laid out.
     */
    private static String rowTitle(RecyclerView list, int row) {
        TestSupport.layout(list);
        return text(list.findViewHolderForAdapterPosition(row).itemView, R.id.title);
    }

    /** Taps the row of the named album and opens the album screen it asks for. */
    static AudioDetailActivity openAlbum(MainActivity main, RecyclerView list, String name) {
        // Lays the list out, then checks every row's title in order and taps the first that
        // matches. A list with no row of that name ends in an AssertionError.
        TestSupport.layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.title).equals(name)) {
                // Share before the album's answer has come does nothing: the queue holds the answer back till then.
                AppController.getInstance().getRequestQueue().stop();
                row.performClick();
                final AudioDetailActivity detail = TestSupport.startNext(main, AudioDetailActivity.class);
                detail.findViewById(R.id.share).performClick();
                // Restarting the queue lets the album's answer through; the wait lasts until the
                // track list has its adapter.
                AppController.getInstance().getRequestQueue().start();
                TestSupport.waitFor(() -> ((ListView) detail.findViewById(R.id.listaudio)).getAdapter() != null);
                return detail;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The sort labels show which one is active by text colour, primary for the chosen label and
     * darkGray for the others.
     */
    private static int colour(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /**
     * With "IN" the Bhajan grid holds two albums, newest first with "Sandhya Aarti" at INR 120. A
     * to Z puts "Prabhat Bhajan" first. Oldest then Z to A brings "Sandhya Aarti" back to the top.
     * Each tap recolours the label it chose and greys the others.
     */
    @Test
    public void bhajanGridIsNewestFirstSortsAndOpensTheAlbum() {
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView grid = audioTab(main, 0);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Sandhya Aarti", rowTitle(grid, 0));
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("INR 120", text(tile, R.id.rs));
        // A grid tile: the picture above the name, price and "Listen".
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) tile).getOrientation());
        assertEquals(R.id.image, ((LinearLayout) tile).getChildAt(0).getId());
        assertEquals("Listen", text(tile, R.id.txt_view));
        int primary = ContextCompat.getColor(main, R.color.primary);
        int gray = ContextCompat.getColor(main, R.color.darkGray);
        assertEquals(primary, colour(main, R.id.txt_newest));

        main.findViewById(R.id.txt_atoz).performClick();
        assertEquals("Prabhat Bhajan", rowTitle(grid, 0));
        assertEquals(primary, colour(main, R.id.txt_atoz));
        assertEquals(gray, colour(main, R.id.txt_newest));
        main.findViewById(R.id.txt_oldest).performClick();
        main.findViewById(R.id.txt_ztoa).performClick();
        assertEquals("Sandhya Aarti", rowTitle(grid, 0));
        assertEquals(gray, colour(main, R.id.txt_oldest));

        // The list's view is rebuilt (as when it returns from a back stack): no row twice.
        FragmentManager fm = main.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getChildFragmentManager();
        Fragment bhajan = fm.findFragmentById(R.id.audio_container);
        fm.beginTransaction().detach(bhajan).commitNow();
        fm.beginTransaction().attach(bhajan).commitNow();
        idle();
        RecyclerView again = TestSupport.waitForRows(main, R.id.recycler_Audio);
        assertEquals(2, again.getAdapter().getItemCount());

        AudioDetailActivity detail = openAlbum(main, again, "Prabhat Bhajan");
        assertEquals("Prabhat Bhajan", text(detail, R.id.txt_title));
    }

    /**
     * With "US" the Pravachan list holds three albums. "Gita Saar Complete" at USD 7 is first by
     * default and last, at position 2, once low price is chosen. Oldest then puts "Gita Saar Part
     * 1" first and greys the low-price label.
     */
    @Test
    public void pravachanListSortsByPriceAndOpensTheAlbum() {
        MainActivity main = TestSupport.startApp("US");
        RecyclerView list = audioTab(main, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Gita Saar Complete", rowTitle(list, 0));
        assertEquals("USD 7", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.rs));
        main.findViewById(R.id.txt_lowprice).performClick();
        assertEquals("Gita Saar Complete", rowTitle(list, 2));
        main.findViewById(R.id.txt_oldest).performClick();
        assertEquals("Gita Saar Part 1", rowTitle(list, 0));
        assertEquals(ContextCompat.getColor(main, R.color.darkGray), colour(main, R.id.txt_lowprice));

        AudioDetailActivity detail = openAlbum(main, list, "Gita Saar Part 2");
        assertEquals("USD 4", text(detail, R.id.txt_rs));
    }

    /**
     * For a guest, album 102 shows two tracks and hides its download button. Sharing sends a
     * chooser whose text ends with the album's product path. Tapping track 1 passes the album id,
     * and AppController's position and list, to AudioPlayerActivity.
     */
    @Test
    public void albumShowsTracksSharesAndPlaysTheTappedTrack() {
        MainActivity main = TestSupport.startApp("IN");
        AudioDetailActivity detail = openAlbum(main, audioTab(main, 0), "Sandhya Aarti");
        assertEquals("INR 120", text(detail, R.id.txt_rs));
        ListView tracks = detail.findViewById(R.id.listaudio);
        assertEquals(2, tracks.getAdapter().getCount());
        assertEquals("Shanti Path", text(tracks.getAdapter().getView(1, null, tracks), R.id.txt_title));
        assertEquals(View.GONE, detail.findViewById(R.id.download).getVisibility());

        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sandhya Aarti", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/product/102"));

        // The tapped view, position 1 and id 1 stand for the second track, "Shanti Path".
        tracks.performItemClick(tracks.getAdapter().getView(1, null, tracks), 1, 1);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", play.getStringExtra("Album_id"));
        assertEquals(1, AppController.getAudioPosition());
        assertEquals("Shanti Path", AppController.getAlbumList().get(1).getTitle());
        // A guest owns no album: the track comes without its file, so the player cannot play it.
        assertNull(AppController.getAlbumList().get(1).getFile());
        // The player is taken through its whole lifecycle, and the toast is read afterwards.
        Robolectric.buildActivity(AudioPlayerActivity.class, play).setup().pause().stop().destroy();
        assertEquals("This track cannot be played.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns "downloaded" on success and otherwise the IOException's message, which carries the
     * HTTP code the server replied with.
     */
    private static String downloadError(String url) {
        try {
            HttpDownloadUtility.downloadFile(url, RuntimeEnvironment.getApplication().getCacheDir().getPath());
            return "downloaded";
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /**
     * The user is signed in and album 103 bought before the app starts, so the album screen shows
     * its download button. A refused storage permission only toasts and keeps the button enabled.
     * A granted one disables it and asks for DownloadService. Three audio records must then exist,
     * each pointing to a non-empty file named after its track.
     */
    @Test
    public void purchasedAlbumDownloadsEveryTrackWithARecord() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        TestSupport.buy("103");
        MainActivity main = TestSupport.startApp("IN");
        AudioDetailActivity detail = openAlbum(main, audioTab(main, 1), "Gita Saar Part 1");
        View download = detail.findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());

        // The storage permission is asked; a refusal starts nothing.
        download.performClick();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(asked[0], shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(999, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Required Permission to download", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isEnabled());

        detail.onRequestPermissionsResult(999, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Download Starting ..  Please wait ..", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isEnabled());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // The requested service is not run by itself under Robolectric, so it is built from the
        // captured intent and given a start command, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        TestSupport.waitFor(() -> "Downloading Completed.. Gita Saar Part 1".equals(ShadowToast.getTextOfLatestToast()));

        // The query matches the Type column against "audio", which selects the three tracks of
        // this album.
        List<DownloadedRecords> records = DownloadedRecords.find(DownloadedRecords.class, "Type = ?", "audio");
        assertEquals(3, records.size());
        for (DownloadedRecords r : records) {
            assertEquals("Gita Saar Part 1", r.getAlbumname());
            File file = new File(r.getDownloadedpath());
            assertTrue(file.getPath().startsWith(CommonUtility.getpath(detail, r.getTrackname())));
            assertEquals(r.getTrackname() + ".mp3", file.getName());
            assertTrue(file.length() > 0);
        }
        assertEquals("1031", records.get(0).getTrackid());
        // The file is the owner's alone; a name the catalogue lacks is not found.
        assertEquals("Server replied HTTP code: 403", downloadError(CommonUtility.HOST + "media/track1031.mp3"));
        assertEquals("Server replied HTTP code: 404", downloadError(CommonUtility.HOST + "media/track1039.mp3"));
    }

    /**
     * The search screen opens with its drawer at the END side. The Pravachan lists load first:
     * three artist entries and albums headed by "Select Album", with the title filter hidden.
     * Filtering by "Swami Vivek" gives one track whose tap opens album 104. Switching to Bhajan
     * reloads the lists, shows the title filter and hides the category row. Reset returns the
     * album choice to position 0.
     */
    @Test
    public void audioFilterSearchListsMatchesAndOpensTheAlbum() {
        MainActivity main = TestSupport.startApp("IN");
        main.findViewById(R.id.bt_audio).performClick();
        idle();
        main.findViewById(R.id.img_audio_search).performClick();
        final AudioSearchActivity search = TestSupport.startNext(main, AudioSearchActivity.class);
        assertTrue(((DrawerLayout) search.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        final Spinner artist = search.findViewById(R.id.spartist);
        TestSupport.waitFor(() -> artist.getCount() > 1);
        // Pravachan is the first genre: its artists and albums, and no title filter.
        assertEquals(3, artist.getCount());
        assertEquals("Select Album", ((Spinner) search.findViewById(R.id.spalbum)).getItemAtPosition(0));
        assertEquals("Gita Saar Part 2", ((Spinner) search.findViewById(R.id.spalbum)).getItemAtPosition(2));
        assertEquals(View.GONE, search.findViewById(R.id.rltitle).getVisibility());

        // The artist spinner is set directly and its selected item read without any layout, since
        // only the value matters to the filter tap.
        artist.setSelection(2);
        assertEquals("Swami Vivek", artist.getSelectedItem());
        search.findViewById(R.id.btnfilter).performClick();
        RecyclerView results = TestSupport.waitForRows(search, R.id.recycler_view);
        assertEquals(1, results.getAdapter().getItemCount());
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bhakti Yoga", text(row, R.id.txt_title));
        assertEquals("Gita Saar Part 2", text(row, R.id.txt_albumname));
        row.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Integer.valueOf(104), ((Videos) open.getParcelableExtra("audioValue")).getId());

        // The Bhajan genre brings its own lists and the title filter; Reset clears a choice.
        ((ViewGroup) search.findViewById(R.id.switchbutton)).getChildAt(1).performClick();
        final Spinner album = search.findViewById(R.id.spalbum);
        TestSupport.waitFor(() -> "Prabhat Bhajan".equals(album.getItemAtPosition(1)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rltitle).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rlcategory).getVisibility());
        album.setSelection(1);
        search.findViewById(R.id.btnreset).performClick();
        TestSupport.waitFor(() -> album.getSelectedItemPosition() == 0 && album.getAdapter() != null);
        assertEquals("Select Album", album.getSelectedItem());
    }
}
