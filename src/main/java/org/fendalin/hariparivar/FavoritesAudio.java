/*
 * Lists the audio albums the user has marked as favorite and starts playback when one is tapped.
 * Favorites are reloaded from CommonUtility.getFavNew on every onResume, filtered to the Audio
 * category and shown in a ListView through TrackAdapter, so changes made on other screens appear
 * when the user comes back. A tap passes the full list and the tapped position through
 * AppController's static setters before AudioPlayerActivity starts, so the player depends on that
 * shared state being set first. onAudioClickListener, the BhajanAdapter callback, opens
 * AudioDetailActivity with the clicked item instead.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.fendalin.hariparivar.adapter.BhajanAdapter;
import org.fendalin.hariparivar.adapter.TrackAdapter;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class FavoritesAudio extends AppCompatActivity implements BhajanAdapter.AudioClickListener {
    ListView listTrack;
    /**
     * Rebuilt on every onResume. Item clicks index into it by list position, so it must match what
     * the adapter shows.
     */
    ArrayList<Album> data;
    TrackAdapter adapter;
    Dialog alertDialog;
    Toolbar mToolbar;
    ImageView back;
    ArrayList<Map<String, String>> recordsFav = new ArrayList<Map<String, String>>();
    int n = 0;
    StringRequest postReq, postRequest;
    RecyclerView recyclerView;
    SlackLoadingView loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_audio);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        back = (ImageView) findViewById(R.id.back);
        listTrack = (ListView) findViewById(R.id.listaudio);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_Audio);
        recyclerView.setHasFixedSize(true);
        // Three columns, with 25 spacing per item applied through SpacesItemDecoration.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridlayoutmanager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(25);
        recyclerView.addItemDecoration(decoration);


        listTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // The shared list and position are stored before the item is read, so the
                    // player sees the same list this screen shows. Any exception is only printed,
                    // and then no screen opens.
                    AppController.setAlbumList(data);
                    AppController.setAudioPosition(position);
                    Album mAlbumVo = data.get(position);
                    if (mAlbumVo != null) {
                        AppController.setAudioAlbumImage(mAlbumVo.getAlbum_image());
                        Intent in = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                        // The image and list extras are sent empty and current_pos is fixed at
                        // "0"; the album image travels through AppController instead.
                        in.putExtra("Album_Image", "");
                        in.putExtra("Position", position);
                        in.putExtra("Album_Name", mAlbumVo.getAlbum_name());
                        in.putExtra("Album_id", mAlbumVo.getAlbum_id());
                        in.putParcelableArrayListExtra("list_data", new ArrayList<Parcelable>());
                        in.putExtra("current_pos", "0");
                        startActivity(in);
                    } else {
                        AppController.setAudioAlbumImage("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordsFav.clear();

        recordsFav = CommonUtility.getFavNew(getApplication());
        data = new ArrayList<Album>();
        for (int i = 0; i < recordsFav.size(); i++) {
            // Only records whose category is exactly "Audio" are kept, with case counting. For
            // example, records tagged Audio, Video, Audio yield two albums in their stored order.
            if (recordsFav.get(i).get(CommonUtility.KEY_FAV_CATEGORY).equals("Audio")) {
                Album album = new Gson().fromJson(recordsFav.get(i).get(CommonUtility.KEY_FAV_DATA), Album.class);
                // Id and name come from the record's own keys and override whatever the JSON in
                // KEY_FAV_DATA held.
                album.setAlbum_id(recordsFav.get(i).get(CommonUtility.KEY_FAV_ALBUM_ID));
                album.setAlbum_name(recordsFav.get(i).get(CommonUtility.KEY_FAV_ALBUM_NAME));
                data.add(album);
                n++;
            }
        }
        // With no audio favorites the adapter is set to null, so the old rows disappear after the
        // last favorite is removed.
        if (data.size() > 0) {
            adapter = new TrackAdapter(this, data);
            listTrack.setAdapter(adapter);
        } else {
            listTrack.setAdapter(null);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onAudioClickListener(int postion, Videos audio) {
        Intent mIntent = new Intent(getApplication(), AudioDetailActivity.class);
        mIntent.putExtra("audioValue", audio);
        startActivity(mIntent);
    }
}
