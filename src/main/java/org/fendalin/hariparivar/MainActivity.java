/*
 * Hosts the home screen: a toolbar, a five-button bottom tab bar and one container,
 * fragment_place, whose fragment each tab or menu item replaces. Login state and the last played
 * track come from two SharedPreferences files, PREFS_LOGIN and AUDIO_DETAIL. On start, a logged-in
 * user with a stored track is offered a bottom sheet to resume it. Resuming and the now-playing
 * menu item load the album list, position and image into AppController before opening
 * AudioPlayerActivity. Network calls show a blocking progress dialog with showDialog and close it
 * with cancelDialog, which must come after it.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medialablk.easygifview.EasyGifView;
import com.orm.SugarDb;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.fendalin.hariparivar.fragment.AudioFragment;
import org.fendalin.hariparivar.fragment.FreeProductFragment;
import org.fendalin.hariparivar.fragment.PlaylistFragment;
import org.fendalin.hariparivar.fragment.UserFragment;
import org.fendalin.hariparivar.fragment.VideoFragment;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.AlbumsList;
import org.fendalin.hariparivar.model.AudioDetail;
import org.fendalin.hariparivar.model.AudioDetailList;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

/**
 * Handles every tab click itself; onCreate registers this activity as the listener of all five
 * buttons.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same object as this, set in onCreate; used for Toasts, Picasso and the connection check.
     */
    Context context;
    @Bind(R.id.bt_now_playing)
    ImageView bt_now_playing;
    @Bind(R.id.bt_user)
    ImageView bt_user;
    @Bind(R.id.bt_audio)
    ImageView bt_audio;
    @Bind(R.id.bt_video)
    ImageView bt_video;
    @Bind(R.id.bt_option)
    ImageView bt_option;
    /**
     * fr, fm and fragmentTransaction hold only the last fragment and transaction built; each tab
     * click or menu choice overwrites them, so nothing carries over between clicks.
     */
    Fragment fr;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    /**
     * Login preferences from PREFS_LOGIN. KEY_IS_USER_LOGIN is read from here right before each
     * login-gated action, so a login made in another screen takes effect without a restart.
     */
    SharedPreferences preferences;
    /**
     * Set by the first Back press and cleared 2000 ms later by the Handler in onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Filled in onCreate from FirebaseInstanceId; it may be null while the token is still being
     * generated.
     */
    String refreshedToken = "";
    /**
     * Latest progress dialog. showDialog replaces it on every call, and cancelDialog dismisses
     * only this one.
     */
    Dialog alertDialog;
    SlackLoadingView loading_view;
    /**
     * Null until onPrepareOptionsMenu stores the options menu; ChangeNowPlayingStatus does nothing
     * while it is null.
     */
    Menu menu = null;
    /**
     * Cached copy of KEY_IS_USER_LOGIN, refreshed from preferences right before each check.
     */
    boolean isUserLogin = false;
    /**
     * Album list restored from the saved list_data by checkLastTrackPlayed. The video branch of
     * the resume sheet passes it to AppController again.
     */
    ArrayList<Album> myModelList = new ArrayList<>();
    Toolbar mToolbar;
    boolean isAcitivtyReCreted = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the binder looks up the tab buttons in the
        // inflated layout and fails if one is missing.
        ButterKnife.bind(this);
        context = this;
        // Any exception in this block is only printed. A failure at one step leaves the later
        // steps undone, including attaching the tab listeners.
        try {
            preferences = getSharedPreferences(CommonUtility.PREFS_LOGIN, 0);
            SugarDb db = new SugarDb(this);
            // Runs SugarDb's onCreate against its database on every launch of this activity.
            db.onCreate(db.getDB());
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the
            // line before.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Only on a fresh start. After recreation the FragmentManager restores the fragment
            // that was showing, and adding the default here would replace it.
            if (savedInstanceState == null) {
                Fragment eventFragment = new FreeProductFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, eventFragment);
                fragmentTransaction.commit();
                // Marks the notification tab active to match FreeProductFragment, the default
                // fragment.
                bt_option.setImageResource(R.drawable.ic_notification_active);
            }
            // Runs on every onCreate, recreation included, so the resume sheet appears again after
            // a configuration change while its flag is still set.
            checkLastTrackPlayed();
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.e("MYTOKEN : ", "tk : " + refreshedToken);
            bt_now_playing.setOnClickListener(this);
            bt_audio.setOnClickListener(this);
            bt_option.setOnClickListener(this);
            bt_user.setOnClickListener(this);
            bt_video.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {

        // Every tab replaces the fragment without addToBackStack, so Back from a tab goes to the
        // exit check rather than to the previous tab. resetTabIcons must run before the active
        // icon is set, or the reset would overwrite it.
        switch (v.getId()) {
            case R.id.bt_audio:
                fr = new AudioFragment();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, fr);
                fragmentTransaction.commit();
                resetTabIcons();
                bt_audio.setImageResource(R.drawable.ic_audios_active);
                break;
            case R.id.bt_video:
                fr = new VideoFragment();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, fr);
                fragmentTransaction.commit();
                resetTabIcons();
                bt_video.setImageResource(R.drawable.ic_videos_active);
                break;
            case R.id.bt_now_playing:
                // Read at click time. Without login, the fragment and tab icons stay as they are
                // and only a warning dialog is shown.
                isUserLogin = preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
                if (isUserLogin) {
                    fr = new PlaylistFragment();
                    fm = getSupportFragmentManager();
                    fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_place, fr);
                    fragmentTransaction.commit();
                    resetTabIcons();
                    bt_now_playing.setImageResource(R.drawable.ic_song_playlist_active);
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING !!")
                            .setContentText("You have to login to avail this section.")
                            .setConfirmText("OK")
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                }

                break;
            case R.id.bt_user:
                fr = new UserFragment();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, fr);
                fragmentTransaction.commit();
                resetTabIcons();
                bt_user.setImageResource(R.drawable.ic_profile_active);
                break;
            case R.id.bt_option:
                fr = new FreeProductFragment();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, fr);
                fragmentTransaction.commit();
                resetTabIcons();
                bt_option.setImageResource(R.drawable.ic_notification_active);
                break;
        }
    }

    /**
     * Sets all five tab icons to their inactive drawables. Each caller then marks one tab active,
     * so exactly one shows active afterwards.
     */
    public void resetTabIcons() {
        bt_option.setImageResource(R.drawable.ic_notification_inactive);
        bt_video.setImageResource(R.drawable.ic_videos_inactive);
        bt_audio.setImageResource(R.drawable.ic_audios_inactive);
        bt_user.setImageResource(R.drawable.ic_profile_inactive);
        bt_now_playing.setImageResource(R.drawable.ic_song_playlist_inactive);
    }

    /**
     * Offers to resume the last track in a bottom sheet, only when the user is logged in and
     * AUDIO_DETAIL holds is_song_record_insert as true.
     */
    public void checkLastTrackPlayed() {
        try {
            // This local shadows the login preferences field; the field is reached as
            // this.preferences or MainActivity.this.preferences.
            final SharedPreferences preferences = getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0);

            boolean hasLastSong = preferences.getBoolean("is_song_record_insert", false);
            isUserLogin = this.preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
            if (isUserLogin && hasLastSong) {

                final BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(R.layout.dialog_last_played_song);
                ImageView img_album = dialog.findViewById(R.id.img_album);
                ImageView img_close = dialog.findViewById(R.id.img_close);
                TextView title = dialog.findViewById(R.id.title);
                TextView artist = dialog.findViewById(R.id.artist);
                TextView time = dialog.findViewById(R.id.time);
                LinearLayout ll_song = dialog.findViewById(R.id.ll_song);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag stops the sheet from appearing on later starts.
                        // Tapping the song row instead leaves the flag set.
                        preferences.edit().putBoolean("is_song_record_insert", false).apply();
                        dialog.dismiss();
                    }
                });
                // Stored values are Strings, and the numeric ones (Position, last_position) are
                // parsed further down; missing keys fall back to these defaults.
                String img = preferences.getString("Album_Image", "");
                String pos = preferences.getString("Position", "0");
                String lastsongpos = preferences.getString("last_position", "0");
                String listData = preferences.getString("list_data", "");
                final String albumName = preferences.getString("Album_Name", "");
                final String albumid = preferences.getString("AlbumID", "0");
                final String isDownloadable = preferences.getString("is_downloadable", "0");
                final String audio_id = preferences.getString("Album_id", "0");
                final String type = preferences.getString("type", "audio");

                // Album art is loaded with memory and network caches off, so it is fetched fresh
                // each time. With no stored URL, the app logo is shown instead.
                if (!img.equalsIgnoreCase("")) {
                    Picasso.with(context).load(img).
                            placeholder(R.drawable.loading_thumb_audio).
                            fit()
                            .memoryPolicy(MemoryPolicy.NO_CACHE).
                            networkPolicy(NetworkPolicy.NO_CACHE).
                            into(img_album);
                } else {
                    Picasso.with(context).load(R.mipmap.ic_final_logo).
                            placeholder(R.drawable.loading_thumb_audio).
                            fit().into(img_album);
                }

                // With no list_data, the title, artist and time views keep the layout's own text.
                if (CommonUtility.stringHasValue(listData)) {
                    Type listType = new TypeToken<ArrayList<Album>>() {
                    }.getType();
                    myModelList = new Gson().fromJson(listData, listType);
                    if (myModelList != null && myModelList.size() > 0) {
                        // The restored list is handed to AppController as soon as the sheet is
                        // built, before the user taps anything.
                        AppController.setAlbumList(myModelList);
                        // pos indexes the restored list. An index outside it throws, the outer
                        // catch then skips dialog.show, and no sheet appears.
                        Album myModel = myModelList.get(Integer.parseInt(pos));
                        // Formats the saved millisecond offset as hh:mm:ss by subtracting whole
                        // hours and whole minutes. For example, last_position 3725000 gives 1
                        // hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as
                        // 01:02:05.
                        String timeFriendly = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(Long.parseLong(lastsongpos)),
                                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(lastsongpos)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Long.parseLong(lastsongpos))),
                                TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(lastsongpos)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(lastsongpos))));
                        title.setText(myModel.getTitle());
                        artist.setText(myModel.getArtist());
                        time.setText(timeFriendly);
                    }
                }
                ll_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login and connection are checked at tap time. Without a connection a
                        // Toast shows and the sheet stays open; when connected but logged out, the
                        // sheet just closes.
                        isUserLogin = MainActivity.this.preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
                        if (CommonUtility.hasConnection(context)) {
                            if (isUserLogin) {
                                // A video entry opens the player at once from the stored state.
                                // Any other type first fetches the album's details from the
                                // server.
                                if (type.equalsIgnoreCase("video")) {
                                    // The player reads the list, position and image from
                                    // AppController, so they are set before the start and the
                                    // Intent carries an empty list_data.
                                    AppController.setAudioPosition(Integer.valueOf(pos));
                                    AppController.setAudioAlbumImage(img);
                                    AppController.setAlbumList(myModelList);
                                    Intent intent1 = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                                    intent1.putExtra("is_downloadable", isDownloadable);
                                    intent1.putExtra("Album_Image", "");
                                    intent1.putExtra("Position", 0);
                                    intent1.putExtra("Album_Name", albumName);
                                    intent1.putExtra("Album_id", albumid);
                                    // current_pos is the saved offset in milliseconds, parsed as a
                                    // long, at which playback resumes.
                                    intent1.putExtra("current_pos", Long.parseLong(lastsongpos));
                                    intent1.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
                                    intent1.putExtra("is_from_video", type.equalsIgnoreCase("video") ? "1" : "0");
                                    MainActivity.this.startActivity(intent1);
                                } else {
                                    // audio_id comes from the Album_id preference, and lastsongpos
                                    // is passed on as the resume offset.
                                    serviceGetUserAudioListDetailRequest(audio_id, lastsongpos);
                                }
                            }
                            dialog.dismiss();
                        } else {
                            Toast.makeText(MainActivity.this.context, "Pls,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches audio_id/{id} with the stored API key, fills AppController with the album's track
     * list and opens AudioPlayerActivity at lastPos. The progress dialog stays up until the
     * response or error listener runs.
     */
    private void serviceGetUserAudioListDetailRequest(final String id, final String lastPos) {
        showDialog();
        String api = CommonUtility.BASE_URL + "audio_id/" + id;
        StringRequest getRequest = new StringRequest(Request.Method.GET, api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("api==>", response);
                            Gson gson = new Gson();
                            AudioDetailList detailList = gson.fromJson(response, AudioDetailList.class);
                            // Continues only when the error field equals false; otherwise nothing
                            // opens and the dialog just closes. The first entry of data is taken
                            // as the album.
                            if (detailList.getError().equals(false)) {
                                AudioDetail audioDetail = detailList.getData().get(0);
                                final AlbumsList mAlbumsList = detailList.getData().get(0).getAlbumList();
                                if (mAlbumsList.getData() != null) {
                                    if (mAlbumsList.getData().size() > 0) {
                                        // Finds the index of the track whose audio_id equals id,
                                        // ignoring case, or 0 if none does. For tracks with ids a,
                                        // b and c and id b, the position becomes 1; the else
                                        // branch only resets to 0 until a match breaks the loop.
                                        for (int pos = 0; pos < mAlbumsList.getData().size(); pos++) {
                                            if (mAlbumsList.getData().get(pos).getAudio_id().equalsIgnoreCase(id)) {
                                                AppController.setAudioPosition(pos);
                                                break;
                                            } else {
                                                AppController.setAudioPosition(0);
                                            }
                                        }
                                    } else {
                                        AppController.setAudioPosition(0);
                                    }
                                } else {
                                    AppController.setAudioPosition(0);
                                }
                                //Modified Image of every audio object in list
                                for (int pos = 0; pos < mAlbumsList.getData().size(); pos++) {
                                    Album mAlbum = mAlbumsList.getData().get(pos);
                                    mAlbum.setAlbum_image(audioDetail.getImage());
                                    mAlbumsList.getData().set(pos, mAlbum);
                                }

                                AppController.setAudioAlbumImage(audioDetail.getImage());
                                AppController.setAlbumList(mAlbumsList.getData());
                                Intent intent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                                // is_downloadable is put only when the field has a value. Any
                                // value other than 1 maps to 0, and an empty field leaves the
                                // extra absent.
                                if (CommonUtility.stringHasValue(detailList.getData().get(0).getIsDownloadable())) {
                                    if (detailList.getData().get(0).getIsDownloadable().equalsIgnoreCase("1")) {
                                        intent.putExtra("is_downloadable", "1");
                                    } else {
                                        intent.putExtra("is_downloadable", "0");
                                    }
                                }
                                intent.putExtra("Album_Image", "");
                                intent.putExtra("Position", 0);
                                intent.putExtra("Album_Name", audioDetail.getName());
                                intent.putExtra("Album_id", audioDetail.getId());
                                // lastPos must parse as a long; a non-number throws into the catch
                                // below, and no player starts.
                                intent.putExtra("current_pos", Long.parseLong(lastPos));
                                intent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
                                MainActivity.this.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after any caught failure, so the dialog closes
                        // whenever a response arrives.
                        cancelDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        // A 401 status goes to checktokenExpired; any other error is only logged.
                        // The dialog is closed in both cases.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            checktokenExpired("");
                        }
                        cancelDialog();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Gson gson = new Gson();
                Login login = gson.fromJson(CommonUtility.getUserInfo(MainActivity.this), Login.class);
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + login.getApiKey());
                return params;
            }
        };
        // Uses the app's own timeout with Volley's default retry count and backoff multiplier.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared request queue. Volley delivers both listeners on the main thread,
        // which is why they can show activities and dismiss dialogs.
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the actions menu; the now-playing icon is chosen later, in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAcitivtyReCreted = true;
        // Refreshes the now-playing icon on every return, since playback may have started or
        // stopped in another screen.
        ChangeNowPlayingStatus();
    }
