package org.fendalin.hariparivar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.adapter.Video_Adapter1;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoForPlaylistVo;
import org.fendalin.hariparivar.model.VideoUrl;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;

/**
 * The videos of a bought product (the Videos in "list_data"): GET URL_Detail + id answers
 * {error, data: [Dataum1]}, listed through Video_Adapter1, whose row actions are handled here.
 */
public class VideoPurchasedDetailActivity extends AppCompatActivity implements Video_Adapter1.videoButtonClickListener {

    private Videos video;
    private TextView txtMessage;
    private RecyclerView recyclerView;
    private Video_Adapter1 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_purchased_detail);
        video = getIntent().getParcelableExtra("list_data");
        txtMessage = (TextView) findViewById(R.id.txt_message);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText(video.getName());
        loadParts();
    }

    private void loadParts() {
        StringRequest request = new StringRequest(Request.Method.GET, CommonUtility.URL_Detail + video.getId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            VideoForPlaylistVo parts = new Gson().fromJson(response, VideoForPlaylistVo.class);
                            if (parts != null && Boolean.FALSE.equals(parts.getError()) && parts.getData() != null && parts.getData().size() > 0) {
                                txtMessage.setVisibility(View.GONE);
                                adapter = new Video_Adapter1(VideoPurchasedDetailActivity.this, new ArrayList<>(parts.getData()), video);
                                adapter.setCustomVideoButtonListner(VideoPurchasedDetailActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                txtMessage.setText("No videos found.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            txtMessage.setText("Something went wrong. Please Try Again.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        txtMessage.setText("Something went wrong. Please Try Again.");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CountryCode", CommonUtility.getCountryCode(VideoPurchasedDetailActivity.this));
                String info = CommonUtility.getUserInfo(VideoPurchasedDetailActivity.this);
                if (CommonUtility.stringHasValue(info)) {
                    params.put("Authorization", "Bearer " + new Gson().fromJson(info, Login.class).getApiKey());
                }
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    private static String thumbnail(Dataum1 part) {
        if (part.getPictures() != null && part.getPictures().size() > 0) {
            return part.getPictures().get(part.getPictures().size() - 1).getLink();
        }
        return "";
    }

    @Override
    public void onPlayVideoListener(int position, Dataum1 objVideos) {
        onViewVideoListener(position, objVideos);
    }

    @Override
    public void onViewVideoListener(int position, Dataum1 objVideos) {
        if (objVideos.getUrl() != null && objVideos.getUrl().size() > 0) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("list_data", objVideos.getUrl().get(0).getLink());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Video not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the first stream into the app's downloads folder, as the album tracks are, and
     * records it as a "video" once the file is there, under the FileProvider URI a player can read.
     * A part downloaded again keeps its one record.
     */
    @Override
    public void onDownloadVideoListener(int position, final Dataum1 objVideos) {
        final String title = objVideos.getTitle();
        final File file = new File(CommonUtility.getpath(this, title), title + ".mp4");
        Toast.makeText(this, "Download Starting ..  Please wait ..", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "Downloading Completed.. " + title;
                try {
                    HttpDownloadUtility.downloadFile(objVideos.getUrl().get(0).getLink(), file);
                    Uri uri = FileProvider.getUriForFile(VideoPurchasedDetailActivity.this, getPackageName() + ".provider", file);
                    if (DownloadedRecords.find(DownloadedRecords.class, "trackid = ? and type = ?", objVideos.getVideo_id(), "video").isEmpty()) {
                        new DownloadedRecords(objVideos.getVideo_id(), title, video.getName(), thumbnail(objVideos), "video",
                                uri.toString()).save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "Some error to Download Video";
                }
                final String shown = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), shown, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCommentVideoListener(int position, Dataum1 dataum1) {
        new AlertDialog.Builder(this)
                .setTitle(dataum1.getTitle())
                .setMessage(CommonUtility.stringHasValue(dataum1.getComment()) ? dataum1.getComment() : "No comment.")
                .setPositiveButton("Ok", null)
                .show();
    }

    /** Plays the video's audio track in the audio player as a one-track queue. */
    @Override
    public void onAudioPlayListener(int position, Dataum1 dataum1) {
        if (!CommonUtility.stringHasValue(dataum1.getAudioFile())) {
            Toast.makeText(this, "Audio not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        Album album = new Album();
        album.setAudio_id(dataum1.getVideo_id());
        album.setTitle(dataum1.getTitle());
        album.setArtist("");
        album.setFile(dataum1.getAudioFile());
        album.setAlbum_image(thumbnail(dataum1));
        album.setAlbum_name(video.getName());
        album.setAlbum_id(String.valueOf(video.getId()));
        album.setType("video/audio");
        ArrayList<Album> albumList = new ArrayList<>();
        albumList.add(album);
        AppController.setAlbumList(albumList);
        AppController.setAudioPosition(0);
        AppController.setAudioAlbumImage(album.getAlbum_image());
        Intent intent = new Intent(this, AudioPlayerActivity.class);
        intent.putExtra("Album_Image", "");
        intent.putExtra("Position", 0);
        intent.putExtra("Album_Name", video.getName());
        intent.putExtra("Album_id", String.valueOf(video.getId()));
        intent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
        intent.putExtra("is_downloadable", dataum1.getIsDownloadable());
        intent.putExtra("is_from_video", "1");
        intent.putExtra("current_pos", 0L);
        startActivity(intent);
    }

    /** Adds the video, at its first stream quality, to a playlist the user picks. */
    @Override
    public void onPlaylistVideoListener(int position, final Dataum1 dataum) {
        final List<PlaylistsData> playlists = PlaylistsData.listAll(PlaylistsData.class);
        String[] names = new String[playlists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = playlists.get(i).getPlaylist_name();
        }
        new AlertDialog.Builder(this)
                .setTitle("Add to Playlist")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlaylistsData playlist = playlists.get(which);
                        String playlistId = String.valueOf(playlist.getId());
                        String quality = "";
                        if (dataum.getUrl() != null && dataum.getUrl().size() > 0) {
                            VideoUrl url = dataum.getUrl().get(0);
                            quality = url.getQuality() + " (" + url.getWidth() + "x" + url.getHeight() + ")";
                        }
                        new PlaylistRecords(playlistId, playlist.getPlaylist_name(), "video", dataum.getVideo_id(),
                                dataum.getTitle(), "", dataum.getComment(), String.valueOf(video.getId()), video.getName(),
                                thumbnail(dataum), dataum.getIsDownloadable(), "0", quality, "").save();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(VideoPurchasedDetailActivity.this, "Added to playlist.", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
