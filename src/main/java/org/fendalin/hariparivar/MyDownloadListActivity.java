/*
 * Lists downloaded tracks of one type, grouped by album. onCreate reads the "Type" extra and loads
 * the matching DownloadedRecords from local storage. MakeAlbumData then turns those records into
 * AlbumList, with one AlbumExpand per album name compared ignoring case, and getTracksOfAlbum
 * builds each album's Tracks. The load must finish before the grouping runs, because both methods
 * read downloadedRecordsArrayList. An adapter is attached only when at least one record was found.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.adapter.DownloadLIst_ExpandAdapter;
import org.fendalin.hariparivar.model.AlbumExpand;
import org.fendalin.hariparivar.model.Tracks;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class MyDownloadListActivity extends AppCompatActivity {

    Toolbar mToolbar;

    DownloadLIst_ExpandAdapter mAdapter;

    RecyclerView recyclerView;
    ImageView back,imgmain;
    Dialog alertDialog;
    StringRequest postRequest, postReq;

    /**
     * Starts empty, so the size check in onCreate still works when the query throws.
     */
    List<DownloadedRecords> downloadedRecordsArrayList = new ArrayList<>();
    /**
     * Filled once by MakeAlbumData, in the order album names are first seen, and then handed to
     * the adapter.
     */
    List<AlbumExpand> AlbumList = new ArrayList<>();

    int n = 0;
    TextView txtmaintitle;
    SlackLoadingView loading_view;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        back = (ImageView) findViewById(R.id.back);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txtmaintitle = (TextView) findViewById(R.id.txtmaintitle);
        imgmain = (ImageView) findViewById(R.id.imgmain);
        type=getIntent().getStringExtra("Type");
        try {
            // Both branches run the same query with the lowercased extra; only the title and icon
            // differ, so "Video" is queried as "video".
            if(type.equalsIgnoreCase("video")){
                txtmaintitle.setText("Downloaded Videos");
                imgmain.setImageResource(R.drawable.fav_video_iconactive);
                downloadedRecordsArrayList = DownloadedRecords.find(DownloadedRecords.class, "Type = ?", type.toLowerCase());
            }else{
                txtmaintitle.setText("Downloaded Audios");
                imgmain.setImageResource(R.drawable.fav_audio_iconactive);
                downloadedRecordsArrayList = DownloadedRecords.find(DownloadedRecords.class, "Type = ?", type.toLowerCase());
            }
        } catch (Exception e) {
            // A missing extra leaves type null and throws here; the trace is printed, the list
            // stays empty and no adapter is attached.
            e.printStackTrace();
        }
        // Must come after the query, because grouping reads the records it loaded.
        MakeAlbumData();
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // With change animations off, an item updated in place is redrawn directly instead of
        // cross-faded.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With no records, neither the layout manager nor the adapter is set, so the list stays
        // blank.
        if(downloadedRecordsArrayList.size()>0) {
            mAdapter = new DownloadLIst_ExpandAdapter(MyDownloadListActivity.this, AlbumList);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDownloadListActivity.this.onBackPressed();
            }
        });
    }

    public void MakeAlbumData() {
        try {
            ArrayList<String> albumNames = new ArrayList<String>();

            for (DownloadedRecords record : downloadedRecordsArrayList) {
                boolean seen = false;
                // seen is OR-ed over every name collected so far, so "Alpha", "alpha", "Beta" give
                // two albums, and the first spelling, "Alpha", is kept.
                for (String albumName : albumNames) seen |= albumName.equalsIgnoreCase(record.getAlbumname());
                if (!seen) {
                    albumNames.add(record.getAlbumname());
                }
            }
            // Each album's tracks are found by rescanning all records, so the work grows with
            // albums times records.
            for (int k = 0; k < albumNames.size(); k++) {
                AlbumExpand albm = new AlbumExpand(albumNames.get(k), getTracksOfAlbum(albumNames.get(k)));
                AlbumList.add(albm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches album names ignoring case, as the grouping above does.
     */
    public List<Tracks> getTracksOfAlbum(String name) {
        // Each Track copies its own record's album name, so an album titled "Alpha" can hold
        // tracks whose album name reads "alpha".
        List<Tracks> tracks = new ArrayList<Tracks>();
        try {
            for (DownloadedRecords record : downloadedRecordsArrayList) {
                {
                    if (record.getAlbumname().equalsIgnoreCase(name)) {
                        Tracks track = new Tracks();
                        track.setAlbumname(record.getAlbumname());
                        track.setTrackid(record.getTrackid());
                        track.setTrackname(record.getTrackname());
                        track.setThumbnail(record.getThumbnail());
                        track.setType(record.getType());
                        track.setDownloadedpath(record.getDownloadedpath());
                        tracks.add(track);

                    }
                }
            }
        } catch (Exception e) {
            // If a record fails partway, the tracks copied so far are still returned.
            e.printStackTrace();
        }

        return tracks;
    }

    /**
     * Compares track ids with equals and scans the whole list without stopping early; an empty
     * list gives false.
     */
    public boolean trackAlreadyExists(List<Tracks> trk, Tracks track) {
        boolean exist = false;
        if (trk.size() > 0) {
            for (int i = 0; i < trk.size(); i++) {
                if (trk.get(i).getTrackid().equals(track.getTrackid())) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, which finishes the screen.
        super.onBackPressed();


    }
}
