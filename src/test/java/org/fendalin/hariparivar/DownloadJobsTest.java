/*
 * Exercises downloads end to end: sign in, own a product, open it from search, download it, then
 * browse My Downloads. In that list album header rows expand into track rows, and a tapped track
 * starts a player Intent with a content URI. An album download queues DownloadService, which the
 * test builds and runs itself with the queued Intent; the part download is only waited on.
 * DownloadedRecords rows are counted to check that downloading again replaces records rather than
 * adding more. shareExternalStorage runs before player Intents are built so the FileProvider can
 * map the file path.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.Utility.DownloadService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 51, with the album download (job 50) and a part's video download (job 33) that fill it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /** Signed in and owning the product: the home screen. */
    private static MainActivity owning(String productId) {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // The purchase is recorded before the app starts, so the product shows as owned from the
        // first screen.
        TestSupport.buy(productId);
        return TestSupport.startApp("IN");
    }

    /** The search result for the keyword, opened. */
    private static <T extends android.app.Activity> T found(MainActivity main, String keyword, Class<T> screen) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = TestSupport.startNext(main, SearchActivity.class);
        // The first result row is opened, so the keyword must put the wanted product first.
        TestSupport.search(search, keyword).getChildAt(0).findViewById(R.id.ll_view).performClick();
        return TestSupport.startNext(search, screen);
    }

    /** Account tab, My Downloads, then the Video or Audio entry. */
    private static MyDownloadListActivity downloads(MainActivity main, int entry) {
        main.findViewById(R.id.bt_user).performClick();
        // Idling lets the account tab show before my_downloads is looked up.
        idle();
        main.findViewById(R.id.my_downloads).performClick();
        MyDownloadActivity hub = TestSupport.startNext(main, MyDownloadActivity.class);
        hub.findViewById(entry).performClick();
        return TestSupport.startNext(hub, MyDownloadListActivity.class);
    }

    private static List<String> rows(RecyclerView list) {
        // Laying out first makes the children match the adapter's current rows. Header rows carry
        // list_item_album_name; track rows do not and get a "- " prefix, giving for example
        // "[Prabhat Bhajan, - Jaago Prabhat, - Mangal Dhun]".
        TestSupport.layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView group = row.findViewById(R.id.list_item_album_name);
            out.add(group != null ? group.getText().toString() : "- " + text(row, R.id.txt_trackname));
        }
        return out;
    }

    /**
     * The row index counts header rows too, so row 2 of an expanded one-album list is its second
     * track.
     */
    private static Intent openTrack(MyDownloadListActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.getChildAt(row).findViewById(R.id.ll_view).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * As on a device, the app's external files lie under the external storage the FileProvider
     * shares; the provider keeps its roots for the whole run, so every test shares one root.
     */
    private static void shareExternalStorage() {
        // With "/" as the external storage root, every app file path lies under it.
        ShadowEnvironment.setExternalStorageDirectory(new File("/").toPath());
    }

    @Test
    public void downloadedAudiosOpenInAPlayer() {
        MainActivity main = owning("101");
        AudioDetailActivity album = found(main, "prabhat", AudioDetailActivity.class);
        final View download = album.findViewById(R.id.download);
        TestSupport.waitFor(() -> download.getVisibility() == View.VISIBLE);
        // The permission is granted before the tap so the download goes ahead without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // The detail screen only queues the service Intent; building the service and calling
        // startCommand with start id 1 performs the download.
        Robolectric.buildService(DownloadService.class, shadowOf(album).getNextStartedService()).create().startCommand(0, 1);
        // One record is expected for each of the album's two tracks.
        TestSupport.waitFor(() -> DownloadedRecords.count(DownloadedRecords.class) == 2);
        // Downloading the album again keeps one record a track.
        ShadowToast.reset();
        download.performClick();
        Robolectric.buildService(DownloadService.class, shadowOf(album).getNextStartedService()).create().startCommand(0, 2);
        // The count is already 2 before the second run ends, so the completion toast is what marks
        // it finished.
        TestSupport.waitFor(() -> ShadowToast.showedToast("Downloading Completed.. Prabhat Bhajan"));
        assertEquals(2, DownloadedRecords.count(DownloadedRecords.class));

        shareExternalStorage();
        MyDownloadListActivity screen = downloads(main, R.id.ll_audio);
        assertEquals("Downloaded Audios", text(screen, R.id.txtmaintitle));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Albums start collapsed; tapping the header expands its tracks below it.
        assertEquals("[Prabhat Bhajan]", rows(list).toString());
        list.getChildAt(0).performClick();
        assertEquals("[Prabhat Bhajan, - Jaago Prabhat, - Mangal Dhun]", rows(list).toString());
        // Row 2 is Mangal Dhun, the second track under the header.
        Intent player = openTrack(screen, 2);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("audio/mp3", player.getType());
        assertEquals("content", player.getData().getScheme());
        assertTrue(player.getData().getPath().endsWith("/Mangal Dhun.mp3"));
        // The video list shows only video records, so it is empty here.
        assertEquals("[]", rows(downloads(main, R.id.ll_video).findViewById(R.id.recycler_view)).toString());
    }

    @Test
    public void downloadedVideosOpenInAPlayer() {
        MainActivity main = owning("201");
        VideoPurchasedDetailActivity parts = found(main, "ram katha", VideoPurchasedDetailActivity.class);
        shareExternalStorage();
        // The download button of the first part row is used.
        View download = TestSupport.waitForRows(parts, R.id.recycler_view).getChildAt(0).findViewById(R.id.download);
        String done = "Downloading Completed.. Ram Katha Day 1 Morning";
        download.performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast(done));
        assertEquals(1, DownloadedRecords.count(DownloadedRecords.class));
        // Downloading the part again keeps one record.
        ShadowToast.reset();
        download.performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast(done));
        assertEquals(1, DownloadedRecords.count(DownloadedRecords.class));
        // The file is written under CommonUtility.getpath with the part's name plus ".mp4", and it
        // must not be empty.
        assertTrue(new File(CommonUtility.getpath(parts, ""), "Ram Katha Day 1 Morning.mp4").length() > 0);

        MyDownloadListActivity screen = downloads(main, R.id.ll_video);
        assertEquals("Downloaded Videos", text(screen, R.id.txtmaintitle));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        assertEquals("[Ram Katha Day 1, - Ram Katha Day 1 Morning]", rows(list).toString());
        Intent player = openTrack(screen, 1);
        assertEquals("video/mp4", player.getType());
        assertEquals("content", player.getData().getScheme());
        assertTrue(player.getData().getPath().endsWith("/Ram Katha Day 1 Morning.mp4"));
    }

    @Test
    public void albumNamesThatDifferInCaseFormOneGroup() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        // Records are saved directly, with album names that differ only in case; the header shows
        // the spelling "Gita Saar".
        new DownloadedRecords("1031", "Arjuna Vishada", "Gita Saar", "", "audio", "/sdcard/a.mp3").save();
        new DownloadedRecords("1032", "Sankhya Yoga", "GITA SAAR", "", "audio", "/sdcard/b.mp3").save();
        RecyclerView list = downloads(main, R.id.ll_audio).findViewById(R.id.recycler_view);
        assertEquals("[Gita Saar]", rows(list).toString());
        list.getChildAt(0).performClick();
        assertEquals("[Gita Saar, - Arjuna Vishada, - Sankhya Yoga]", rows(list).toString());
    }
}
