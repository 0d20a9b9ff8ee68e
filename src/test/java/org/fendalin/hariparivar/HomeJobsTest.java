package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-10 of the home screen, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity main, int container) {
        TestSupport.settle();
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView rows(final MainActivity main, final int id) {
        TestSupport.waitFor(() -> main.findViewById(id) != null);
        return TestSupport.waitForRows(main, id);
    }

    private static void tap(RecyclerView list, int row, int id) {
        list.scrollToPosition(row);
        TestSupport.layout(list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void bottomButtonsSwapSectionsAndLightTheirIcon() {
        MainActivity main = TestSupport.startApp("IN");
        assertEquals(R.drawable.ic_notification_active, icon(main, R.id.bt_option));

        main.findViewById(R.id.bt_audio).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof AudioFragment);
        assertEquals(R.drawable.ic_audios_active, icon(main, R.id.bt_audio));
        assertEquals(R.drawable.ic_notification_inactive, icon(main, R.id.bt_option));

        main.findViewById(R.id.bt_video).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof VideoFragment);
        assertEquals(R.drawable.ic_videos_active, icon(main, R.id.bt_video));

        main.findViewById(R.id.bt_user).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        assertEquals(R.drawable.ic_profile_active, icon(main, R.id.bt_user));

        main.findViewById(R.id.bt_option).performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof FreeProductFragment);
        assertEquals(R.drawable.ic_notification_active, icon(main, R.id.bt_option));
    }

    @Test
    public void playlistTabNeedsLogin() {
        MainActivity guest = TestSupport.startApp("IN");
        guest.findViewById(R.id.bt_now_playing).performClick();
        assertEquals("WARNING !!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertTrue(shown(guest, R.id.fragment_place) instanceof FreeProductFragment);

        TestSupport.signIn(RuntimeEnvironment.getApplication());
        guest.findViewById(R.id.bt_now_playing).performClick();
        assertTrue(shown(guest, R.id.fragment_place) instanceof PlaylistFragment);
        assertEquals(R.drawable.ic_song_playlist_active, icon(guest, R.id.bt_now_playing));
    }

    @Test
    public void menuItemsOpenTheirScreensOrAskForLogin() {
        MainActivity main = TestSupport.startApp("IN");
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals("Not Allow to Search without Login.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.places);
        assertEquals("Not Allow to Access without Login.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.now_playing);
        assertEquals("Nothing Playing right now.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main).clickMenuItem(R.id.aboutus);
        AboutUsActivity about = TestSupport.startNext(main, AboutUsActivity.class);
        assertNotNull(about.findViewById(android.R.id.content));

        shadowOf(main).clickMenuItem(R.id.user_profile);
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        assertEquals(R.drawable.ic_profile_active, icon(main, R.id.bt_user));

        TestSupport.signIn(main);
        shadowOf(main).clickMenuItem(R.id.action_search);
        TestSupport.startNext(main, SearchActivity.class);
    }

    @Test
    public void guestLatestRowOpensVideoOrAlbum() {
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView latest = rows(main, R.id.recycler_New);
        assertEquals(4, latest.getAdapter().getItemCount());
        View first = latest.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) first.findViewById(R.id.txt_rs)).getText().toString().startsWith("INR"));
        assertEquals(View.GONE, main.findViewById(R.id.txt_live).getVisibility());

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
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        rows(main, R.id.recycler_New);
        final View live = main.findViewById(R.id.txt_live);
        TestSupport.waitFor(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        LiveStreamActivity stream = TestSupport.startNext(main, LiveStreamActivity.class);
        assertEquals(CommonUtility.HOST + "media/live.mp4", stream.getIntent().getStringExtra("url"));
    }

    @Test
    public void subTabsShowYoutubeListAndFreeAudio() {
        MainActivity main = TestSupport.startApp("IN");
        assertTrue(shown(main, R.id.frame_freeProducts) instanceof YoutubeSHAFragment);
        RecyclerView youtube = rows(main, R.id.recycler_youtube);
        View row = youtube.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Morning Satsang Clip", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        row.performClick();
        YouTubeVideoPlayActivity player = TestSupport.startNext(main, YouTubeVideoPlayActivity.class);
        assertEquals("ytClip00001", player.getIntent().getStringExtra("videoID"));

        ((TabLayout) main.findViewById(R.id.tab_audioVideo)).getTabAt(1).select();
        assertTrue(shown(main, R.id.frame_freeProducts) instanceof ParamrutFragment);
        assertTrue(rows(main, R.id.recycler_audio).getAdapter().getItemCount() > 0);
    }

    @Test
    public void offlineSnackbarLeadsToTheAccountScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = TestSupport.startApp("IN");
        idle();
        TextView action = main.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("View", action.getText().toString());
        action.performClick();
        assertTrue(shown(main, R.id.fragment_place) instanceof loginFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof UserFragment);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = TestSupport.startApp("IN");
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
