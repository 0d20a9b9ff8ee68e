/*
 * Sets up a vertical list backed by youtubeItems and, each time the view is created, fetches the
 * YouTube video list through the WebAPI from ServiceGenerator.getWebAPIForSHA. A loading dialog is
 * shown during the call. On a reply with a body the list contents are replaced and the adapter
 * notified; otherwise a toast is shown. The adapter and the fetch share the same list object, so
 * it is refilled in place rather than reassigned.
 */
package org.fendalin.hariparivar.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.adapter.YoutubeVideoAdapter;
import org.fendalin.hariparivar.retrofit.ServiceGenerator;
import org.fendalin.hariparivar.retrofit.WebAPI;
import org.fendalin.hariparivar.retrofit.model.YoutubeResponse1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab 0: the YouTube videos, one row per YoutubeResponse1 of the fetched list.
 */
public class YoutubeSHAFragment extends Fragment {

    WebAPI webAPI;
    Dialog dialog;
    RecyclerView recycler_youtube;
    /**
     * Created with the fragment and handed to the adapter; new rows must go into this same
     * instance for the adapter to see them.
     */
    List<YoutubeResponse1> youtubeItems = new ArrayList<>();
    YoutubeVideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youtube_sha_fragment, container, false);
        recycler_youtube = view.findViewById(R.id.recycler_youtube);
        recycler_youtube.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new YoutubeVideoAdapter(youtubeItems, getActivity());
        recycler_youtube.setAdapter(adapter);
        webAPI = ServiceGenerator.getWebAPIForSHA();
        dialog = ServiceGenerator.getLoadingDialog(getActivity());
        // Runs in onCreateView, so the list is fetched again whenever the view is rebuilt.
        getYoutubeVideos();
        return view;
    }

    private void getYoutubeVideos() {
        dialog.show();
        webAPI.getYoutubeVideos().enqueue(new Callback<List<YoutubeResponse1>>() {
            @Override
            public void onResponse(Call<List<YoutubeResponse1>> call, Response<List<YoutubeResponse1>> response) {
                dialog.dismiss();
                // Retrofit gives a null body for an HTTP error status, which lands in the toast
                // branch.
                if (response.body() != null) {
                    // Clearing before addAll replaces the old rows instead of appending
                    // duplicates.
                    youtubeItems.clear();
                    youtubeItems.addAll(response.body());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<YoutubeResponse1>> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "No Internet connection or Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
