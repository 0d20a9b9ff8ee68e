/*
 * Shows the signed-in account screen. Its rows open the order, account, favourites and downloads
 * screens, sign the user out, switch between online and offline mode, and back up or restore
 * favourites, playlists and bookmarks through the server. Backup is a chain: the favourites JSON
 * is built and posted, and only a success answer leads to building and posting the playlist JSON.
 * Restore is a second chain: the favourites GET rebuilds local favourites, then starts the
 * playlist GET even when the favourites answer reports an error, and that GET rebuilds local
 * playlists and records. Each request shows the progress dialog held in alertDialog and hides it
 * before the next step starts. Bookmark times go out as HH:mm:ss and come back as milliseconds.
 */
package org.fendalin.hariparivar.fragment_user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.medialablk.easygifview.EasyGifView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.fendalin.hariparivar.BaseFragment;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.FavoriteActivity;
import org.fendalin.hariparivar.MyDownloadActivity;
import org.fendalin.hariparivar.OrderHistory;
import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.YourAccount;
import org.fendalin.hariparivar.fragment.UserFragment;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.model.DurationVo;
import org.fendalin.hariparivar.model.FavRestoreDataVo;
import org.fendalin.hariparivar.model.FavRestoreInfoVo;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.PlaylistInfoVo;
import org.fendalin.hariparivar.model.PlaylistItem;
import org.fendalin.hariparivar.model.PlaylistRestoreDataVo;
import org.fendalin.hariparivar.model.ResMessage;
import org.fendalin.hariparivar.model.VideoThumbs;
import org.fendalin.hariparivar.model.VideoUrl;
import org.fendalin.hariparivar.volley.AppController;

/**
 * Screen for a signed-in user. checktokenExpired is inherited from BaseFragment, and showDialog
 * and cancelDialog override its versions. The backup and restore steps run inside Volley
 * callbacks, so each step starts only after the previous answer has been handled.
 */
public class UserLogedInFragment extends BaseFragment {
    //UI components
    TextView your_order, your_account, favorites, sign_out, my_downloads;
    /**
     * Besides starting backup and restore, these two rows show the last time each one finished.
     * That time is read from the login preferences when the view is created and rewritten after a
     * confirmed success.
     */
    TextView txt_backup, txt_restore;
    /**
     * Holds the rbonline and rboffline buttons, which mirror the mode stored through
     * CommonUtility.getMode and setMode.
     */
    RadioGroup rgConnection;
    /**
     * Progress dialog for the request in flight. showDialog replaces it with a new dialog on each
     * call and cancelDialog dismisses whatever it holds, so every network step must pair one
     * showDialog with one cancelDialog.
     */
    Dialog alertDialog;

