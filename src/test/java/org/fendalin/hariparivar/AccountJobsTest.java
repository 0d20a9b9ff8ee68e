/*
 * Robolectric tests that drive the app's account tab from a fresh start of MainActivity through
 * sign-in, sign-up, password reset, the signed-in menu, backup and restore, sign-out and the
 * online/offline choice. Most tests begin with accountTab, which can store a login before the app
 * starts, and then read back what the app left behind: the login SharedPreferences, the stored
 * user JSON, the favourites list and the playlist tables. The helpers depend on the main looper
 * being drained with idle() before a fragment or view is read. They also depend on each progress
 * dialog closing before a result is checked, so pending transactions and request answers have
 * landed first.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.alert;
import static org.fendalin.hariparivar.TestSupport.confirm;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.fragment_user.UserLogedInFragment;
import org.fendalin.hariparivar.fragment_user.loginFragment;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.model.Videos;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-20: the account screens, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Drains the main looper first so that a fragment transaction still pending is committed.
     * Without this, the lookup in fragment_place could still return the screen that was there
     * before the click.
     */
    private static Fragment shown(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /**
     * The login must be stored before startApp so that the app comes up already signed in. The
     * account tab then shows UserLogedInFragment rather than loginFragment.
     */
    private static MainActivity accountTab(boolean signedIn) {
        if (signedIn) {
            TestSupport.signIn(RuntimeEnvironment.getApplication());
        }
        MainActivity main = TestSupport.startApp("IN");
        // Opening the account tab is a fragment transaction, so the idle that follows is what puts
        // the new screen into fragment_place.
        main.findViewById(R.id.bt_user).performClick();
        idle();
        return main;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. This file holds the KEY_IS_USER_LOGIN flag that the tests
     * read, with false as the default when nothing is stored.
     */
    private static SharedPreferences login(Context c) {
        return c.getSharedPreferences(CommonUtility.PREFS_LOGIN, 0);
    }

    /**
     * Fills both fields and taps login, then waits until the latest dialog is no longer showing,
     * which is taken as the end of the request. The click must show a dialog; otherwise
     * getLatestDialog has nothing to report.
     */
    private static void signInThroughScreen(MainActivity main, String email, String password) {
        type(main, R.id.edt_login_email, email);
        type(main, R.id.edt_login_password, password);
        main.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The idle lets the snackbar be attached before its text is read through the design library's
     * snackbar_text id.
     */
    private static String snackbar(Activity a) {
        idle();
        return text(a, android.support.design.R.id.snackbar_text);
    }

    /**
     * setSelection alone does not deliver onItemSelected until the spinner is laid out. Laying it
     * out and then idling delivers the callback, which is what starts the dependent load, such as
     * states for a country.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        TestSupport.layout(spinner);
        idle();
    }

    @Test
    public void guestSignsInAndSeesTheAccountMenu() {
        // newUser gives the email of a registered account whose password is "secret1", as the
        // successful sign-in below relies on.
        String email = TestSupport.newUser();
        MainActivity main = accountTab(false);
        assertTrue(shown(main) instanceof loginFragment);
        signInThroughScreen(main, email, "secret1");
        assertTrue(login(main).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false));
        // The stored user info is a JSON object whose "email" field must be the address that was
        // signed in.
        assertEquals(email, new Gson().fromJson(CommonUtility.getUserInfo(main), JsonObject.class).get("email").getAsString());
        assertTrue(shown(main) instanceof UserLogedInFragment);
    }

    /**
     * Checks that recreating the activity restores the login screen once instead of adding a
     * second copy. Counting loginFragment instances catches a duplicate. A back stack count of 1
     * shows that opening the tab was recorded once and not replayed on restore.
     */
    @Test
    public void accountTabTurnedWithThePhoneKeepsOneScreen() {
        MainActivity first = TestSupport.startApp("IN");
        // The second activity is built from the first one's intent so that it starts the same way
        // before it is recreated.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        turned.get().findViewById(R.id.bt_user).performClick();
        idle();
        turned.recreate();
        idle();
        int screens = 0;
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) {
            screens += f instanceof loginFragment ? 1 : 0;
        }
        assertEquals(1, screens);
        assertEquals(1, turned.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void signInChecksFieldsAndShowsTheServerMessage() {
        String email = TestSupport.newUser();
        MainActivity main = accountTab(false);
        // The checks run in order: an empty email is reported first, and the password error only
        // appears once an email is present.
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Email Id", error(main, R.id.edt_login_email).toString());
        type(main, R.id.edt_login_email, email);
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Password", error(main, R.id.edt_login_password).toString());

        // A wrong password reaches the server. Its message comes back as a toast, the login flag
        // stays false and the login screen stays in place.
        signInThroughScreen(main, email, "wrong12");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login(main).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false));
        assertTrue(shown(main) instanceof loginFragment);
    }

    /** The login screen's sign-up link, then the form filled (the spinners are left to the caller). */
    private static SignUpActivity signUp(MainActivity main, String email, String phone, String password, String again) {
        main.findViewById(R.id.txt_signup).performClick();
        SignUpActivity signUp = TestSupport.startNext(main, SignUpActivity.class);
        type(signUp, R.id.edt_email_id, email);
        type(signUp, R.id.edt_first_name, "Asha");
        type(signUp, R.id.edt_last_name, "Patel");
        type(signUp, R.id.edt_contact_no, phone);
        type(signUp, R.id.edt_password, password);
        type(signUp, R.id.edt_re_password, again);
        type(signUp, R.id.edt_city, "Austin");
        type(signUp, R.id.edt_zipcode, "73301");
        type(signUp, R.id.edt_address, "1 Main St");
        return signUp;
    }

    @Test
    public void signUpWithCountryAndStateThenSignIn() {
        // nanoTime makes the address unique for each run, so registration cannot meet the "already
        // registered" refusal.
        String email = "new" + System.nanoTime() + "@example.com";
        MainActivity main = accountTab(false);
        SignUpActivity signUp = signUp(main, email, "9876543210", "secret9", "secret9");
        final Spinner country = signUp.findViewById(R.id.spcountry);
        final Spinner state = signUp.findViewById(R.id.spstate);
        // The country list arrives asynchronously; position 1 must be the United States.
        TestSupport.waitFor(() -> country.getAdapter() != null);
        assertEquals("United States", country.getItemAtPosition(1));
        select(country, 1);
        // Selecting a country loads its states; the wait lasts until California heads the new
        // list.
        TestSupport.waitFor(() -> state.getAdapter() != null && "California".equals(state.getItemAtPosition(0)));
        select(state, 2);
        // A country with no states leaves no state to pick; back in the United States a state is picked again.
        select(country, 3);
        // settle lets the state request for the country at position 3 finish before the empty
        // count is checked.
        TestSupport.settle();
        assertEquals(0, state.getCount());
        select(country, 1);
        TestSupport.waitFor(() -> state.getCount() > 0 && "California".equals(state.getItemAtPosition(0)));
        select(state, 2);
        signUp.findViewById(R.id.sign_up).performClick();
        // alert returns the shown SweetAlertDialog of the given type. Confirming it is what
        // finishes SignUpActivity, as isFinishing then shows.
        SweetAlertDialog done = alert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Congratulations !!", done.getTitleText());
        assertEquals("Your account has been created. Please login.", done.getContentText());
        confirm(done);
        assertTrue(signUp.isFinishing());

        // The new account signs in through the login screen, and the user calls answer with its key.
        signInThroughScreen(main, email, "secret9");
        assertTrue(shown(main) instanceof UserLogedInFragment);
        JsonObject user = new Gson().fromJson(CommonUtility.getUserInfo(main), JsonObject.class);
        // country_id "2" is the id saved for the United States picked at spinner position 1.
        assertEquals("2", user.get("country_id").getAsString());
        String orders = TestSupport.asUser(main, CommonUtility.BASE_URL + "user/orders", null);
        // An "error" of false shows that the stored key was accepted for an authenticated call.
        assertFalse(new Gson().fromJson(orders, JsonObject.class).get("error").getAsBoolean());
    }

    /**
     * The form is checked one field at a time, and each error only surfaces once the field before
     * it is fixed. A 5-digit contact number is refused and a 10-digit one accepted. "abc" is under
     * the 6-character minimum while "secret9" meets it. The two passwords must match. Only after
     * all of that does the request reach the server, which refuses the existing email from
     * newUser.
     */
    @Test
    public void signUpChecksFieldsAndShowsTheServerRefusal() {
        SignUpActivity signUp = signUp(accountTab(false), TestSupport.newUser(), "98765", "abc", "abc");
        signUp.findViewById(R.id.sign_up).performClick();
        assertEquals("Please Enter Valid Contact No.", error(signUp, R.id.edt_contact_no).toString());
        type(signUp, R.id.edt_contact_no, "9876543210");
        signUp.findViewById(R.id.sign_up).performClick();
        assertEquals("Plesase Enter Password of atlest 6 character!!", error(signUp, R.id.edt_password).toString());
        type(signUp, R.id.edt_password, "secret9");
        type(signUp, R.id.edt_re_password, "secret8");
        signUp.findViewById(R.id.sign_up).performClick();
        assertEquals("Password Does'nt Match", error(signUp, R.id.edt_re_password).toString());
        type(signUp, R.id.edt_re_password, "secret9");
        final Spinner country = signUp.findViewById(R.id.spcountry);
        TestSupport.waitFor(() -> country.getAdapter() != null);
        // Position 0 is chosen in both spinners so that the tap reaches the server whose refusal
        // is checked next.
        select(country, 0);
        final Spinner state = signUp.findViewById(R.id.spstate);
        TestSupport.waitFor(() -> state.getAdapter() != null);
        select(state, 0);
        signUp.findViewById(R.id.sign_up).performClick();
        SweetAlertDialog oops = alert(SweetAlertDialog.ERROR_TYPE);
        assertEquals("Oops.. !!", oops.getTitleText());
        assertEquals("This email is already registered", oops.getContentText());
        // A server error page in place of the answer is a failed sign-up too.
        TestSupport.backend().errorPageFor = "register";
        signUp.findViewById(R.id.sign_up).performClick();
        assertEquals("There is some Error !! Please Try Again.", alert(SweetAlertDialog.ERROR_TYPE).getContentText());
        // Cleared after the check so that register answers normally again.
        TestSupport.backend().errorPageFor = null;
    }

    /**
     * Walks the whole reset chain. ForgotPasswordActivity shows the sent note and finishes, then
     * starts TokenVerifyActivity with the email. The token the backend issued for that email opens
     * ResetPasswordActivity, which finishes with a toast. Finally, the new password signs in
     * through the login screen still held by main.
     */
    @Test
    public void forgottenPasswordIsResetWithTheEmailedToken() {
        String email = TestSupport.newUser();
        MainActivity main = accountTab(false);
        main.findViewById(R.id.txt_forgot_password).performClick();
        final ForgotPasswordActivity forgot = TestSupport.startNext(main, ForgotPasswordActivity.class);
        type(forgot, R.id.edt_email_id, email);
        forgot.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> forgot.isFinishing());
        assertEquals("A password reset token has been sent to " + email, text(forgot, R.id.txtnote1));

        TokenVerifyActivity verify = TestSupport.startNext(forgot, TokenVerifyActivity.class);
        assertTrue(text(verify, R.id.txt_token_note).contains(email));
        // resetToken reads back the token issued for this email, standing in for the one that
        // would be mailed.
        type(verify, R.id.edt_token, TestSupport.backend().resetToken(email));
        verify.findViewById(R.id.btn_verify).performClick();

        final ResetPasswordActivity reset = TestSupport.startNext(verify, ResetPasswordActivity.class);
        type(reset, R.id.edt_password, "newpass7");
        type(reset, R.id.edt_confrm_password, "newpass7");
        reset.findViewById(R.id.btn_reset).performClick();
        TestSupport.waitFor(() -> reset.isFinishing());
        assertEquals("Your password has been changed.\nPlease Login Once again..", ShadowToast.getTextOfLatestToast());

        signInThroughScreen(main, email, "newpass7");
        assertTrue(shown(main) instanceof UserLogedInFragment);
    }

    /**
     * Checks each reset screen's own validation. The expected messages are compared exactly as the
     * screens write them.
     */
    @Test
    public void passwordResetChecksItsFields() {
        MainActivity main = accountTab(false);
        main.findViewById(R.id.txt_forgot_password).performClick();
        ForgotPasswordActivity forgot = TestSupport.startNext(main, ForgotPasswordActivity.class);
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Email Id/Username", error(forgot, R.id.edt_email_id).toString());
        // An address made unique with nanoTime is one that is not registered, so the server's
        // refusal shows as a snackbar.
        type(forgot, R.id.edt_email_id, "nobody" + System.nanoTime() + "@example.com");
        forgot.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This email is not registered", snackbar(forgot));

        // The token screen as ForgotPasswordActivity starts it.
        Intent intent = new Intent(forgot, TokenVerifyActivity.class).putExtra("Email", "x@example.com");
        TokenVerifyActivity verify = Robolectric.buildActivity(TokenVerifyActivity.class, intent).setup().get();
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("Please Enter Token", error(verify, R.id.edt_token).toString());
        // The test expects any non-empty token, here "000000", to let the click move on to
        // ResetPasswordActivity.
        type(verify, R.id.edt_token, "000000");
        verify.findViewById(R.id.btn_verify).performClick();

        ResetPasswordActivity reset = TestSupport.startNext(verify, ResetPasswordActivity.class);
        type(reset, R.id.edt_password, "abc");
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals("Plesase Enter Password of atleast 6 character!!", error(reset, R.id.edt_password).toString());
        type(reset, R.id.edt_password, "newpass7");
        type(reset, R.id.edt_confrm_password, "newpass8");
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals("Both Passwords don't match..", snackbar(reset));
    }

    /**
     * The orders, favourites and downloads rows are only checked by the intent each one records.
     * The account row's screen is actually built, so that its shown email can be compared with the
     * stored user info.
     */
    @Test
    public void accountMenuRowsOpenTheirScreens() {
        MainActivity main = accountTab(true);
        assertTrue(shown(main) instanceof UserLogedInFragment);
        main.findViewById(R.id.your_order).performClick();
        assertEquals(OrderHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.favorites).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.my_downloads).performClick();
        assertEquals(MyDownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.your_account).performClick();
        YourAccount account = TestSupport.startNext(main, YourAccount.class);
        String email = new Gson().fromJson(CommonUtility.getUserInfo(main), JsonObject.class).get("email").getAsString();
        assertEquals(email, text(account, R.id.txt_account_email));
    }

    /**
     * A set makes the comparison ignore the order that getFavNew returns.
     */
    private static Set<Map<String, String>> favourites(Context c) {
        return new HashSet<>(CommonUtility.getFavNew(c));
    }

    /**
     * Flattens every playlist name and its records' fields into one string, so a state before
     * backup can be compared with the state after restore. The playlist id is only used to find
     * its records and is left out of the string, so the comparison still holds if restore gives
     * playlists new ids.
     */
    private static String records() {
        StringBuilder out = new StringBuilder();
        for (PlaylistsData p : PlaylistsData.listAll(PlaylistsData.class)) {
            out.append(p.getPlaylist_name()).append(':');
            for (PlaylistRecords r : PlaylistRecords.find(PlaylistRecords.class, "playlistid = ?", String.valueOf(p.getId()))) {
                out.append(r.getType()).append(',').append(r.getAudio_id()).append(',').append(r.getTitle()).append(',')
                        .append(r.getArtist()).append(',').append(r.getAlbum_id()).append(',').append(r.getAlbum_name())
                        .append(',').append(r.getAlbum_image()).append(',').append(r.getIs_downloadable()).append(',')
                        .append(r.getIs_from_video()).append(',').append(r.getAudio_current_duration()).append(';');
            }
        }
        return out.toString();
    }

    /**
     * Backup and restore both ask first with a NORMAL_TYPE dialog. Confirming it is what starts
     * the work.
     */
    private static void choose(UserLogedInFragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        confirm(alert(SweetAlertDialog.NORMAL_TYPE));
    }

    /**
     * Sets up one audio and one video favourite and two playlist records, then takes a snapshot
     * and backs up. The local data is then replaced with different items. Restore must bring back
     * exactly the snapshot, so the added "Other" favourite and "Evening" playlist must be gone
     * rather than merged in.
     */
    @Test
    public void backupAndRestoreRoundTripFavouritesPlaylistsAndBookmarks() {
        Context c = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        MainActivity main = accountTab(true);
        // Parsing the JSON into Album and writing it out again stores the favourite in the shape
        // that Album serialises to.
        String album = gson.toJson(gson.fromJson("{audio_id:'1011',title:'Jaago Prabhat',artist:'Ravi Shah',"
                + "file:'http://h/t.mp3',album_image:'http://h/a.png'}", Album.class));
        // In Dataum1, url and pictures are lists of objects with a link, unlike the plain string
        // used in the failing backup test.
        String video = gson.toJson(gson.fromJson("{video_id:'2011',title:'Day 1 Morning',url:[{link:'http://h/v.mp4'}],"
                + "pictures:[{link:'http://h/v.png'}]}", Dataum1.class));
        CommonUtility.saveFavNew(c, "101", "Prabhat Bhajan", "1011", album, "Audio");
        CommonUtility.saveFavNew(c, "201", "Ram Katha Day 1", "2011", video, "Video");
        PlaylistsData list = new PlaylistsData("Morning");
        list.save();
        // The last argument is the bookmark list; its duration here is "3725000".
        new PlaylistRecords(String.valueOf(list.getId()), "Morning", "audio", "1011", "Jaago Prabhat", "Ravi Shah", "",
                "101", "Prabhat Bhajan", "http://h/a.png", "1", "0", "", "[{\"title\":\"Verse\",\"duration\":\"3725000\"}]").save();
        new PlaylistRecords(String.valueOf(list.getId()), "Morning", "video/audio", "2011", "Day 1 Morning", "Sant", "",
                "201", "Ram Katha Day 1", "http://h/v.png", "0", "1", "hd", "").save();
        Set<Map<String, String>> favBefore = favourites(c);
        String recordsBefore = records();

        UserLogedInFragment screen = (UserLogedInFragment) shown(main);
        choose(screen, R.id.txt_backup);
        SweetAlertDialog backedUp = alert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("The backup of Favourite,Playlist & Bookmark completed successfully.", backedUp.getContentText());
        confirm(backedUp);
        // A successful backup also updates the row's label to read "Last On ".
        assertTrue(text(main, R.id.txt_backup).contains("Last On "));

        CommonUtility.removeAllFav(c);
        CommonUtility.saveFavNew(c, "999", "Other", "9", album, "Audio");
        PlaylistRecords.deleteAll(PlaylistRecords.class);
        PlaylistsData.deleteAll(PlaylistsData.class);
        new PlaylistsData("Evening").save();

        choose(screen, R.id.txt_restore);
        SweetAlertDialog restored = alert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("The restore of Favourite,Playlist & Bookmark completed successfully.", restored.getContentText());
        confirm(restored);
        assertTrue(text(main, R.id.txt_restore).contains("Last On "));
        assertEquals(favBefore, favourites(c));
        assertEquals(recordsBefore, records());
    }

    /**
     * The first backup holds only "Katha Saptah". The second backup must also carry a playlist
     * added afterwards and a favourite marked on an evening part the user has not bought. The
     * server's favourite and playlist answers are read to confirm it.
     */
    @Test
    public void backupTakesAFavouritePartThatIsNotBought() {
        Context c = RuntimeEnvironment.getApplication();
        new PlaylistsData("Katha Saptah").save();
        MainActivity main = accountTab(true);
        choose((UserLogedInFragment) shown(main), R.id.txt_backup);
        confirm(alert(SweetAlertDialog.SUCCESS_TYPE));
        new PlaylistsData("Sandhya Path").save();

        main.findViewById(R.id.bt_video).performClick();
        // Row 1 of the video list opens the purchased-detail screen, and its row 1 is the evening
        // part that gets marked.
        TestSupport.waitForRows(main, R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.ll_view).performClick();
        VideoPurchasedDetailActivity detail = TestSupport.startNext(main, VideoPurchasedDetailActivity.class);
        View evening = TestSupport.waitForRows(detail, R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ram Katha Day 1 Evening", text(evening, R.id.txt_title));
        evening.findViewById(R.id.fav).performClick();
        // Finishing the detail screen returns to main, where the account tab is opened again for
        // the second backup.
        detail.finish();
        main.findViewById(R.id.bt_user).performClick();
        choose((UserLogedInFragment) shown(main), R.id.txt_backup);
        assertEquals("The backup of Favourite,Playlist & Bookmark completed successfully.",
                alert(SweetAlertDialog.SUCCESS_TYPE).getContentText());
        assertTrue(TestSupport.asUser(c, CommonUtility.BASE_URL + "favorite", null).contains("Ram Katha Day 1 Evening"));
        assertTrue(TestSupport.asUser(c, CommonUtility.BASE_URL + "playlist", null).contains("Sandhya Path"));
    }

    /**
     * A first successful backup fixes the server copies. Each later backup is made impossible in
     * one part: first the favourites, then the playlists. The server copy of that part must stay
     * unchanged, and no success alert may be showing.
     */
    @Test
    public void aBackupThatCannotBeBuiltKeepsTheServerCopy() {
        Context c = RuntimeEnvironment.getApplication();
        MainActivity main = accountTab(true);
        String album = "{audio_id:'1011',title:'Jaago Prabhat',file:'http://h/t.mp3'}";
        CommonUtility.saveFavNew(c, "101", "Prabhat Bhajan", "1011", album, "Audio");
        PlaylistsData list = new PlaylistsData("Morning");
        list.save();
        new PlaylistRecords(String.valueOf(list.getId()), "Morning", "audio", "1011", "Jaago Prabhat", "Ravi Shah", "",
                "101", "Prabhat Bhajan", "http://h/a.png", "1", "0", "", "[{\"title\":\"Verse\",\"duration\":\"3725000\"}]").save();
        UserLogedInFragment screen = (UserLogedInFragment) shown(main);
        choose(screen, R.id.txt_backup);
        confirm(alert(SweetAlertDialog.SUCCESS_TYPE));
        // The server's favourite and playlist answers after the good backup are kept for later
        // comparison.
        String favs = TestSupport.asUser(c, CommonUtility.BASE_URL + "favorite", null);
        String lists = TestSupport.asUser(c, CommonUtility.BASE_URL + "playlist", null);

        // A video favourite whose data is not a video: the favourites backup cannot be built.
        CommonUtility.saveFavNew(c, "201", "Ram Katha Day 1", "2011", "{video_id:'2011',title:'Day 1',url:'http://h/v.mp4'}", "Video");
        choose(screen, R.id.txt_backup);
        TestSupport.settle();
        assertEquals(favs, TestSupport.asUser(c, CommonUtility.BASE_URL + "favorite", null));

        // A bookmark with no time: the playlist backup cannot be built.
        CommonUtility.removeAllFav(c);
        CommonUtility.saveFavNew(c, "101", "Prabhat Bhajan", "1011", album, "Audio");
        new PlaylistRecords(String.valueOf(list.getId()), "Morning", "audio", "1012", "Second", "Ravi Shah", "",
                "101", "Prabhat Bhajan", "http://h/a.png", "1", "0", "", "[{\"title\":\"Verse\",\"duration\":\"\"}]").save();
        choose(screen, R.id.txt_backup);
        TestSupport.settle();
        assertEquals(lists, TestSupport.asUser(c, CommonUtility.BASE_URL + "playlist", null));
        // Besides the unchanged server copy, no success alert may be showing for the failed
        // backup.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Stores one cart item through saveSharePrefValue before signing out. Sign-out must clear the
     * login flag, the stored user info and that stored item. It must also leave loginFragment
     * showing, with no UserLogedInFragment kept anywhere in the manager, including under the back
     * stack.
     */
    @Test
    public void signOutClearsLoginAndCartAndShowsTheLoginScreen() {
        MainActivity main = accountTab(true);
        CommonUtility.saveSharePrefValue(main, new Gson().fromJson("{id:101,name:'Prabhat Bhajan'}", Videos.class));
        main.findViewById(R.id.sign_out).performClick();
        confirm(alert(SweetAlertDialog.SUCCESS_TYPE));
        assertFalse(login(main).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false));
        assertEquals("", CommonUtility.getUserInfo(main));
        assertTrue(CommonUtility.getSharedPreferencesValue(main).isEmpty());
        assertTrue(shown(main) instanceof loginFragment);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof UserLogedInFragment);
        }
    }

    /**
     * Online is the default choice. Tapping offline saves "offline" as the mode. Leaving for the
     * bt_option tab and coming back rebuilds the account view, whose radio must reflect the saved
     * mode rather than the default.
     */
    @Test
    public void onlineOfflineChoiceIsKept() {
        MainActivity main = accountTab(true);
        assertTrue(((RadioButton) main.findViewById(R.id.rbonline)).isChecked());
        main.findViewById(R.id.rboffline).performClick();
        assertEquals("offline", CommonUtility.getMode(main));
        main.findViewById(R.id.bt_option).performClick();
        TestSupport.settle();
        main.findViewById(R.id.bt_user).performClick();
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rboffline)).isChecked());
        main.findViewById(R.id.rbonline).performClick();
        assertEquals("online", CommonUtility.getMode(main));
    }
}
