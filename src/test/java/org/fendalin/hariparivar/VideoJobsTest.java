/*
 * Robolectric tests that drive the home screen's video tab and the detail, player and search
 * screens it opens. They click real views, then check titles, label colours, toasts, dialogs,
 * started intents and what the cart, favourites and playlists stored. Three helpers build on each
 * other: videoTab opens the tab and waits for its list, titles lays that list out and reads every
 * row's title, and sortBy clicks a sort label, checks that it is highlighted and returns the new
 * titles. Each test does its sign-in, purchase or playlist setup before TestSupport.startApp, so
 * the app starts in that state.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.fragment_user.UserLogedInFragment;
import org.fendalin.hariparivar.fragment_user.loginFragment;
import org.fendalin.hariparivar.model.Videos;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 28, 29, 32 and 52: the video tab, the product's parts and the unbought detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * The three video titles the tests expect; every expected order is written with these
     * constants.
     */
    private static final String GURU = "Guru Purnima Utsav", SATSANG = "Satsang Evening", RAM = "Ram Katha Day 1";

    /** The video tab of the home screen, once its list has rows. */
    private static RecyclerView videoTab(MainActivity main) {
        // The click comes before the wait because the tab's list is only filled once the tab has
        // been opened.
        main.findViewById(R.id.bt_video).performClick();
        return TestSupport.waitForRows(main, R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this throws unless the list has been laid out and the row is on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        // Laying out first binds a holder for each position, so row() can read every item in
        // adapter order.
        TestSupport.layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.txt_title));
        }
        return out;
    }

    private static List<String> sortBy(MainActivity main, RecyclerView list, int label) {
        TextView chosen = main.findViewById(label);
        chosen.performClick();
        // Every sort step also asserts that the clicked label has turned the primary colour before
        // the titles are compared.
        assertEquals(ContextCompat.getColor(main, R.color.primary), chosen.getCurrentTextColor());
        return titles(list);
    }

    @Test
    public void guestVideoTabListsEveryPublicVideoNewestFirstAndOpensOne() {
        // Country "IN" is passed at startup, yet the guest row below is still priced in USD.
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView list = videoTab(main);
        // In the guest list, newest first means Guru, then Satsang, then Ram.
        assertEquals(Arrays.asList(GURU, SATSANG, RAM), titles(list));
        // The guest list is asked for with no CountryCode: the stand-in prices it in USD.
        assertEquals("USD. 3", text(row(list, 0), R.id.txt_rs));

        // Row 1 is Satsang in the newest-first order; getNextStartedActivity returns the intent
        // that its view button fired.
        row(list, 1).findViewById(R.id.txt_view).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPurchasedDetailActivity.class.getName(), open.getComponent().getClassName());
        // The chosen video travels as a Videos parcelable under "list_data", with is_purchased "0"
        // for a guest.
        Videos video = open.getParcelableExtra("list_data");
        assertEquals(SATSANG, video.getName());
        assertEquals("0", video.getIsPurchased());
        // A guest owns no video: its parts are listed without a video to play.
        VideoPurchasedDetailActivity guest =
                Robolectric.buildActivity(VideoPurchasedDetailActivity.class, open).setup().get();
        // The detail activity is built from the captured intent, so it reads the same "list_data"
        // extra.
        row(TestSupport.waitForRows(guest, R.id.recycler_view), 0).findViewById(R.id.btn_view).performClick();
        assertEquals("Video not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortLabelsOrderTheListAndLightTheChosenLabel() {
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView list = videoTab(main);
        // Before any click, the newest label is the highlighted one.
        assertEquals(ContextCompat.getColor(main, R.color.primary), ((TextView) main.findViewById(R.id.txt_newest)).getCurrentTextColor());
        // Ordering A to Z by title gives Guru, Ram, Satsang.
        assertEquals(Arrays.asList(GURU, RAM, SATSANG), sortBy(main, list, R.id.txt_atoz));
        // Choosing another label puts newest back to dark gray, so only one label is lit at a
        // time.
        assertEquals(ContextCompat.getColor(main, R.color.darkGray), ((TextView) main.findViewById(R.id.txt_newest)).getCurrentTextColor());
        assertEquals(Arrays.asList(SATSANG, RAM, GURU), sortBy(main, list, R.id.txt_ztoa));
        // Prices: Ram highest, Satsang lowest.
        assertEquals(Arrays.asList(SATSANG, GURU, RAM), sortBy(main, list, R.id.txt_lowprice));
        // High price is the reverse of low price: Ram, Guru, Satsang.
        assertEquals(Arrays.asList(RAM, GURU, SATSANG), sortBy(main, list, R.id.txt_highprice));
        // Oldest is newest reversed: Ram, Satsang, Guru.
        assertEquals(Arrays.asList(RAM, SATSANG, GURU), sortBy(main, list, R.id.txt_oldest));
        // Going back to newest restores the first order, Guru, Satsang, Ram.
        assertEquals(Arrays.asList(GURU, SATSANG, RAM), sortBy(main, list, R.id.txt_newest));
    }

    @Test
    public void sortLabelsWithNoListLoadedSortNothing() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With a null active network, the app sees no connection, so the video list never receives
        // rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = TestSupport.startApp("IN");
        main.findViewById(R.id.bt_video).performClick();
        TestSupport.idle();
        // Sorting labels are clicked with an empty list; the test fails if either click throws.
        main.findViewById(R.id.txt_atoz).performClick();
        main.findViewById(R.id.txt_lowprice).performClick();
        // The latest toast is still the connection message, which shows the sort clicks raised no
        // toast of their own.
        assertEquals("Please,Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInVideoTabListsTheTagAndAddsToTheCart() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView list = videoTab(main);
        // Signed in, the tab lists only Satsang and Ram, not Guru.
        assertEquals(Arrays.asList(SATSANG, RAM), titles(list));
        // The signed-in list uses the "IN" country, so Ram shows in INR.
        assertEquals("INR. 200", text(row(list, 1), R.id.txt_rs));

        TextView cart = row(list, 1).findViewById(R.id.add_to_cart);
        // Adding flips the label to "Remove" and stores the video in shared preferences.
        cart.performClick();
        assertEquals("Remove", cart.getText().toString());
        List<Videos> stored = CommonUtility.getSharedPreferencesValue(main);
        assertEquals(1, stored.size());
        assertEquals(RAM, stored.get(0).getName());
        // After a sort each row shows its own cart state.
        assertEquals(Arrays.asList(RAM, SATSANG), sortBy(main, list, R.id.txt_atoz));
        assertEquals("ADD TO CART", text(row(list, 1), R.id.add_to_cart));
        // The view is fetched again because the holder that was clicked before may now show
        // another video.
        cart = row(list, 0).findViewById(R.id.add_to_cart);
        assertEquals("Remove", cart.getText().toString());
        cart.performClick();
        assertEquals("ADD TO CART", cart.getText().toString());
        // Removing clears the stored cart entirely, since Ram was its only item.
        assertTrue(CommonUtility.getSharedPreferencesValue(main).isEmpty());
    }

    @Test
    public void guestAddToCartAsksForLoginAndSignsInToTheAccountMenu() {
        // newUser returns the email of an account that the login later uses.
        String email = TestSupport.newUser();
        MainActivity main = TestSupport.startApp("IN");
        // The User tab first: the video tab's view is then built again on the login's pop.
        main.findViewById(R.id.bt_user).performClick();
        TestSupport.settle();
        RecyclerView list = videoTab(main);
        row(list, 0).findViewById(R.id.add_to_cart).performClick();
        // A guest's add-to-cart opens a SweetAlertDialog warning instead of changing the cart.
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning !!", warning.getTitleText());
        assertTrue(CommonUtility.getSharedPreferencesValue(main).isEmpty());
        // Confirming the warning leads to the login screen.
        TestSupport.confirm(warning);
        // Back from the login shows the video list again; then the warning's login once more.
        main.onBackPressed();
        TestSupport.settle();
        // The list is looked up again because the tab's view was rebuilt after the back press.
        row(TestSupport.waitForRows(main, R.id.recycler_view), 0).findViewById(R.id.add_to_cart).performClick();
        TestSupport.confirm((SweetAlertDialog) ShadowDialog.getLatestDialog());
        // The second confirmation must also put loginFragment in fragment_place.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof loginFragment);
        ((TextView) main.findViewById(R.id.edt_login_email)).setText(email);
        ((TextView) main.findViewById(R.id.edt_login_password)).setText("secret1");
        main.findViewById(R.id.btn_login).performClick();
        // The test waits until the latest dialog is no longer showing before it checks where the
        // login led.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.settle();
        // A successful login replaces the login screen with the signed-in account menu.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof UserLogedInFragment);
    }

    @Test
    public void shareOffersTheVideoLink() {
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView list = videoTab(main);
        // Row 2 is Ram in the guest newest-first order.
        row(list, 2).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(RAM, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the product link HOST + "product/" + id, so Ram's product id is 201.
        assertEquals(CommonUtility.HOST + "product/201", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void productPartsMarkFavouritesAndPlaylistsAndPlay() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // Buying product 201 (Ram) before startup makes the app treat it as owned.
        TestSupport.buy("201");
        // Saving a playlist first means the playlist picker below has an entry at position 0.
        new PlaylistsData("Evening").save();
        MainActivity main = TestSupport.startApp("IN");
        // Signed in, the order is Satsang then Ram, so row 1 is the bought Ram video.
        row(videoTab(main), 1).findViewById(R.id.ll_view).performClick();
        VideoPurchasedDetailActivity detail = TestSupport.startNext(main, VideoPurchasedDetailActivity.class);
        RecyclerView parts = TestSupport.waitForRows(detail, R.id.recycler_view);
        assertEquals(2, parts.getAdapter().getItemCount());
        View first = row(parts, 0);
        // Part titles add to the product name, here "Morning" for the first of Ram's two parts.
        assertEquals("Ram Katha Day 1 Morning", text(first, R.id.txt_title));

        // A first tap stores a favourite whose id is the part's id 2011, with category "Video".
        first.findViewById(R.id.fav).performClick();
        List<Map<String, String>> favs = CommonUtility.getFavNew(detail);
        assertEquals("2011", favs.get(0).get(CommonUtility.KEY_FAV_ID));
        assertEquals("Video", favs.get(0).get(CommonUtility.KEY_FAV_CATEGORY));
        // A second tap does not remove the favourite at once; it asks first, and only the positive
        // button removes it.
        first.findViewById(R.id.fav).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(CommonUtility.getFavNew(detail).isEmpty());
        // The "nofav" tag marks the part as no longer a favourite.
        assertEquals("nofav", first.findViewById(R.id.fav).getTag());

        first.findViewById(R.id.playlist).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list item 0 adds part 2011 to that playlist, which is saved as a PlaylistRecords
        // row of type "video".
        pick.getListView().performItemClick(null, 0, 0);
        assertEquals(1, PlaylistRecords.find(PlaylistRecords.class, "audioid = ? and type = ?", "2011", "video").size());
        // A new layout rebinds the rows, so their playlist tags reflect the stored records.
        TestSupport.layout(parts);
        assertEquals("add", row(parts, 0).findViewById(R.id.playlist).getTag());
        // Only the added part is tagged "add"; the other part of the same video stays "notadd".
        assertEquals("notadd", row(parts, 1).findViewById(R.id.playlist).getTag());

        row(parts, 0).findViewById(R.id.btn_view).performClick();
        VideoPlayerActivity player = TestSupport.startNext(detail, VideoPlayerActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The owner's stream link puts the player's api key between "media/" and the file name,
        // which is video + part id + "_hd_720.mp4".
        String link = CommonUtility.HOST + "media/" + TestSupport.apiKey(player) + "/video2011_hd_720.mp4";
        assertEquals(link, video.getVideoURIString());
        // The player is expected to have started the video, not just loaded its URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void searchOpensAnUnboughtVideoWithAddToCart() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = TestSupport.startNext(main, SearchActivity.class);
        // A search for Satsang, which this user has not bought, is opened from its first result
        // row.
        row(TestSupport.search(search, "Satsang Evening"), 0).findViewById(R.id.ll_view).performClick();
        // An unbought video opens VideoDetailActivity rather than the purchased detail screen.
        VideoDetailActivity detail = TestSupport.startNext(search, VideoDetailActivity.class);
        assertEquals(SATSANG, text(detail, R.id.txt_title));
        // The detail shows the INR price because the app started with "IN".
        assertEquals("INR. 80", text(detail, R.id.txt_rs));

        TextView cart = detail.findViewById(R.id.add_to_cart);
        cart.performClick();
        // Adding on the detail screen stores the video in the same shared-preferences cart the
        // list uses.
        assertEquals("Remove", cart.getText().toString());
        assertEquals(SATSANG, CommonUtility.getSharedPreferencesValue(detail).get(0).getName());
        cart.performClick();
        assertEquals("ADD TO CART", cart.getText().toString());
        // A second tap removes it again, leaving the cart empty.
        assertTrue(CommonUtility.getSharedPreferencesValue(detail).isEmpty());
    }
}
