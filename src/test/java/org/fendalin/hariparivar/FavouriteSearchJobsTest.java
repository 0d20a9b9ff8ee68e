/*
 * Covers the favourites screens and catalogue search. Favourites come from a backup JSON passed to
 * TestSupport.restore, then the video list, its removal dialog and the audio list are checked.
 * Search tests open SearchActivity from the main menu and run keywords through TestSupport.search.
 * They check row text, the screen each row opens, cart toggling, sharing, an empty result, and
 * dropped, error and empty server answers switched on through TestSupport.backend() flags. One
 * test clears the login preferences after the search Intent is queued but before the screen is
 * built, so it runs as a guest.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.search;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 45, 46, 48, 29 and 52 (search rows): the favourites screens and the catalogue search, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteSearchJobsTest {

    /**
     * Prefix of each favourite's link and image; the player's extra is compared against it.
     */
    private static final String MEDIA = CommonUtility.HOST + "media/";

    /** A favourite video (a part of product 201) and a favourite audio (a track of album 103), as the backup sends them. */
    private static final String FAVOURITES = "[{\"itemId\":\"2011\",\"productId\":\"201\",\"itemName\":\"Ram Katha Day 1 Morning\","
            + "\"productName\":\"Ram Katha Day 1\",\"isAudioItem\":\"0\",\"itemLink\":\"" + MEDIA + "video2011_hd_720.mp4\","
            + "\"itemImage\":\"" + MEDIA + "thumb2011.png\",\"itemArtistName\":\"\"},"
            + "{\"itemId\":\"1031\",\"productId\":\"103\",\"itemName\":\"Arjuna Vishada\",\"productName\":\"Gita Saar Part 1\","
            + "\"isAudioItem\":\"1\",\"itemLink\":\"" + MEDIA + "track1031.mp3\",\"itemImage\":\"" + MEDIA + "album103.png\","
            + "\"itemArtistName\":\"Swami Anand\"}]";

    private static String started(Activity from) {
        // Takes the next started activity from the queue, so a second call sees the one after; it
        // gives null when none was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static FavoriteActivity favourites(MainActivity main) {
        main.findViewById(R.id.favorites).performClick();
        return TestSupport.startNext(main, FavoriteActivity.class);
    }

    @Test
    public void favouritesShowThenPlayOrRemoveAVideo() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        // The second backup list is empty; only the two favourites above are restored.
        TestSupport.restore(main, FAVOURITES, "[]");
        FavoriteActivity hub = favourites(main);

        hub.findViewById(R.id.ll_video).performClick();
        FavoritesVideo videos = TestSupport.startNext(hub, FavoritesVideo.class);
        RecyclerView list = TestSupport.waitForRows(videos, R.id.recycler_view);
        View row = list.getChildAt(0);
        assertEquals("Ram Katha Day 1 Morning", text(row, R.id.txt_albumname));
        row.findViewById(R.id.ll_view).performClick();
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The favourite's itemLink is passed to the player as "list_data".
        assertEquals(MEDIA + "video2011_hd_720.mp4", player.getStringExtra("list_data"));

        // The heart tap opens an AlertDialog; its positive button confirms removal, and idle()
        // lets the list update.
        row.findViewById(R.id.imgfav).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Only the video favourite is gone; the audio favourite still remains in the store.
        assertEquals(1, CommonUtility.getFavNew(videos).size());

        hub.findViewById(R.id.ll_audio).performClick();
        FavoritesAudio audios = TestSupport.startNext(hub, FavoritesAudio.class);
        ListView tracks = audios.findViewById(R.id.listaudio);
        assertEquals(1, tracks.getAdapter().getCount());
        // getView with a null convertView builds row 0 directly, without any layout pass.
        assertEquals("Arjuna Vishada", text(tracks.getAdapter().getView(0, null, tracks), R.id.txt_title));
    }

    private static SearchActivity searchScreen(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        return TestSupport.startNext(main, SearchActivity.class);
    }

    @Test
    public void signedInSearchShowsRowsThatOpenTheRightScreens() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // Owning product 201 makes its row show View and hide the cart button.
        TestSupport.buy("201");
        SearchActivity screen = searchScreen(TestSupport.startApp("IN"));

        View row = search(screen, "ram katha").getChildAt(0);
        assertEquals("Ram Katha Day 1", text(row, R.id.txt_title));
        assertEquals("Opening day", text(row, R.id.txt_trackname));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_view).getVisibility());
        assertEquals("View", text(row, R.id.txt_view));
        assertEquals(View.GONE, row.findViewById(R.id.add_to_cart).getVisibility());
        row.findViewById(R.id.ll_view).performClick();
        assertEquals(VideoPurchasedDetailActivity.class.getName(), started(screen));

        // The same screen is reused; Guru Purnima is not owned, so its row offers the cart.
        row = search(screen, "Guru Purnima").getChildAt(0);
        assertEquals("ADD TO CART", text(row, R.id.add_to_cart));
        row.findViewById(R.id.ll_view).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Guru Purnima Utsav", detail.getStringExtra("Title"));
        row.findViewById(R.id.add_to_cart).performClick();
        assertEquals("Remove", text(row, R.id.add_to_cart));
        // Adding puts product 203 first in the cart.
        assertEquals(Integer.valueOf(203), CommonUtility.getSharedPreferencesValue(screen).get(0).getId());
        row.findViewById(R.id.share).performClick();
        // The share Intent is wrapped in a chooser and read back from EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(CommonUtility.HOST + "product/203", share.getStringExtra(Intent.EXTRA_TEXT));

        RecyclerView list = search(screen, "gita saar");
        // Three items match, and the first is audio, so its action reads Listen.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Listen", text(list.getChildAt(0), R.id.txt_view));
        list.getChildAt(0).findViewById(R.id.ll_view).performClick();
        assertEquals(AudioDetailActivity.class.getName(), started(screen));

        // Scrolled through a list one row tall, each row shows its own cart state.
        list = search(screen, "a");
        // The list is sized to exactly one row tall, so rows are recycled and rebound on almost
        // every scroll step.
        int h = list.getChildAt(0).getHeight(), n = list.getAdapter().getItemCount();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, h);
        for (int step = 0; step < 4 * n; step++) {
            // The first 2n steps scroll down half a row each, the rest scroll back up; with n = 3
            // that is six steps down, covering 3h, then six back.
            list.scrollBy(0, step < 2 * n ? h / 2 : -h / 2);
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                // The title is the failure message; only Guru Purnima Utsav, the one item in the
                // cart, should read Remove.
                assertEquals(text(r, R.id.txt_title), text(r, R.id.txt_title).equals("Guru Purnima Utsav") ? "Remove" : "ADD TO CART", text(r, R.id.add_to_cart));
            }
        }

        list = search(screen, "nothing like this");
        // A search with no results leaves the list without an adapter and shows the message view
        // instead.
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_message).getVisibility());
        assertEquals("No results found", text(screen, R.id.txt_message));

        // A search the server drops closes the dialog and keeps the user signed in; a page that is
        // not JSON, or empty, closes it too.
        TestSupport.backend().noAnswerFor = "search";
        search(screen, "satsang");
        // The dropped search must not sign the user out.
        assertTrue(screen.getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false));
        failingSearches(screen);
    }

    @Test
    public void searchNeedsAKeyword() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        SearchActivity screen = searchScreen(TestSupport.startApp("IN"));
        EditText keyword = screen.findViewById(R.id.autocompleteEditTextView);
        // An empty keyword sent by the search action gives a toast, while the search icon gives a
        // Snackbar.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter text to Search. !!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.img).performClick();
        idle();
        assertEquals("Please enter text to Search. !!", text(screen, android.support.design.R.id.snackbar_text));
        keyword.setText("satsang");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitForRows(screen, R.id.recycler_view);
    }

    @Test
    public void aSearchScreenReopenedAfterTheSessionEndsSearchesAsAGuest() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        TestSupport.buy("201");
        MainActivity main = TestSupport.startApp("IN");
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The Intent is taken before the login preferences are cleared, then the screen is built
        // from it, so it starts signed out.
        Intent intent = shadowOf(main).getNextStartedActivity();
        main.getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).edit().clear().commit();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        View row = search(screen, "ram katha").getChildAt(0);
        // As a guest, even owned product 201 shows the cart button and opens the unpurchased
        // detail screen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_to_cart).getVisibility());
        row.findViewById(R.id.ll_view).performClick();
        assertEquals(VideoDetailActivity.class.getName(), started(screen));
        row.findViewById(R.id.add_to_cart).performClick();
        // A guest's add to cart shows a warning and leaves the cart empty.
        assertEquals("Warning !!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertTrue(CommonUtility.getSharedPreferencesValue(screen).isEmpty());
        // A page that is not JSON, or empty, shows nothing new and closes the dialog.
        failingSearches(screen);
        // The failing searches leave the earlier "ram katha" result, a single row, in place.
        assertEquals(1, screen.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    private static void failingSearches(SearchActivity screen) {
        // Only one failure mode is active at a time: each flag is cleared before the next is set.
        TestSupport.backend().noAnswerFor = null;
        TestSupport.backend().errorPageFor = "search";
        search(screen, "satsang");
        TestSupport.backend().errorPageFor = null;
        TestSupport.backend().emptyAnswerFor = "search";
        search(screen, "satsang");
        TestSupport.backend().emptyAnswerFor = null;
    }
}
