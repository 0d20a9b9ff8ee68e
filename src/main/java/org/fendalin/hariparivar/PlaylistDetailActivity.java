/*
 * Shows the tracks saved in one local playlist and lets the user filter them, remove them or play
 * them. The playlist is chosen by the "id" and "name" intent extras. The list is read again from
 * the local store on every resume and after every removal, and that same list feeds both the
 * adapter and the playback queue. Tapping a "video" record fetches its stream links and opens the
 * video player. Tapping any other record builds an Album queue from the audio and video/audio
 * records, fills in their file links from the audio_list and video_list endpoints, and hands the
 * queue to the audio player. Each request shows the blocking progress dialog and closes it when
 * the request ends; when both kinds of id exist, the audio request runs first and then starts the
 * video request.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.adapter.Playlist_trackAdapter;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.AudioForPlaylistVo;
import org.fendalin.hariparivar.model.DurationVo;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoForPlaylistVo;
import org.fendalin.hariparivar.model.VideoUrl;
import org.fendalin.hariparivar.volley.AppController;

/**
 * Implements the adapter's callbacks: a tap on a row's button asks to remove that record, and a
 * tap on the row itself starts playback.
 */
public class PlaylistDetailActivity extends BaseActivity implements Playlist_trackAdapter.videoButtonClickListener {
    Toolbar mToolbar;
    TextView title;
    ImageView back, search;
    EditText edt_search;
    /**
     * Playlist name from the intent; it is shown in the toolbar title and upper-cased in the
     * removal prompt, and is an empty string when the extra is missing.
     */
    String name;
    /**
     * Stays null until LoadPlaylist finds at least one record, and goes back to null when the
     * playlist becomes empty. The search watcher checks for null before filtering.
     */
    Playlist_trackAdapter adapter = null;
    RecyclerView recyclerView;
    /**
     * Local playlist key used in the "playlistid = ?" query; it is 0 when the intent carries no
     * "id" extra.
     */
    Long id;
    /**
     * Holds the progress dialog most recently created by showDialog. cancelDialog only dismisses
     * this one, so it must not be null when cancelDialog runs.
     */
    Dialog alertDialog;
    /**
     * Records of the current playlist in stored order. onListItemClickListner reads this list to
     * build the playback queue, so it must match what the adapter shows.
     */
    List<PlaylistRecords> playlistRecordsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's own title and up arrow are turned off; the layout's title TextView and
        // back ImageView take their place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        edt_search = findViewById(R.id.edt_search);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : "";
        // The ternary mixes a long and an int, so the result is a long that is boxed into the Long
        // field. Both the missing-extra case and the extra's default give 0.
        id = getIntent().hasExtra("id") ? getIntent().getLongExtra("id", 0) : 0;

