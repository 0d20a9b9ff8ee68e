/*
 * Loads the free audio list into a vertical list and opens the audio player when an item is
 * tapped. When the view is created, a connection check chooses between two paths: a Volley GET to
 * the old base URL plus "audio/free", or a Snackbar whose action swaps in UserFragment. The
 * response is parsed with Gson and appended to albumItems, the same list the adapter was built on,
 * so notifyDataSetChanged is enough to show it. A tap stores that list and the tapped position in
 * AppController before the player starts, while the Intent itself carries an empty list_data.
 */
package org.fendalin.hariparivar.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.fendalin.hariparivar.AudioPlayerActivity;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.adapter.ParamrutAudioAdapter;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.retrofit.ServiceGenerator;
import org.fendalin.hariparivar.retrofit.WebAPI;
import org.fendalin.hariparivar.retrofit.model.ParamrutAudioResponse;
import org.fendalin.hariparivar.volley.AppController;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Registers itself with the adapter as its click listener, so onAudioClickListener receives each
 * row tap.
 */
public class ParamrutFragment extends Fragment implements ParamrutAudioAdapter.AudioClickListener {

    WebAPI webAPI;
    Dialog dialog;
    /**
     * Owned here and handed to the adapter by reference; responses append to it and never clear
     * it, so a second fetch would add its items after the first.
     */
    ArrayList<Album> albumItems = new ArrayList<>();
    ParamrutAudioAdapter audioAdapter;
    RecyclerView recycler_audio;
    ProgressBar item_progress_bar;

    StringRequest postRequest;
    int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webAPI = ServiceGenerator.getWebAPIForSHA();
        dialog = ServiceGenerator.getLoadingDialog(getActivity());
        return inflater.inflate(R.layout.fragment_paramrut, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        item_progress_bar = view.findViewById(R.id.item_progress_bar);
        recycler_audio = view.findViewById(R.id.recycler_audio);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_audio.setLayoutManager(layoutManager);
        // The adapter must exist before the fetch starts, because the response callback calls
        // notifyDataSetChanged on it.
        audioAdapter = new ParamrutAudioAdapter(albumItems, getActivity());
        recycler_audio.setAdapter(audioAdapter);
        audioAdapter.setCustomAudioListner(this);

                // The connection test runs once per view creation; with no connection nothing is
                // requested and the list stays empty.
                if (CommonUtility.hasConnection(getActivity())) {
                    getFreeAudioOnScroll();
                } else {
                    Snackbar snackbar = Snackbar
                            .make(view, "No Internet. Access your DOWNLOADED media.", Snackbar.LENGTH_LONG)
                            .setAction("View", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The swap is not added to the back stack, so Back does not
                                    // undo it and return to this list.
                                    UserFragment userFragment=new UserFragment();
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.fragment_place, userFragment);
                                    fragmentTransaction.commit();
                                }
                            });

                    snackbar.show();

                }
    }

    private void getFreeAudioOnScroll() {
        item_progress_bar.setVisibility(View.VISIBLE);
        String url = CommonUtility.OLD_BASE_URL + "audio/free";
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson returns null for an empty body, which falls to the toast branch; a
                        // malformed body throws instead of reaching it.
                        ParamrutAudioResponse resp = new Gson().fromJson(response, ParamrutAudioResponse.class);
                        if (resp != null) {
                            // A response flagged as an error is dropped without a message: no
                            // items are added and only the progress bar is hidden.
                            if (!resp.isError()) {
                                albumItems.addAll(resp.getData());
                                audioAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                        // Hidden on both the success and null paths here, and by the error listener
                        // below after a network failure.
                        item_progress_bar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        item_progress_bar.setVisibility(View.GONE);
                        Toast.makeText(item_progress_bar.getContext(), "No Internet connection or Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // The timeout comes from CommonUtility and the max retry count is 1, so a timed-out GET is
        // sent once more, two attempts in all; with the default backoff multiplier of 1, the retry
        // waits twice the first timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void getFreeAudio() {
        dialog.show();
        webAPI.getFreeAudios().enqueue(new Callback<ParamrutAudioResponse>() {
            @Override
            public void onResponse(Call<ParamrutAudioResponse> call, retrofit2.Response<ParamrutAudioResponse> response) {
                dialog.dismiss();
                ParamrutAudioResponse resp = response.body();
                if (resp != null) {
                    if (!resp.isError()) {
                        albumItems.addAll(resp.getData());
                        audioAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ParamrutAudioResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "No Internet connection or Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAudioClickListener(int position, Album albumItem) {
        // The list field itself is stored, not a copy made here, along with the tapped index, so
        // AppController holds the same items the adapter shows.
        AppController.setAlbumList(albumItems);
        AppController.setAudioPosition(position);
        // The album image is cleared both in AppController and in the extras, and list_data is
        // sent empty with Album_id and current_pos as "0", so only the title and position in the
        // Intent come from the tapped item.
        AppController.setAudioAlbumImage("");
        Intent playIntent = new Intent(getActivity(), AudioPlayerActivity.class);
        playIntent.putExtra("Album_Image", "");
        playIntent.putExtra("Position", position);
        playIntent.putExtra("Album_Name", albumItem.getTitle());
        playIntent.putExtra("Album_id", "0");
        playIntent.putParcelableArrayListExtra("list_data", new ArrayList<Album>());
        playIntent.putExtra("current_pos", "0");
        startActivity(playIntent);
    }
}