private boolean isAcitivtyReCreted1 ;
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            // Keeps the menu so ChangeNowPlayingStatus can change the icon outside this callback.
            this.menu = menu;
            final MenuItem menuNPlaying = menu.findItem(R.id.now_playing);

            SharedPreferences preferences = getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0);
            // The icon follows is_audio_playing in AUDIO_DETAIL: active while it is true, plain
            // otherwise, including when the key is absent.
            if (preferences.getBoolean("is_audio_playing", false)) {
                menuNPlaying.setIcon(R.drawable.ic_video_player1_active);
            } else {
                menuNPlaying.setIcon(R.drawable.ic_video_player1);
            }
            // Invalidation happens here at most once while the flag is set, because it is cleared
            // right after. Invalidating on every call would make each prepare schedule another
            // one.
            if (isAcitivtyReCreted1) {
                this.invalidateOptionsMenu();
                supportInvalidateOptionsMenu();
            }
            isAcitivtyReCreted1 = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Sets the icon at once and then invalidates, so the menu is prepared again through
     * onPrepareOptionsMenu. Before the first onPrepareOptionsMenu, menu is null and nothing
     * happens.
     */
    public void ChangeNowPlayingStatus() {
        try {

            if (menu != null) {
                MenuItem menuNPlaying = menu.findItem(R.id.now_playing);
                SharedPreferences preferences = getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0);

                if (preferences.getBoolean("is_audio_playing", false)) {
                    menuNPlaying.setIcon(R.drawable.ic_video_player1_active);
                } else {
                    menuNPlaying.setIcon(R.drawable.ic_video_player1);
                }

                this.invalidateOptionsMenu();
                supportInvalidateOptionsMenu();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Search and places require KEY_IS_USER_LOGIN. When logged out they show a Toast, yet
            // still return true so the item counts as handled.
            isUserLogin = preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
            if (isUserLogin) {
                startActivity(new Intent(this, SearchActivity.class));
            } else {
                Toast.makeText(context, "Not Allow to Search without Login.", Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (id == R.id.aboutus) {
            startActivity(new Intent(this, AboutUsActivity.class));
            return true;
        } else if (id == R.id.action_cart) {
            startActivity(new Intent(this, CartActivity.class));
            return true;
        }
        else if (id == R.id.now_playing) {

            // Reopens the player from what AUDIO_DETAIL holds for the current playback; with
            // is_audio_playing false, only a Toast is shown.
            SharedPreferences preferences = getSharedPreferences(CommonUtility.AUDIO_DETAIL, 0);
            if (preferences.getBoolean("is_audio_playing", false)) {
                String img = preferences.getString("Album_Image", "");
                String pos = preferences.getString("Position", "0");
                String listData = preferences.getString("list_data", "");
                String albumName = preferences.getString("Album_Name", "");
                String albumid = preferences.getString("AlbumID", "0");
                String isDownloadable = preferences.getString("is_downloadable", "0");
                String current_pos = preferences.getString("last_position", "0");
                float playbackSpeed = preferences.getFloat("playback_speed", 1.0f);
                if (CommonUtility.stringHasValue(listData)) {
                    Type listType = new TypeToken<ArrayList<Album>>() {
                    }.getType();
                    ArrayList myModelList = new Gson().fromJson(listData, listType);
                    if (myModelList != null && myModelList.size() > 0) {
                        // The saved list replaces AppController's list only when it parses to a
                        // non-empty list; otherwise the list already there is kept.
                        AppController.setAlbumList(myModelList);
                    }
                }

                // Position must hold an integer string for Integer.valueOf.
                AppController.setAudioPosition(Integer.valueOf(pos));
                AppController.setAudioAlbumImage(img);
                Intent intent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                intent.putExtra("Album_Image", "");
                // Position is put as the stored String here, unlike the int 0 put by the other
                // player launches.
                intent.putExtra("Position", pos);
                intent.putExtra("Album_Name", albumName);
                intent.putExtra("Album_id", albumid);
                intent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
                intent.putExtra("is_downloadable", isDownloadable);
                // Playback speed defaults to 1.0 when none was saved.
                intent.putExtra("playback_speed", playbackSpeed);
                startActivity(intent);

            } else {
                Toast.makeText(context, "Nothing Playing right now.", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.places) {
            isUserLogin = preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
            if (isUserLogin) {
                startActivity(new Intent(this, MapsActivity.class));
            } else {
                Toast.makeText(context, "Not Allow to Access without Login.", Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (id == R.id.user_profile) {
            // Same effect as tapping the user tab: no back stack entry, and the user icon is
            // marked active.
            fr = new UserFragment();
            fm = getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_place, fr);
            fragmentTransaction.commit();
            resetTabIcons();
            bt_user.setImageResource(R.drawable.ic_profile_active);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        Log.e("BACKPRESSED", "Back Action");
        // Flushes pending transactions of the framework FragmentManager before the support back
        // stack is counted below.
        getFragmentManager().executePendingTransactions();

        // With no back stack entry, or only the unnamed one the User tab puts over its empty holder,
        // two presses within 2000 ms are needed to finish; the Handler clears the flag after that
        // window. An entry of LoadFragment is popped.
        int entries = getSupportFragmentManager().getBackStackEntryCount();
        if (entries == 0 || entries == 1 && getSupportFragmentManager().getBackStackEntryAt(0).getName() == null) {

            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            // Popping shows again the fragment under the top entry, such as the one shown before
            // LoadFragment; the tab icons are not changed by the pop.
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Adds to the back stack under a name, so Back pops to the earlier fragment even when this is
     * the only entry. Always marks the user tab active.
     */
    public void LoadFragment(android.support.v4.app.Fragment fragment) {
        fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        // Lets the manager reorder and optimize this replace together with other pending
        // operations and a later pop.
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.replace(R.id.fragment_place, fragment);
        fragmentTransaction.addToBackStack("LoadFragment");
        fragmentTransaction.commit();
        resetTabIcons();
        bt_user.setImageResource(R.drawable.ic_profile_active);
    }

    /**
     * Posts the login form on a background thread. On the main thread, it keeps or clears the
     * saved login according to the reply, then shows FreeProductFragment.
     */
    private void sendPostRequest(String username, String userpass, String pushId) {
        showDialog();
        // A local AsyncTask class that holds a reference to this activity and calls its dialog and
        // fragment methods from onPostExecute.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                // Expects exactly three params, in this order: username, password, push token, as
                // passed by execute below.
                String paramUsername = params[0];
                String paramPassword = params[1];
                String paramsToken = params[2];
                Log.v("check", "*** doInBackground ** paramUsername " + paramUsername);

                HttpClient httpClient = new DefaultHttpClient();

                // In a POST request, we don't pass the values in the URL.
                //Therefore we use only the web page URL as the parameter of the HttpPost argument
                HttpPost httpPost = new HttpPost(CommonUtility.BASE_URL + "login");

                //Things we need to pass with the POST request
                BasicNameValuePair nameValuePair = new BasicNameValuePair("email", paramUsername);
                BasicNameValuePair passwordValuePair = new BasicNameValuePair("password", paramPassword);
                BasicNameValuePair tokenValuePair = new BasicNameValuePair("token", paramsToken);
                // The form always carries four fields; device_type is fixed to Android.
                BasicNameValuePair deviceTypeValuePair = new BasicNameValuePair("device_type", "Android");
                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                nameValuePairList.add(nameValuePair);
                nameValuePairList.add(passwordValuePair);
                nameValuePairList.add(tokenValuePair);
                nameValuePairList.add(deviceTypeValuePair);

                try {
                    // UrlEncodedFormEntity is an entity composed of a list of url-encoded pairs.
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);

                    // setEntity() hands the entity (here it is urlEncodedFormEntity) to the request.
                    httpPost.setEntity(urlEncodedFormEntity);

                    try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);

                        InputStream inputStream = httpResponse.getEntity().getContent();

                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                        StringBuilder stringBuilder = new StringBuilder();

                        String bufferedStrChunk = null;

                        // readLine drops line breaks, so a multi-line body arrives joined into one
                        // line before Gson parses it.
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }

                        return stringBuilder.toString();

                    } catch (ClientProtocolException cpe) {
                        System.out.println("First Exception caz of HttpResponese :" + cpe);
                        cpe.printStackTrace();
                    } catch (IOException ioe) {
                        System.out.println("Second Exception caz of HttpResponse :" + ioe);
                        ioe.printStackTrace();
                    }

                } catch (UnsupportedEncodingException uee) {
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
                    uee.printStackTrace();
                }

                // Any network or encoding failure returns null, and onPostExecute then only closes
                // the dialog.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) {
                    cancelDialog();
                    return;
                }

                // A body of exactly working is treated as carrying no login data and is only
                // logged.
                if (result.equals("working")) {

                    cancelDialog();
                    Log.v("Login Error", result);

                } else {
                    cancelDialog();
                    Log.v("Login Status", result);
                    Gson gson = new Gson();
                    Login mModel = gson.fromJson(result, Login.class);
                    // When the reply's error field is anything but false, the saved login and all
                    // other shared values are cleared, leaving the user logged out.
                    if (!mModel.getError().equals(false)) {
                        Log.e("Login error", result);
                        SharedPreferences.Editor editor = getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).edit();
                        editor.clear();
                        editor.apply();
                        CommonUtility.removeSharedPreferencesALLValue(MainActivity.this);
                    }
                    // FreeProductFragment is shown after either outcome, with the notification tab
                    // set active; the other tab icons are not reset here.
                    Fragment eventFragment = new FreeProductFragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_place, eventFragment);
                    fragmentTransaction.commit();
                    bt_option.setImageResource(R.drawable.ic_notification_active);

                }
            }

        }

        // Each call builds a new task, since an AsyncTask instance can be executed only once.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();

        sendPostReqAsyncTask.execute(username, userpass, pushId);
    }


    @Override
    public void showDialog() {
        // Each call creates a new dialog in alertDialog, and cancelDialog dismisses only the
        // latest one, so calls pair one to one with cancelDialog.
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither Back nor a touch outside closes it; only cancelDialog does.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        // A transparent window background leaves only the preloader GIF visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EasyGifView view = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        view.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    @Override
    public void cancelDialog() {

        // Needs an earlier showDialog, since alertDialog is assigned only there. Checking
        // isShowing first lets a second cancel of the same dialog pass with no effect.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }


}