        title.setText(name);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {

                // Each keystroke passes the whole current text to the adapter's filter; the list
                // itself is not re-queried.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag works as a two-state flag, "collapse" or "expand", and it must be set
                // before the first tap because toString() is called on it. Expanding shows the
                // field and tints the icon with the primary dark colour; collapsing hides the
                // field and tints the icon gray. The text already typed is kept.
                if (edt_search.getTag().toString().equalsIgnoreCase("collapse")) {
                    edt_search.setVisibility(View.VISIBLE);
                    edt_search.setTag("expand");
                    search.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
                } else {
                    edt_search.setVisibility(View.GONE);
                    edt_search.setTag("collapse");
                    search.setColorFilter(getResources().getColor(R.color.darkGray), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here picks up records added or removed while another screen was on top,
        // including after returning from a player.
        LoadPlaylist();
    }

    /**
     * Replaces the list with a fresh query result for the current id and builds a new adapter
     * around it. The same list object is passed for both list arguments of the adapter. Any
     * exception is only printed, so a failed query leaves the screen as it was.
     */
    public void LoadPlaylist() {
        try {
            playlistRecordsList.clear();
            // The earlier clear() empties the old list object, and the query then assigns a new
            // one, so the field always refers to the freshly read records.
            playlistRecordsList = PlaylistRecords.find(PlaylistRecords.class, "playlistid = ?", Long.toString(id));
            if (playlistRecordsList.size() > 0) {
                adapter = new Playlist_trackAdapter(this, playlistRecordsList, playlistRecordsList);
                recyclerView.setAdapter(adapter);
                // The listener is attached after setAdapter, so both row callbacks come back to
                // this activity.
                adapter.setCustomVideoButtonListner(PlaylistDetailActivity.this);
            } else {
                // Playlist is now empty: drop the stale adapter so removed items disappear
                adapter = null;
                recyclerView.setAdapter(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position given by the adapter is not used here; the record alone identifies which row to
     * remove.
     */
    @Override
    public void onVideoButtonClickListner(int position, PlaylistRecords item) {
        showDeleteFromPlaylistDialog(item);
    }

    /**
     * Asks for confirmation before removing a record. On "yes" the record is read again by its id,
     * deleted, and the list is reloaded, which rebuilds the adapter or clears it if that was the
     * last record. On "no" the dialog is only dismissed.
     */
    public void showDeleteFromPlaylistDialog(final PlaylistRecords value) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlaylistDetailActivity.this);
            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure want to remove this from " + name.toUpperCase() + " Playlist?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The record is looked up again by id and not deleted through the adapter's
                    // object directly; the reload afterwards is what removes the row from view.
                    PlaylistRecords records = PlaylistRecords.findById(PlaylistRecords.class, value.getId());
                    records.delete();
                    LoadPlaylist();
                }
            });
            builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts playback for a tapped row. A "video" record goes straight to the single-video lookup
     * using its saved quality. For any other record, the queue is built from the whole playlist,
     * and one of three request chains is picked depending on whether audio ids, video/audio ids,
     * or both exist. Records of any other type add nothing, so if neither list gets an id, no
     * request is made.
     */
    @Override
    public void onListItemClickListner(int position, PlaylistRecords item, DurationVo durationVo) {
        ArrayList<Album> albumList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        StringBuilder builderVideo = new StringBuilder();
        if (item.getType().equalsIgnoreCase("video")) {
            getVideoURL(item.getAudio_id(), item.getVideo_quality());
        } else {
            // Two comma-separated id lists are built: plain audio ids and video/audio ids.
            // albumList keeps one Album per record in playlist order; records of type "video" are
            // left out, so position becomes the tapped record's place in albumList.
            for (int i = 0; i < playlistRecordsList.size(); i++) {
                PlaylistRecords itemPlayList = playlistRecordsList.get(i);
                // The index is taken before the record is added. Example with records [audio A,
                // video V, video/audio B]: when B is tapped, i is 2 and albumList already holds
                // only A, so position becomes 1, which is B's index in the queue.
                if (itemPlayList.getId().equals(item.getId())) position = albumList.size();
                if (itemPlayList.getType().equalsIgnoreCase("audio")) {
                    builder.append(itemPlayList.getAudio_id());
                    builder.append(",");

                    Album itemAlbum = new Album();
                    itemAlbum.setAudio_id(itemPlayList.getAudio_id());
                    itemAlbum.setTitle(itemPlayList.getTitle());
                    itemAlbum.setArtist(itemPlayList.getArtist());
                    itemAlbum.setComment(itemPlayList.getComment());
                    itemAlbum.setAlbum_image(itemPlayList.getAlbum_image());
                    albumList.add(itemAlbum);
                } else if (itemPlayList.getType().equalsIgnoreCase("video/audio")) {
                    builderVideo.append(itemPlayList.getAudio_id());
                    builderVideo.append(",");

                    Album itemAlbum = new Album();
                    itemAlbum.setAudio_id(itemPlayList.getAudio_id());
                    itemAlbum.setTitle(itemPlayList.getTitle());
                    itemAlbum.setArtist(itemPlayList.getArtist());
                    itemAlbum.setComment(itemPlayList.getComment());
                    itemAlbum.setAlbum_image(itemPlayList.getAlbum_image());
                    albumList.add(itemAlbum);
                }
            }

            // Trailing commas are removed before the ids are sent. For example, "12,15," becomes
            // "12,15", which gives the endpoint audio_list/12,15.
            if (!TextUtils.isEmpty(builder.toString()) && !TextUtils.isEmpty(builderVideo.toString())) {
                // Both kinds are present: the audio request runs first, then starts the video
                // request for the video/audio ids, and only the video response opens the player.
                getAudioURL(true, builderVideo.toString().replaceAll(",$", ""), albumList, builder.toString().replaceAll(",$", ""), position, item, durationVo.getDuration());
            } else if (!TextUtils.isEmpty(builder.toString()) && TextUtils.isEmpty(builderVideo.toString())) {
                // Only plain audio ids: a single audio_list request fills the files and opens the
                // player.
                getAudioURL(albumList, builder.toString().replaceAll(",$", ""), position, item, durationVo.getDuration());
            } else if (TextUtils.isEmpty(builder.toString()) && !TextUtils.isEmpty(builderVideo.toString())) {
                // Only video/audio ids: a single video_list request fills the files and opens the
                // player.
                getVideoURL(albumList, builderVideo.toString().replaceAll(",$", ""), position, item, durationVo.getDuration());
            }
        }
    }

    /**
     * Looks up one video by id and opens the video player with a link that matches the stored
     * quality label. The progress dialog stays up until the request succeeds or fails; a 401
     * response goes to checktokenExpired.
     */
    private void getVideoURL(String videoId, final String quality) {
        showDialog();
        String endpoint = "video_list/" + videoId;
        final StringRequest request = new StringRequest(Request.Method.GET, CommonUtility.BASE_URL + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("api==>", response);
                            VideoForPlaylistVo videoList = new Gson().fromJson(response, VideoForPlaylistVo.class);
                            // The body must parse, have its error flag false, and hold a non-empty
                            // data list. Otherwise a toast is shown; a parse exception ends at the
                            // same toast.
                            if (videoList.getError().equals(false)) {
                                if (videoList.getData() != null) {
                                    if (videoList.getData().size() > 0) {
                                        // The quality label is split at "(". For a label such as
                                        // "HD (1280x720)", the parts are "HD " and "1280x720)".
                                        // Removing the brackets and splitting at "x" gives width
                                        // 1280 and height 720.
                                        String[] arrQuality = quality.split("\\(");
                                        if (arrQuality != null) {
                                            if (arrQuality.length >= 2) {
                                                // Non-numeric sizes, or a missing "x", throw here
                                                // and end at the catch with the toast.
                                                String[] arrSubQuality = arrQuality[1].replaceAll("\\)", "").replaceAll("\\(", "").split("x");
                                                int width = Integer.parseInt(arrSubQuality[0].trim());
                                                int height = Integer.parseInt(arrSubQuality[1].trim());
                                                for (int i = 0; i < videoList.getData().get(0).getUrl().size(); i++) {
                                                    VideoUrl item = videoList.getData().get(0).getUrl().get(i);
                                                    // A link is chosen only when its quality name, width
                                                    // and height all match the first data entry's
                                                    // labels. A player is started for each link that
                                                    // matches, and none is started if nothing matches.
                                                    if (item.getQuality().equalsIgnoreCase(arrQuality[0].trim().toLowerCase()) && item.getWidth() == width && item.getHeight() == height) {
                                                        Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                                                        intent.putExtra("list_data", item.getLink());
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                // A label without "(" has no size to match, so the
                                                // first link of the first data entry is played.
                                                Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                                                intent.putExtra("list_data", videoList.getData().get(0).getUrl().get(0).getLink());
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                                            intent.putExtra("list_data", videoList.getData().get(0).getUrl().get(0).getLink());
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is closed after every outcome of the success path, including
                        // toasts and caught exceptions.
                        cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                // Only a 401 status goes to checktokenExpired. Timeouts and other errors, which
                // may have no networkResponse at all, only close the dialog.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        checktokenExpired("");
                    }
                }
                cancelDialog();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are built again for each request from the stored user info JSON, so
                // a key changed after login is picked up on the next call. The request sends that
                // key as a Bearer token.
                Login loginInfo = new Gson().fromJson(CommonUtility.getUserInfo(PlaylistDetailActivity.this), Login.class);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + loginInfo.getApiKey());
                return headers;
            }
        };

        // Volley's default retry count and backoff multiplier are used, with the timeout taken
        // from CommonUtility.
        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills the file links of the queue's video/audio entries and then opens the audio player. It
     * is called either directly or from the mixed audio request, with the queue already holding
     * every entry. Each data entry's video_id is matched case-insensitively against the queue's
     * audio_id, and only the first matching entry is updated.
     */
    private void getVideoURL(final ArrayList<Album> albumList, String videoId, final int position, final PlaylistRecords value, final String duration) {
        showDialog();
        String endpoint = "video_list/" + videoId;
        final StringRequest request = new StringRequest(Request.Method.GET, CommonUtility.BASE_URL + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("api==>", response);
                            VideoForPlaylistVo videoList = new Gson().fromJson(response, VideoForPlaylistVo.class);
                            if (videoList.getError().equals(false)) {
                                if (videoList.getData() != null) {
                                    if (videoList.getData().size() > 0) {
                                        for (int i = 0; i < videoList.getData().size(); i++) {
                                            for (int j = 0; j < albumList.size(); j++) {
                                                if (videoList.getData().get(i).getVideo_id().equalsIgnoreCase(albumList.get(j).getAudio_id())) {
                                                    Album item = albumList.get(j);
                                                    // The audio file of the video entry is what gets
                                                    // played. The type is set so the queue can tell
                                                    // these entries apart from plain audio.
                                                    item.setFile(videoList.getData().get(i).getAudioFile());
                                                    item.setType("video/audio");
                                                    albumList.set(j, item);
                                                    break;
                                                }
                                            }
                                        }
                                        if (albumList.size() > 0) {
                                            // The dialog is closed before the player starts. The
                                            // second cancelDialog at the end of the method then
                                            // does nothing, because isShowing is already false.
                                            cancelDialog();
                                            // The queue, the start index and the artwork travel
                                            // through AppController static setters. The
                                            // "list_data" extra is only an empty list, so the
                                            // player has to read the queue from AppController.
                                            AppController.setAlbumList(albumList);
                                            AppController.setAudioPosition(position);
                                            AppController.setAudioAlbumImage(value.getAlbum_image());
                                            Intent intent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                                            intent.putExtra("Album_Image", "");
                                            intent.putExtra("Position", position);
                                            intent.putExtra("Album_Name", value.getAlbum_name());
                                            intent.putExtra("Album_id", value.getAlbum_id());
                                            intent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
                                            intent.putExtra("is_downloadable", value.getIs_downloadable());
                                            intent.putExtra("is_from_video", value.getIs_from_video());
                                            // The saved resume offset must be a decimal long. Null
                                            // or non-numeric text throws, which ends at the catch
                                            // with the toast and no player.
                                            intent.putExtra("current_pos", Long.parseLong(duration));
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                        }
                        cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        checktokenExpired("");
                    }
                }
                cancelDialog();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Login loginInfo = new Gson().fromJson(CommonUtility.getUserInfo(PlaylistDetailActivity.this), Login.class);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + loginInfo.getApiKey());
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The first step when both kinds of id exist: it fills the plain audio entries from
     * audio_list, then passes the same queue, position and record to the video lookup. When
     * isVideoIdNotEmpty is false, it opens the audio player itself, in the same way as the
     * audio-only overload.
     */
    private void getAudioURL(boolean isVideoIdNotEmpty, final String videoId, final ArrayList<Album> albumList, String audioId, final int position, final PlaylistRecords value, final String duration) {
        showDialog();
        String endpoint = "audio_list/" + audioId;
        final StringRequest request = new StringRequest(Request.Method.GET, CommonUtility.BASE_URL + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("api==>", response);
                            AudioForPlaylistVo audioList = new Gson().fromJson(response, AudioForPlaylistVo.class);
                            if (audioList.getError().equals(false)) {
                                if (audioList.getData() != null) {
                                    if (audioList.getData().size() > 0) {
                                        for (int i = 0; i < audioList.getData().size(); i++) {
                                            for (int j = 0; j < albumList.size(); j++) {
                                                if (audioList.getData().get(i).getAudio_id().equalsIgnoreCase(albumList.get(j).getAudio_id())) {
                                                    Album item = albumList.get(j);
                                                    item.setFile(audioList.getData().get(i).getFile());
                                                    item.setType("audio");
                                                    albumList.set(j, item);
                                                    break;
                                                }
                                            }

                                        }
                                        if (albumList.size() > 0) {
                                            // This dialog is closed before getVideoURL shows its
                                            // own dialog, because showDialog replaces the field
                                            // and only the latest dialog can be dismissed.
                                            if (isVideoIdNotEmpty) {
                                                cancelDialog();
                                                getVideoURL(albumList, videoId, position, value, duration);
                                                // The video request's own dialog stays up until its answer.
                                                return;
                                            } else {

                                                AppController.setAlbumList(albumList);
                                                AppController.setAudioPosition(position);
                                                AppController.setAudioAlbumImage(value.getAlbum_image());
                                                Intent intent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                                                intent.putExtra("Album_Image", "");
                                                intent.putExtra("Position", position);
                                                intent.putExtra("Album_Name", value.getAlbum_name());
                                                intent.putExtra("Album_id", value.getAlbum_id());
                                                intent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
                                                intent.putExtra("is_downloadable", value.getIs_downloadable());
                                                intent.putExtra("is_from_video", value.getIs_from_video());
                                                intent.putExtra("current_pos", Long.parseLong(duration));
                                                startActivity(intent);
                                            }
                                        } else {
                                            Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                        }
                        cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        checktokenExpired("");
                    }
                }
                cancelDialog();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Login loginInfo = new Gson().fromJson(CommonUtility.getUserInfo(PlaylistDetailActivity.this), Login.class);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + loginInfo.getApiKey());
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Audio-only chain: fills each queue entry whose audio_id matches a returned record and opens
     * the audio player. Unlike the mixed chain, it does not set the entry's type. Entries with no
     * match keep an empty file.
     */
    private void getAudioURL(final ArrayList<Album> albumList, String audioId, final int position, final PlaylistRecords value, final String duration) {
        showDialog();
        String endpoint = "audio_list/" + audioId;
        final StringRequest request = new StringRequest(Request.Method.GET, CommonUtility.BASE_URL + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("api==>", response);
                            AudioForPlaylistVo audioList = new Gson().fromJson(response, AudioForPlaylistVo.class);
                            if (audioList.getError().equals(false)) {
                                if (audioList.getData() != null) {
                                    if (audioList.getData().size() > 0) {
                                        for (int i = 0; i < audioList.getData().size(); i++) {
                                            for (int j = 0; j < albumList.size(); j++) {
                                                if (audioList.getData().get(i).getAudio_id().equalsIgnoreCase(albumList.get(j).getAudio_id())) {
                                                    Album item = albumList.get(j);
                                                    // The matching is case-insensitive, and only the
                                                    // first queue entry with a given id is filled,
                                                    // because the inner loop breaks after the first
                                                    // match.
                                                    item.setFile(audioList.getData().get(i).getFile());
                                                    albumList.set(j, item);
                                                    break;
                                                }
                                            }

                                        }
                                        if (albumList.size() > 0) {
                                            AppController.setAlbumList(albumList);
                                            AppController.setAudioPosition(position);
                                            AppController.setAudioAlbumImage(value.getAlbum_image());
                                            Intent intent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                                            intent.putExtra("Album_Image", "");
                                            intent.putExtra("Position", position);
                                            intent.putExtra("Album_Name", value.getAlbum_name());
                                            intent.putExtra("Album_id", value.getAlbum_id());
                                            intent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
                                            intent.putExtra("is_downloadable", value.getIs_downloadable());
                                            // Long.parseLong throws on null or non-numeric text,
                                            // which ends at the catch with the toast; in that case
                                            // the AppController setters have already run.
                                            intent.putExtra("current_pos", Long.parseLong(duration));
                                            intent.putExtra("is_from_video", value.getIs_from_video());
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PlaylistDetailActivity.this, "Something went wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                        }
                        cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        checktokenExpired("");
                    }
                }
                cancelDialog();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Login loginInfo = new Gson().fromJson(CommonUtility.getUserInfo(PlaylistDetailActivity.this), Login.class);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + loginInfo.getApiKey());
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Each call makes a new non-cancelable dialog with a transparent background and an animated
     * GIF, and stores it in alertDialog. The earlier reference is lost, so calls must be paired
     * with cancelDialog.
     */
    @Override
    public void showDialog() {
        alertDialog = new Dialog(this);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be closed by the back key or by touching outside it, so only
        // cancelDialog ends it when the request finishes.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        EasyGifView easyGifView = alertDialog.findViewById(R.id.easyGifView);
        easyGifView.setGifFromResource(R.drawable.sha_preloader2);

        alertDialog.show();
    }

    @Override
    public void cancelDialog() {
        // The isShowing check makes repeated calls harmless, for example when a success handler
        // closes the dialog early and again at its end.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }

}
