/*
 * Lists the videos the user has marked as favorite in a single-column RecyclerView with vertical
 * dividers. onCreate only sets up the views. onResume reloads all favorites from
 * CommonUtility.getFavNew, keeps the Video category, parses each stored JSON into Dataum1 and
 * installs a new Fav_Video_Adapter. The list therefore reflects changes made elsewhere each time
 * the screen returns.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.fendalin.hariparivar.adapter.Fav_Video_Adapter;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class FavoritesVideo extends AppCompatActivity {
    Fav_Video_Adapter adapter = new Fav_Video_Adapter();
    DividerItemDecoration mDividerItemDecoration;
    ArrayList<Dataum1> data;
    RecyclerView recyclerView;
    Dialog alertDialog;
    Toolbar mToolbar;
    ImageView back;
    ArrayList<Map<String, String>> recordsFav = new ArrayList<Map<String, String>>();
    int n = 0;

    SlackLoadingView loading_view;
    StringRequest postReq, postRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_video);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        back = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays items out as a plain vertical list.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(getApplication().getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridlayoutmanager);
        mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole reload sits in a try block. If reading or parsing any record throws, the
        // exception is printed and the adapter from the previous resume stays in place.
        try {
            recordsFav.clear();

            recordsFav = CommonUtility.getFavNew(getApplication());
            data = new ArrayList<Dataum1>();
            for (int i = 0; i < recordsFav.size(); i++) {
                // This is an exact, case-sensitive match on "Video". Unlike the audio screen, no
                // id or name is copied from the record; only the parsed JSON is used.
                if (recordsFav.get(i).get(CommonUtility.KEY_FAV_CATEGORY).equals("Video")) {
                    Dataum1 video = new Gson().fromJson(recordsFav.get(i).get(CommonUtility.KEY_FAV_DATA), Dataum1.class);
                    data.add(video);
                    n++;
                }
            }
            // A new adapter is installed even when the list is empty, so removing the last
            // favorite replaces the previous rows.
            adapter = new Fav_Video_Adapter(getApplication().getApplicationContext(), data);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
