/*
 * Drives MainActivity's home screen through Robolectric: the bottom section buttons, the overflow
 * menu, the home lists and sub-tabs, the offline snackbar and the Back key. Each test starts the
 * app with TestSupport.startApp("IN"), acts by clicks, tab selections and menu clicks, and reads
 * the outcome from the fragment in a container, the next started activity's intent, the latest
 * toast or the latest dialog. Whether TestSupport.signIn runs, and whether it runs before or after
 * start, decides which tests see login prompts and which see the real screens. Network answers
 * come from TestSupport.backend(); its hold and errorPageFor fields delay or fail requests and are
 * cleared again within the test.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.fendalin.hariparivar.TestSupport.icon;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.concurrent.Semaphore;

import org.fendalin.hariparivar.fragment.AudioFragment;
import org.fendalin.hariparivar.fragment.FreeProductFragment;
import org.fendalin.hariparivar.fragment.ParamrutFragment;
import org.fendalin.hariparivar.fragment.PlaylistFragment;
import org.fendalin.hariparivar.fragment.UserFragment;
import org.fendalin.hariparivar.fragment.VideoFragment;
import org.fendalin.hariparivar.fragment.YoutubeSHAFragment;
import org.fendalin.hariparivar.fragment_user.loginFragment;
import org.fendalin.hariparivar.model.Videos;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 2-10 of the home screen, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs TestSupport.settle before the lookup because a click's fragment change may not yet be
     * applied. It then returns whatever fragment now fills the container, or null when it is
     * empty.
     */
    private static Fragment shown(MainActivity main, int container) {
        TestSupport.settle();
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * Scrolls first and then lays the list out, so the row has a bound view holder. Without this,
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the click
     * would throw.
     */
    private static void tap(RecyclerView list, int row, int id) {
        list.scrollToPosition(row);
        TestSupport.layout(list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /**
     * The option section is the default at start, so its icon is lit before any tap. Each later
     * tap replaces the fragment in fragment_place and lights the tapped icon. After the audio tap
     * the option icon is checked to have gone inactive. No one is signed in, so the user button
     * shows loginFragment.
     */
    @Test
    public void bottomButtonsSwapSectionsAndLightTheirIcon() {
        MainActivity main = TestSupport.startApp("IN");
        assertEquals(R.drawable.ic_notification_active, icon(main.findViewById(R.id.bt_option)));

        main.findViewById(R.id.bt_audio).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof AudioFragment);
        assertEquals(R.drawable.ic_audios_active, icon(main.findViewById(R.id.bt_audio)));
        assertEquals(R.drawable.ic_notification_inactive, icon(main.findViewById(R.id.bt_option)));

        main.findViewById(R.id.bt_video).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof VideoFragment);
        assertEquals(R.drawable.ic_videos_active, icon(main.findViewById(R.id.bt_video)));

        main.findViewById(R.id.bt_user).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        assertEquals(R.drawable.ic_profile_active, icon(main.findViewById(R.id.bt_user)));

        main.findViewById(R.id.bt_option).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof FreeProductFragment);
        assertEquals(R.drawable.ic_notification_active, icon(main.findViewById(R.id.bt_option)));
    }

    /** The home list left, and the audio and video lists turned with the phone, before their answers come. */
    @Test
    public void listsAnsweredAfterTheirScreenIsGoneLeaveTheNewScreensWorking() {
        // Besides main, three more MainActivity instances are built from the same intent and reach
        // their lists through the audio, audio tab 1 and video buttons.
        MainActivity main = TestSupport.startApp("IN");
        main.findViewById(R.id.bt_audio).performClick();
        ActivityController<MainActivity> pravachan = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        pravachan.get().findViewById(R.id.bt_audio).performClick();
        ActivityController<MainActivity> bhajan = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        ActivityController<MainActivity> video = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        TestSupport.settle();
        // A slow network: the answers wait until the gate opens.
        Semaphore gate = new Semaphore(0);
        TestSupport.backend().hold = gate;
        ((TabLayout) pravachan.get().findViewById(R.id.tab_audio)).getTabAt(1).select();
        main.findViewById(R.id.bt_option).performClick();
        bhajan.get().findViewById(R.id.bt_audio).performClick();
        video.get().findViewById(R.id.bt_video).performClick();
        idle();
        // Waits until at least five requests are blocked, so every list's request is in flight
        // before its screen goes away.
        TestSupport.waitFor(() -> TestSupport.backend().held.get() >= 5);
        // Order matters. Main leaves the home list and the three others are recreated while their
        // answers are still held, so those answers arrive for screens that no longer exist.
        main.findViewById(R.id.bt_user).performClick();
        idle();
        pravachan.recreate();
        bhajan.recreate();
        video.recreate();
        // hold is cleared before the gate opens, so requests sent after this point are not put on
        // hold by this test.
        TestSupport.backend().hold = null;
        gate.release();
        TestSupport.settle();
        // Each recreated instance must still fill its own list, which waitForRows waits for before
        // the row count is read.
        assertTrue(TestSupport.waitForRows(pravachan.get(), R.id.recycler_Audio).getAdapter().getItemCount() > 0);
        assertTrue(TestSupport.waitForRows(bhajan.get(), R.id.recycler_Audio).getAdapter().getItemCount() > 0);
        assertTrue(TestSupport.waitForRows(video.get(), R.id.recycler_view).getAdapter().getItemCount() > 0);
    }

    /**
     * The guest tap shows the warning dialog and leaves FreeProductFragment in place with no
     * playlist list. After signIn on the application context, a tap on the same activity instance
     * opens PlaylistFragment, so the login state is read at tap time rather than at start.
     */
    @Test
    public void playlistTabNeedsLogin() {
        MainActivity guest = TestSupport.startApp("IN");
        guest.findViewById(R.id.bt_now_playing).performClick();
        assertEquals("WARNING !!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertTrue(shown(guest, R.id.fragment_place) instanceof FreeProductFragment);
        assertNull(guest.findViewById(R.id.recycler_view_playlist));

        TestSupport.signIn(RuntimeEnvironment.getApplication());
        guest.findViewById(R.id.bt_now_playing).performClick();
        assertTrue(shown(guest, R.id.fragment_place) instanceof PlaylistFragment);
        assertEquals(R.drawable.ic_song_playlist_active, icon(guest.findViewById(R.id.bt_now_playing)));
    }

    /**
     * For a guest, search and places answer only with a toast. now_playing also answers with a
     * toast, because nothing has been played in this test.
     */
    @Test
    public void menuItemsOpenTheirScreensOrAskForLogin() {
        MainActivity main = TestSupport.startApp("IN");
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals("Not Allow to Search without Login.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.places);
        assertEquals("Not Allow to Access without Login.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.now_playing);
        assertEquals("Nothing Playing right now.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes and returns the oldest queued start, so null here shows
        // that none of the three menu taps started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main).clickMenuItem(R.id.aboutus);
        AboutUsActivity about = TestSupport.startNext(main, AboutUsActivity.class);
        assertNotNull(about.findViewById(android.R.id.content));

        // The profile item switches sections like the bottom user button does, including lighting
        // that button's icon.
        shadowOf(main).clickMenuItem(R.id.user_profile);
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        assertEquals(R.drawable.ic_profile_active, icon(main.findViewById(R.id.bt_user)));

        // The same activity, signed in without a restart, now lets search start SearchActivity.
        TestSupport.signIn(main);
        shadowOf(main).clickMenuItem(R.id.action_search);
        TestSupport.startNext(main, SearchActivity.class);
    }

    /**
     * The latest list holds four rows. The first row's price text begins with "INR" and the live
     * button stays hidden for a guest.
     */
    @Test
    public void guestLatestRowOpensVideoOrAlbum() {
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView latest = TestSupport.waitForRows(main, R.id.recycler_New);
        assertEquals(4, latest.getAdapter().getItemCount());
        View first = latest.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(first, R.id.txt_rs).startsWith("INR"));
        assertEquals(View.GONE, main.findViewById(R.id.txt_live).getVisibility());

        // The row's category decides both the target screen and the extra key. A "Video" row opens
        // VideoPurchasedDetailActivity with list_data, while row 1, an "Audio" row, opens
        // AudioDetailActivity with audioValue.
        tap(latest, 0, R.id.ll_view);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPurchasedDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Video", ((Videos) video.getParcelableExtra("list_data")).getCategory());

        tap(latest, 1, R.id.txt_view);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Audio", ((Videos) album.getParcelableExtra("audioValue")).getCategory());
    }

    @Test
    public void signedInHomeShowsLiveButtonThatOpensTheStream() {
        // Signing in before the app starts is what makes the live button appear.
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        TestSupport.waitForRows(main, R.id.recycler_New);
        final View live = main.findViewById(R.id.txt_live);
        // The button becomes visible only some time after the list has loaded, so the test polls
        // for it instead of checking once.
        TestSupport.waitFor(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        LiveStreamActivity stream = TestSupport.startNext(main, LiveStreamActivity.class);
        ShadowVideoView video = shadowOf((VideoView) stream.findViewById(R.id.video_view));
        // The stream screen points its VideoView at CommonUtility.HOST plus media/live.mp4, starts
        // playback and stays open.
        assertEquals(CommonUtility.HOST + "media/live.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(stream.isFinishing());
    }

    @Test
    public void subTabsShowYoutubeListAndFreeAudio() {
        MainActivity main = TestSupport.startApp("IN");
        // The clip list is the default sub-tab. A tap on its first row opens the player screen
        // with that clip's title and loads the embed URL built from the clip id.
        assertTrue(shown(main, R.id.frame_freeProducts) instanceof YoutubeSHAFragment);
        RecyclerView youtube = TestSupport.waitForRows(main, R.id.recycler_youtube);
        View row = youtube.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Morning Satsang Clip", text(row, R.id.txt_title));
        row.performClick();
        YouTubeVideoPlayActivity player = TestSupport.startNext(main, YouTubeVideoPlayActivity.class);
        assertEquals("Morning Satsang Clip", text(player, R.id.txt_title));
        assertEquals("https://www.youtube.com/embed/ytClip00001", shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
        // A clip with only a high thumbnail is titled and opens; one with no snippet, in a reused row, shows and opens nothing.
        TestSupport.layout(youtube);
        row = youtube.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bhajan Sandhya Clip", text(row, R.id.txt_title));
        row.performClick();
        assertEquals("ytClip00002", shadowOf(main).getNextStartedActivity().getStringExtra("videoID"));
        // The list is sized to exactly one row's height, so only one or two rows fit and scrolling
        // has to rebind recycled rows to other positions.
        int h = row.getHeight();
        youtube.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        youtube.layout(0, 0, 1080, h);
        // Expected titles by adapter position. Position 4 is the clip with no snippet, which must
        // show an empty title.
        String[] titles = {"Morning Satsang Clip", "Bhajan Sandhya Clip", "Festival Greetings", "Evening Aarti Clip", ""};
        // Each step moves half a row. Steps 0-9 give step/10%2 == 0 and scroll down, steps 10-19
        // give 1 and scroll up, and steps 20-29 scroll down again. Every attached row is then
        // checked against the title for its own position, so a reused row never keeps an old
        // clip's title.
        for (int step = 0; step < 30; step++) {
            youtube.scrollBy(0, (step / 10 % 2 == 0 ? h : -h) / 2);
            for (int i = 0; i < youtube.getChildCount(); i++) {
                assertEquals(titles[youtube.getChildAdapterPosition(youtube.getChildAt(i))], text(youtube.getChildAt(i), R.id.txt_title));
            }
        }
        // Tapping the no-snippet clip must start nothing.
        youtube.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        ((TabLayout) main.findViewById(R.id.tab_audioVideo)).getTabAt(1).select();
        // The second sub-tab swaps the same frame to ParamrutFragment, whose free-audio list fills
        // from the backend.
        assertTrue(shown(main, R.id.frame_freeProducts) instanceof ParamrutFragment);
        assertTrue(TestSupport.waitForRows(main, R.id.recycler_audio).getAdapter().getItemCount() > 0);

        // A failed free-audio request stops the spinner and says so.
        TestSupport.backend().errorPageFor = "audio/free";
        ((TabLayout) main.findViewById(R.id.tab_audioVideo)).getTabAt(0).select();
        ((TabLayout) main.findViewById(R.id.tab_audioVideo)).getTabAt(1).select();
        // Settles before clearing errorPageFor, so the new request is answered while the error is
        // still set.
        TestSupport.settle();
        TestSupport.backend().errorPageFor = null;
        assertEquals(View.GONE, main.findViewById(R.id.item_progress_bar).getVisibility());
        assertEquals("No Internet connection or Something went wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSnackbarLeadsToTheAccountScreen() {
        // The active network is removed before the app starts, so the app finds no connection when
        // it starts and offers the snackbar.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = TestSupport.startApp("IN");
        idle();
        TextView action = main.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("View", action.getText().toString());
        action.performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        // The snackbar action opens the account section: loginFragment fills fragment_place, and
        // the manager's first fragment is a UserFragment.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof UserFragment);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        // A guest's add to cart on row 0 of audio tab 1 asks for confirmation and then shows
        // loginFragment.
        MainActivity main = TestSupport.startApp("IN");
        // The login a guest's add to cart opens comes on the back stack: Back returns to the list.
        tap(AudioJobsTest.audioTab(main, 1), 0, R.id.add_to_cart);
        TestSupport.confirm((SweetAlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        // The first Back pops the login back to AudioFragment, with tab 1 still selected. The next
        // Back only shows the exit toast, and the one after it finishes the activity.
        main.onBackPressed();
        assertTrue(shown(main, R.id.fragment_place) instanceof AudioFragment);
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_audio)).getSelectedTabPosition());
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