    //Fragment Callback
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.user_loged_infragment, container, false);
        your_order = view.findViewById(R.id.your_order);
        your_account = view.findViewById(R.id.your_account);
        favorites = view.findViewById(R.id.favorites);
        sign_out = view.findViewById(R.id.sign_out);
        my_downloads = view.findViewById(R.id.my_downloads);
        txt_restore = view.findViewById(R.id.txt_restore);
        txt_backup = view.findViewById(R.id.txt_backup);
        rgConnection = view.findViewById(R.id.rgConnection);

        // Each of the four navigation rows opens one activity with a plain intent carrying no
        // extras.
        your_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), OrderHistory.class);
                startActivity(i);
            }
        });

        your_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), YourAccount.class);
                startActivity(i);
            }
        });

        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), FavoriteActivity.class);
                startActivity(i);
            }
        });


        my_downloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), MyDownloadActivity.class);
                startActivity(i);
            }
        });

        // The last backup and restore times are stored as preformatted dd/MM/yyyy HH:mm:ss text
        // written by the success handlers below. When a key is missing or empty, the label keeps
        // its text from the layout.
        SharedPreferences shared = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
        String lastBackupTime = shared.getString(CommonUtility.KEY_LAST_BACKUP_TIME, "");
        if (CommonUtility.stringHasValue(lastBackupTime)) {
            // The label has two lines, the action first and then "Last On" plus the stored time.
            // The success handler rebuilds the same text after each backup.
            txt_backup.setText("Take Backup Now (Playlist,Bookmark & Favourite)\n" + "Last On " + lastBackupTime);
        }
        String lastRestoreTime = shared.getString(CommonUtility.KEY_LAST_RESTORE_TIME, "");
        if (CommonUtility.stringHasValue(lastRestoreTime)) {
            txt_restore.setText("Restore (Playlist,Bookmark & Favourite)\n" + "Last On " + lastRestoreTime);
        }

        // Nothing is built or sent until YES is tapped. NO only closes the dialog.
        txt_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Continuing will overwrite the previous backup with current backup.")
                        .setConfirmText("YES")
                        .setCancelText("NO")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Only the favourites JSON is built here. The playlist JSON is
                                // built later, inside the favourites response, so it reflects the
                                // playlists as they are when that answer arrives.
                                String favData = generateFavouriteBackup();
                                Log.d("FAV_DATA", "==> " + favData);
                                // A backup that cannot be built is not sent, so the server copy stays.
                                if (favData != null) {
                                    SerFavBackup(favData);
                                }
                            }
                        })
                        .show();

            }
        });

        // Restore also waits for YES. Local favourites and playlists are replaced only by answers
        // that carry at least one item.
        txt_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to restore from last backup ?")
                        .setConfirmText("YES")
                        .setCancelText("NO")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Starts the restore chain. SerFavRestore then calls
                                // SerPLaylistRestore from its own response handler.
                                SerFavRestore();
                            }
                        })
                        .show();

            }
        });

        // Sign-out asks for confirmation in a SweetAlertDialog. NO leaves every stored value
        // untouched.
        sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Sign out!!!")
                        .setContentText("Are you sure?")
                        .setConfirmText( " YES ")
                        .setCancelText("NO")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Sign-out clears the login preferences and every other value held
                                // by CommonUtility, then UserFragment replaces this screen.
                                SharedPreferences.Editor loginPrefsEditor = getContext()
                                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).edit();
                                // apply writes to disk in the background but clears the in-memory
                                // preferences at once, so later reads in this process already see
                                // them empty.
                                loginPrefsEditor.clear();
                                loginPrefsEditor.apply();
                                // The second clearing step, through CommonUtility, takes the
                                // activity as its context.
                                CommonUtility.removeSharedPreferencesALLValue(getActivity());
                                sDialog.dismissWithAnimation();

                                // A new UserFragment replaces whatever sits in
                                // R.id.fragment_place. The transaction is not added to the back
                                // stack, so Back does not return to this signed-in screen.
                                UserFragment uf = new UserFragment();
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.fragment_place, uf);
                                // commit schedules the replacement rather than running it at once;
                                // the dialog has already been dismissed by then.
                                ft.commit();
                            }
                        })
                        .show();

            }
        });

        // The radio is checked before the listener is attached, so this first check does not call
        // setMode and rewrite the stored mode. Any stored value equal to "online" in any letter
        // case, such as "Online", selects online; every other value, including an empty one,
        // selects offline.
        if (CommonUtility.getMode(getContext()).equalsIgnoreCase("online")) {
            rgConnection.check(R.id.rbonline);
        } else {
            rgConnection.check(R.id.rboffline);
        }
        // Each change writes the matching lowercase mode string at once.
        rgConnection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Only the two known button ids write a mode. Any other id falls through the
                // switch and stores nothing.
                switch (id) {
                    case R.id.rboffline:
                        CommonUtility.setMode(getContext(), "offline");
                        break;
                    case R.id.rbonline:
                        CommonUtility.setMode(getContext(), "online");
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host activity to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }


    /**
     * Builds the JSON array of all local playlists, each with its records, for upload. Bookmarks
     * are converted to HH:mm:ss on the way out. Returns null when it cannot be built.
     */
    public String generatePlaylistBackup() {
        // Walks every PlaylistsData row and, for each, its PlaylistRecords, nesting them as a
        // playlistItem array under the playlist. With no playlists the result is "[]", which is
        // still posted.
        try {
            JsonArray jrPlayist = new JsonArray();
            // listAll and find read through the ORM's static helpers on the model classes, and
            // save writes through the same ORM. This fragment holds no database handle of its own.
            List<PlaylistsData> plList = PlaylistsData.listAll(PlaylistsData.class);
            if (plList != null && plList.size() > 0) {
                for (int i = 0; i < plList.size(); i++) {
                    PlaylistsData playlistsData = plList.get(i);
                    JsonObject jPlaylist = new JsonObject();
                    // playlistId is the local row id. Restore does not reuse it; it links records
                    // to the id of the newly saved playlist instead.
                    jPlaylist.addProperty("playlistId", playlistsData.getId());
                    jPlaylist.addProperty("playlistName", playlistsData.getPlaylist_name());
                    JsonArray jrPlaylistItem = new JsonArray();

                    // Records are matched on the playlistid column, with the id passed as a string
                    // argument. A playlist without records gets an empty playlistItem array.
                    List<PlaylistRecords> plRecordList = PlaylistRecords
                            .find(PlaylistRecords.class, "playlistid = ?", Long.toString(playlistsData.getId()));

                    if (plRecordList != null && plRecordList.size() > 0) {
                        for (int j = 0; j < plRecordList.size(); j++) {
                            PlaylistRecords plRecord = plRecordList.get(j);
                            JsonObject jItem = new JsonObject();
                            jItem.addProperty("trackItemId", plRecord.getId());
                            jItem.addProperty("albumImage", plRecord.getAlbum_image());
                            jItem.addProperty("albumName", plRecord.getAlbum_name());
                            jItem.addProperty("albumId", plRecord.getAlbum_id());
                            // The artist key is overloaded. For a "video" record it carries the
                            // video quality, while every other type sends the artist. A record
                            // with a null type throws here, and the catch below then voids the
                            // whole backup.
                            if (plRecord.getType().equalsIgnoreCase("video")) {
                                jItem.addProperty("artist", plRecord.getVideo_quality());
                            } else if (plRecord.getType().equalsIgnoreCase("video/audio")) {
                                plRecord.setType("audio/video");
                                jItem.addProperty("artist", plRecord.getArtist());
                            } else {
                                jItem.addProperty("artist", plRecord.getArtist());
                            }
                            // Bookmarks live in audio_current_duration as a JSON list of
                            // DurationVo whose durations are millisecond strings. Each duration is
                            // rewritten as zero-padded HH:mm:ss and the list is serialized back
                            // into the record before being sent.
                            if (CommonUtility.stringHasValue(plRecord.getAudio_current_duration())) {
                                Type type = new TypeToken<List<DurationVo>>() {
                                }.getType();
                                List<DurationVo> durationVoList = new Gson().fromJson(plRecord
                                        .getAudio_current_duration(), type);
                                if (durationVoList != null && durationVoList.size() > 0) {

                                    for (int k = 0; k < durationVoList.size(); k++) {
                                        DurationVo durationVo = durationVoList.get(k);

                                        // The minutes and seconds lines subtract the whole hours
                                        // and whole minutes already counted. For 3725000 ms: hours
                                        // = 1, minutes = 62 - 60 = 2, seconds = 3725 - 3720 = 5. A
                                        // non-numeric duration throws NumberFormatException, which
                                        // the catch turns into a null backup.
                                        long hours = TimeUnit.MILLISECONDS.toHours(Long.parseLong(
                                                durationVo.getDuration()));
                                        long minutes = TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(
                                                durationVo.getDuration())) - TimeUnit.HOURS.toMinutes(TimeUnit.
                                                MILLISECONDS.toHours(Long.parseLong(durationVo.getDuration())));

                                        long seconds = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(
                                                durationVo.getDuration())) - TimeUnit.MINUTES.toSeconds(
                                                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(
                                                        durationVo.getDuration())));

                                        // Hours are not capped at 24; 90000000 ms formats as
                                        // "25:00:00". The matching parser on restore,
                                        // convertDurationToMillisec, accepts that form.
                                        String duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                                        durationVo.setDuration(duration);
                                        durationVoList.set(k, durationVo);
                                    }

                                    // Only the in-memory record changes. The stored row keeps its
                                    // millisecond values because nothing here saves it.
                                    plRecord.setAudio_current_duration(new Gson().toJson(durationVoList));
                                }
                            }
                            // With no bookmarks, the field is sent as it stands, and a null value
                            // becomes JSON null through addProperty.
                            jItem.addProperty("bookmarkList", plRecord.getAudio_current_duration());
                            jItem.addProperty("audioId", plRecord.getAudio_id());
                            jItem.addProperty("isDownloadable", plRecord.getIs_downloadable());
                            jItem.addProperty("isFromVideo", plRecord.getIs_from_video());
                            jItem.addProperty("playlistId", plRecord.getPlaylist_id());
                            jItem.addProperty("title", plRecord.getTitle());
                            jItem.addProperty("type", plRecord.getType());
                            jItem.addProperty("videoQuality", plRecord.getVideo_quality());

                            jrPlaylistItem.add(jItem);
                        }
                    }
                    // The playlistItem array is attached even when empty, so every playlist object
                    // has the same keys.
                    jPlaylist.add("playlistItem", jrPlaylistItem);
                    jrPlayist.add(jPlaylist);
                }
            }
            // Gson serializes the JsonArray tree directly to its JSON text.
            return new Gson().toJson(jrPlayist);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure there is no playlist backup, so none is sent. No partial list is returned.
            return null;
        }
    }

    /**
     * Builds the JSON array of stored favourites in the server field layout. Video and audio
     * entries fill the same keys from different models. Returns null when it cannot be built.
     */
    public String generateFavouriteBackup() {
        // Favourites come from CommonUtility.getFavNew as string maps. KEY_FAV_DATA holds the
        // serialized model, Dataum1 for video and Album for audio, and is parsed back here.
        try {
            JsonArray jrFavourite = new JsonArray();
            // With no favourites the result is "[]", which is still posted.
            ArrayList<Map<String, String>> favDetail = CommonUtility.getFavNew(getContext());
            if (favDetail != null && favDetail.size() > 0) {
                for (int i = 0; i < favDetail.size(); i++) {

                    JsonObject jFav= new JsonObject();
                    // The category match is exact and case-sensitive: only "Video" or "Audio". An
                    // entry with any other non-null category still adds an empty object to the
                    // array. A null category throws, and the catch then makes the whole result
                    // null.
                    String type = favDetail.get(i).get("KEY_FAV_CATEGORY");
                    if (type.equals("Video")) {

                        String albumId = favDetail.get(i).get("KEY_FAV_ALBUM_ID");
                        String albumName = favDetail.get(i).get("KEY_FAV_ALBUM_NAME");
                        Dataum1 dataum = new Gson().fromJson(favDetail.
                                get(i).get("KEY_FAV_DATA"), Dataum1.class);

                        // productId and productName come from the map rather than from the model,
                        // so both types send the album id and name the same way.
                        jFav.addProperty("itemId", dataum.getVideo_id());
                        jFav.addProperty("productId", albumId);
                        jFav.addProperty("itemName", dataum.getTitle());
                        jFav.addProperty("productName", albumName);
                        // isAudioItem is sent as the string "0" or "1", the same values
                        // SerFavRestore tests to choose which model to rebuild.
                        jFav.addProperty("isAudioItem", "0");
                        // Only the first URL and the first picture of a video favourite are kept,
                        // and either is left empty when there is none, as for a part not bought.
                        // Restore likewise rebuilds a single-entry list of each.
                        jFav.addProperty("itemLink", dataum.getUrl() == null || dataum.getUrl().isEmpty() ? "" : dataum.getUrl().get(0).getLink());
                        jFav.addProperty("itemImage", dataum.getPictures() == null || dataum.getPictures().isEmpty() ? "" : dataum.getPictures().get(0).getLink());
                        jFav.addProperty("itemArtistName", "");

                    } else if (type.equals("Audio")) {

                        String albumId = favDetail.get(i).get("KEY_FAV_ALBUM_ID");
                        String albumName = favDetail.get(i).get("KEY_FAV_ALBUM_NAME");
                        Album album = new Gson().fromJson(favDetail.
                                get(i).get("KEY_FAV_DATA"), Album.class);

                        // For audio, itemLink carries the file and itemImage the album image.
                        // Restore copies these back onto the same Album fields.
                        jFav.addProperty("itemId", album.getAudio_id());
                        jFav.addProperty("productId", albumId);
                        jFav.addProperty("itemName", album.getTitle());
                        jFav.addProperty("productName", albumName);
                        jFav.addProperty("isAudioItem", "1");
                        jFav.addProperty("itemLink", album.getFile());
                        jFav.addProperty("itemImage", album.getAlbum_image());
                        jFav.addProperty("itemArtistName", album.getArtist());
                    }
                    jrFavourite.add(jFav);
                }
            }
            // The array keeps the order of the stored favourites list.
            return new Gson().toJson(jrFavourite);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the build, such as a missing field, yields null, and nothing is
            // posted, so the server copy is kept.
            return null;
        }
    }


    /**
     * Posts the favourites JSON as the form field favoriteList to BASE_URL + "favorite" with a
     * bearer token header. On a success answer it continues with the playlist upload. The progress
     * dialog shown first is hidden in every response and error branch.
     */
    private void SerFavBackup(final String favData) {

        showDialog();

        String url = CommonUtility.BASE_URL + "favorite";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is parsed as ResMessage. An empty body parses to null, which stops the
                // chain in the check below.
                ResMessage res = new Gson().fromJson(response, ResMessage.class);
                Log.d("FAV_BACKUP_RES", "==>" + response);
                // This dialog is dismissed before SerPlaylistBackup shows its own. showDialog
                // overwrites alertDialog, so the order keeps a single dialog in play.
                cancelDialog();
                String playlistData = generatePlaylistBackup();
                Log.d("PLAYLIST_DATA", "==> " + playlistData);
                // The playlist backup starts only after the favourites POST succeeds, so the two
                // uploads run strictly in sequence. A Volley error or an error answer on the first
                // request, or a playlist backup that cannot be built, ends the chain, and no
                // success message is shown.
                if (res != null && !res.getError() && playlistData != null) {
                    SerPlaylistBackup(playlistData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an HTTP 401 gets extra handling, a call to checktokenExpired with an empty
                // string. Timeouts and other failures carry no networkResponse or another status,
                // so they only hide the dialog and show no message.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    checktokenExpired("");
                    cancelDialog();
                } else {
                    cancelDialog();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read afresh each time Volley builds the headers, from the login
                // JSON stored under KEY_IS_USER_INFO, and sent as "Bearer " plus its apiKey.
                Map<String, String> map = new HashMap<>();
                SharedPreferences shared = getContext()
                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String loginInfo = shared.getString(CommonUtility.KEY_IS_USER_INFO, "");
                Login loginModel = new Gson().fromJson(loginInfo, Login.class);
                map.put("Authorization", "Bearer " + loginModel.getApiKey());
                return map;
            }

            @Override
            protected Map<String, String> getParams() {
                // For a POST, Volley form-encodes the map from getParams, so the whole JSON
                // travels as one url-encoded field.
                Map<String, String> params = new HashMap<String, String>();
                params.put("favoriteList", favData);
                Log.d("REQ==>", params.toString());
                return params;
            }
        };
        // Uses the shared timeout from CommonUtility with Volley's default retry count and backoff
        // multiplier. Each retry resends the same body.
        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue held by AppController. Volley delivers the
        // callbacks on the main thread, so they can touch the views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the playlist JSON as the form field playlist to BASE_URL + "playlist". It is reached
     * only from SerFavBackup's success branch, and a success answer here shows the completion
     * message.
     */
    private void SerPlaylistBackup(final String playlistData) {

        showDialog();
        Log.d("PLAYLIST_BACKUP_REQ", "==>" + playlistData);
        String url = CommonUtility.BASE_URL + "playlist";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResMessage res = new Gson().fromJson(response, ResMessage.class);
                Log.d("PLAYLIST_BACKUP_RES", "==>" + response);
                cancelDialog();

                // A null or error answer ends the backup silently after hiding the dialog. The
                // last-backup time is not changed.
                if (res == null || res.getError()) {
                    return;
                }
                // The completion message is the only sign that both uploads succeeded, since the
                // favourites step shows none of its own.
                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Hari Parivaar")
                        .setContentText
                                ("The backup of Favourite,Playlist & Bookmark completed successfully.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                // The time is recorded in the OK handler, so it is written only
                                // after the user acknowledges the message. SimpleDateFormat uses
                                // the device's default time zone and locale.
                                SharedPreferences shared = getContext()
                                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                                shared.edit().putString(CommonUtility.KEY_LAST_BACKUP_TIME,
                                        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()))
                                        .apply();

                                // Reading the value straight back works because apply has already
                                // updated the in-memory preferences.
                                String lastBackupTime = shared.getString(CommonUtility.KEY_LAST_BACKUP_TIME, "");
                                txt_backup.setText("Take Backup Now (Playlist,Bookmark & Favourite)\n" + "Last On " + lastBackupTime);

                            }
                        })
                        .show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    checktokenExpired("");
                    cancelDialog();
                } else {
                    cancelDialog();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                SharedPreferences shared = getContext()
                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String loginInfo = shared.getString(CommonUtility.KEY_IS_USER_INFO, "");
                Login loginModel = new Gson().fromJson(loginInfo, Login.class);
                map.put("Authorization", "Bearer " + loginModel.getApiKey());
                Log.d("HEADER==>", map.keySet().toString());
                return map;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("playlist", playlistData);
                Log.d("REQ==>", params.toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the saved favourites with a GET to BASE_URL + "favorite", rebuilds the local
     * favourites from them, and then starts the playlist restore.
     */
    private void SerFavRestore() {

        showDialog();

        String url = CommonUtility.BASE_URL + "favorite";
        // A GET sends no body, so this request overrides only getHeaders and not getParams.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("FAV_Restore_RES", "==>" + response);
                FavRestoreInfoVo favRestoreRes = new Gson().fromJson(response, FavRestoreInfoVo.class);
                // Local favourites are cleared only when the answer is not an error and holds at
                // least one item. An empty list leaves them untouched, so restore never replaces
                // favourites with nothing.
                if (favRestoreRes != null && !favRestoreRes.getError()) {
                    if (favRestoreRes.getData() != null && favRestoreRes.getData().size() > 0) {
                        CommonUtility.removeAllFav(getContext());
                        for (int i = 0; i < favRestoreRes.getData().size(); i++) {
                            FavRestoreDataVo dataVo = favRestoreRes.getData().get(i);
                            // isAudioItem arrives as the string "0" (video) or "1" (audio), as the
                            // backup sends it. Any other value skips the item.
                            if (dataVo.getIsAudioItem().equalsIgnoreCase("0")) {

                                // A video favourite is rebuilt with only its id, title, one URL
                                // and one picture. The other Dataum1 fields stay at their
                                // defaults.
                                Dataum1 dataum = new Dataum1();
                                dataum.setVideo_id(dataVo.getItemId());
                                dataum.setTitle(dataVo.getItemName());
                                List<VideoUrl> urls = new ArrayList<>();
                                VideoUrl video = new VideoUrl();
                                video.setLink(dataVo.getItemLink());
                                urls.add(video);
                                dataum.setUrl(urls);
                                List<VideoThumbs> videoThumbs = new ArrayList<>();
                                VideoThumbs thumbs = new VideoThumbs();
                                thumbs.setLink(dataVo.getItemImage());
                                videoThumbs.add(thumbs);
                                dataum.setPictures(videoThumbs);
                                // saveFavNew receives the album id, album name, item id,
                                // serialized model and category. "Video" and "Audio" are the exact
                                // strings generateFavouriteBackup tests.
                                CommonUtility.saveFavNew(getContext(), dataVo.getProductId(), dataVo.getProductName()
                                        , dataum.getVideo_id(), new Gson().toJson(dataum), "Video");

                            } else if (dataVo.getIsAudioItem().equalsIgnoreCase("1")) {

                                // An audio favourite is rebuilt as an Album from the five values
                                // the backup sent for it.
                                Album album = new Album();
                                album.setAudio_id(dataVo.getItemId());
                                album.setTitle(dataVo.getItemName());
                                album.setFile(dataVo.getItemLink());
                                album.setAlbum_image(dataVo.getItemImage());
                                album.setArtist(dataVo.getItemArtistName());
                                CommonUtility.saveFavNew(getContext(), dataVo.getProductId(), dataVo.getProductName()
                                        , album.getAudio_id(), new Gson().toJson(album), "Audio");
                            }
                        }
                    }
                }
                // The dialog is hidden before the playlist step shows its own. SerPLaylistRestore
                // runs even after an error answer here, so a failed favourites restore can still
                // be followed by a playlist restore and its success message.
                cancelDialog();

                SerPLaylistRestore();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    checktokenExpired("");
                    cancelDialog();
                } else {
                    cancelDialog();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                SharedPreferences shared = getContext()
                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String loginInfo = shared.getString(CommonUtility.KEY_IS_USER_INFO, "");
                Login loginModel = new Gson().fromJson(loginInfo, Login.class);
                map.put("Authorization", "Bearer " + loginModel.getApiKey());
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the saved playlists with a GET to BASE_URL + "playlist" and recreates every playlist
     * and its records locally. It shows the completion message when the answer is not an error.
     */
    private void SerPLaylistRestore() {

        showDialog();

        String url = CommonUtility.BASE_URL + "playlist";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("PLAYLIST_Restore_RES", "==>" + response);
                PlaylistInfoVo playlistRestoreRes = new Gson().fromJson(response, PlaylistInfoVo.class);
                if (playlistRestoreRes != null && !playlistRestoreRes.getError()) {
                    // The local tables are wiped only when at least one playlist arrives. An empty
                    // or error answer leaves existing playlists in place.
                    if (playlistRestoreRes.getData() != null && playlistRestoreRes.getData().size() > 0) {

                        // Both tables are cleared together, so no record is left pointing at a
                        // deleted playlist.
                        PlaylistsData.deleteAll(PlaylistsData.class);
                        PlaylistRecords.deleteAll(PlaylistRecords.class);

                        for (int i = 0; i < playlistRestoreRes.getData().size(); i++) {
                            PlaylistRestoreDataVo playlistRestoreDataVo = playlistRestoreRes.getData().get(i);

                            // Each playlist is saved before its items, because save gives the row
                            // the id that getId() then returns and the records below are linked
                            // to.
                            PlaylistsData playlistsData = new PlaylistsData(playlistRestoreDataVo.getPlaylistName());
                            playlistsData.save();

                            if (playlistRestoreDataVo.getPlaylistItem() != null && playlistRestoreDataVo.getPlaylistItem().size() > 0) {
                                for (int j = 0; j < playlistRestoreDataVo.getPlaylistItem().size(); j++) {
                                    PlaylistItem playlistItem = playlistRestoreDataVo.getPlaylistItem().get(j);

                                    ArrayList<DurationVo> copyList = new ArrayList<>();
                                    // Bookmarks arrive as HH:mm:ss and are turned back into
                                    // millisecond strings; "01:02:05" becomes "3725000". A list
                                    // that is not valid JSON becomes "[]" instead of stopping the
                                    // restore. A list that parses to null or empty is kept as
                                    // received.
                                    try {
                                        Type type = new TypeToken<List<DurationVo>>() {
                                        }.getType();
                                        List<DurationVo> durationVoList = new Gson()
                                                .fromJson(playlistItem.getBookmarkList(), type);
                                        if (durationVoList != null && durationVoList.size() > 0) {

                                            for (int k = 0; k < durationVoList.size(); k++) {
                                                DurationVo durationVo = durationVoList.get(k);
                                                durationVo.setDuration(convertDurationToMillisec(durationVo.getDuration()));
                                                durationVoList.set(k, durationVo);
                                            }

                                            playlistItem.setBookmarkList(new Gson().toJson(durationVoList));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ArrayList<DurationVo> durationVoList = new ArrayList<>();
                                        playlistItem.setBookmarkList(new Gson().toJson(durationVoList));
                                    }

                                    // Reverses the rename made during backup, so local records use
                                    // "video/audio" again.
                                    if (playlistItem.getType().equalsIgnoreCase("audio/video")) {
                                        playlistItem.setType("video/audio");
                                    }

                                    // Each record is linked to the new local playlist id and name.
                                    // The seventh argument (comment) is an empty string.
                                    new PlaylistRecords(String.valueOf(playlistsData.getId()), playlistsData.getPlaylist_name(),
                                            playlistItem.getType(), playlistItem.getAudioId(), playlistItem.getTitle(), playlistItem.getArtist(), "",
                                            playlistItem.getAlbumId(), playlistItem.getAlbumName(), playlistItem.getAlbumImage(),
                                            playlistItem.getIsDownloadable(), playlistItem.getIsFromVideo(),
                                            playlistItem.getVideoQuality(), playlistItem.getBookmarkList()).save();

                                }
                            }
                        }
                    }
                }

                // The dialog is hidden only after all rows are saved. The success message appears
                // for any non-error answer, even one that carried no playlists and changed nothing
                // locally.
                cancelDialog();
                if (playlistRestoreRes == null || playlistRestoreRes.getError()) {
                    return;
                }
                // As with backup, the restore time is stored only from the OK handler of this
                // message.
                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Hari Parivaar")
                        .setContentText
                                ("The restore of Favourite,Playlist & Bookmark completed successfully.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                // The time is written in dd/MM/yyyy HH:mm:ss and read back at once
                                // for the label; apply has already updated the in-memory value.
                                SharedPreferences shared = getContext()
                                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                                shared.edit().putString(CommonUtility.KEY_LAST_RESTORE_TIME,
                                        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()))
                                        .apply();

                                String lastRestoreTime = shared.getString(CommonUtility.KEY_LAST_RESTORE_TIME, "");
                                txt_restore.setText("Restore (Playlist,Bookmark & Favourite)\n" + "Last On " + lastRestoreTime);
                            }
                        })
                        .show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    checktokenExpired("");
                    cancelDialog();
                } else {
                    cancelDialog();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                SharedPreferences shared = getContext()
                        .getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String loginInfo = shared.getString(CommonUtility.KEY_IS_USER_INFO, "");
                Login loginModel = new Gson().fromJson(loginInfo, Login.class);
                map.put("Authorization", "Bearer " + loginModel.getApiKey());
                Log.d("HEADER==>", map.keySet().toString());
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Every request step calls this before queueing its request. Each call builds a fresh dialog
     * and drops the reference to any earlier one.
     */
    @Override
    public void showDialog() {
        // The dialog is non-cancelable with no title and no dismissal by outside touches. Back and
        // taps cannot close it, so it stays until cancelDialog runs in a response or error branch.
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        // The transparent window background leaves only the animated gif from
        // custome_progress_dialog visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EasyGifView gifView = alertDialog.findViewById(R.id.easyGifView);
        gifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();

    }

    //Cancel dialog
    @Override
    public void cancelDialog() {
        // Dismisses only when the dialog is showing, so a second call does nothing. alertDialog
        // must have been set by showDialog before the first call.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Parses "s", "m:s" or "h:m:s" into a millisecond count returned as a string; "2:05" gives
     * 5*1000 + 2*60*1000 = 125000. An input with four or more parts leaves every unit at 0 and
     * returns "0". A null, empty or non-numeric part makes the catch return "".
     */
    public String convertDurationToMillisec(String duration) {
        try {

            String[] units = duration.split(":");
            int hours = 0, minutes = 0, seconds = 0;
            // The number of colon-separated parts decides which units are filled, always counting
            // from the seconds at the right; units not present stay 0.
            if (units.length == 1) {
                seconds = Integer.parseInt(units[0]);
            } else if (units.length == 2) {
                minutes = Integer.parseInt(units[0]);
                seconds = Integer.parseInt(units[1]);
            } else if (units.length == 3) {
                hours = Integer.parseInt(units[0]);
                minutes = Integer.parseInt(units[1]);
                seconds = Integer.parseInt(units[2]);
            }

            long millisec = seconds * 1000 + minutes * 60 * 1000 + hours * 60 * 60 * 1000;

            return String.valueOf(millisec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
