/*
 * Shows the bhajan audio list as a three-column grid that the user can reorder by name or by id.
 * onCreateView sets up the views and the sort labels, then fetches the list once, choosing one of
 * two endpoints by the stored login flag; with no connection it only shows a toast. Both response
 * handlers fill the shared allAudio list, sort it newest first and give it to a grid adapter that
 * holds that same list. Later label clicks sort it in place and refresh the grid with
 * notifyDataSetChanged. A progress dialog that cannot be dismissed blocks the screen from the
 * start of each request until its response or error arrives.
 */
package org.fendalin.hariparivar.fragment_audio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.AudioDetailActivity;
import org.fendalin.hariparivar.BaseFragment;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.SpacesItemDecorationAudio;
import org.fendalin.hariparivar.SpacesItemDecorationAudioNew;
import org.fendalin.hariparivar.adapter.BhajanAdapter;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoList;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class BhajanAudioFragment extends BaseFragment implements BhajanAdapter.AudioClickListener, View.OnClickListener{
    /**
     * adapterTop drives the horizontal row and adapterAll the grid; adapterAll stays null until
     * the first list arrives, which is why sorting checks it before notifying.
     */
    BhajanAdapter adapterTop, adapterAll;
    Dialog alertDialog;
    /**
     * Holds the latest list request so that onDestroyView can cancel it.
     */
    StringRequest postRequest;
    RecyclerView recyclerView, recyclerView_New;
    /**
     * One list shared by the grid adapter and every sort; it is cleared, filled and sorted in
     * place but never reassigned.
     */
    ArrayList<Videos> allAudio = new ArrayList<>();
    /**
     * Current sort code: -1 before any list has loaded, then 2 for A to Z, 3 for Z to A, 4 for
     * newest and 5 for oldest, as mapped in onClick and changeViewRefSort.
     */
    int sortby = -1;
    SlackLoadingView loading_view;
    TextView txt_atoz, txt_ztoa, txt_newest, txt_oldest;

    public BhajanAudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bhajan_fragment_copy,
                container, false);
        SharedPreferences settings = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
        boolean isLoggedIn = settings.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
        // Cleared so that a recreated view, which keeps this fragment's fields, does not append a
        // second copy of the list.
        allAudio.clear();

        recyclerView_New = rootView.findViewById(R.id.recycler_New);
        recyclerView_New.setHasFixedSize(true);
        // The upper row scrolls sideways and is not reversed.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView_New.setLayoutManager(llm);
        SpacesItemDecorationAudioNew decoration = new SpacesItemDecorationAudioNew(25);
        recyclerView_New.addItemDecoration(decoration);

        recyclerView = rootView.findViewById(R.id.recycler_Audio);
        recyclerView.setHasFixedSize(true);

        // A grid of three columns for the full list.
        GridLayoutManager mLayout = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayout);

        SpacesItemDecorationAudio decoration1 = new SpacesItemDecorationAudio(25);
        recyclerView.addItemDecoration(decoration1);

        txt_atoz = rootView.findViewById(R.id.txt_atoz);
        txt_ztoa = rootView.findViewById(R.id.txt_ztoa);
        txt_newest = rootView.findViewById(R.id.txt_newest);
        txt_oldest = rootView.findViewById(R.id.txt_oldest);
        // All four labels share the onClick handler below.
        txt_ztoa.setOnClickListener(this);
        txt_atoz.setOnClickListener(this);
        txt_newest.setOnClickListener(this);
        txt_oldest.setOnClickListener(this);

        // Logged-in users get the authenticated endpoint and others the public one; with no
        // connection nothing is fetched and both lists stay empty.
        if (CommonUtility.hasConnection(getActivity())) {
            if (isLoggedIn) {
                serviceGetUserAudioListRequest("bhajan");
            } else {
                serviceGetAudio("bhajan"); //call service without login
            }
        } else {
            Toast.makeText(getContext(), "No Internet. Access your DOWNLOADED media.", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    @Override
    public void showDialog() {
        // Each call builds a new dialog and overwrites alertDialog; the back button and outside
        // touches cannot close it, and the transparent background leaves only the animated gif
        // visible.
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        EasyGifView view = alertDialog.findViewById(R.id.easyGifView);
        view.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    @Override
    public void cancelDialog() {
        // Dismisses only when showing, so a second call, such as the one from onDestroyView after
        // a response has arrived, does nothing.
        if (alertDialog.isShowing())
            alertDialog.dismiss();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A list answer that comes after the screen is gone would find no activity, so the
        // request is dropped with its dialog; a new view asks again.
        if (postRequest != null) {
            postRequest.cancel();
            cancelDialog();
        }
    }

    // Comparators
    public static Comparator<Videos> AscComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {
            String name1 = o1.getName();
            String name2 = o2.getName();
            return name1.compareToIgnoreCase(name2);
        }
    };

    /**
     * The same name comparison with its arguments swapped, so Z comes first.
     */
    public static Comparator<Videos> DescComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {
            String name1 = o1.getName();
            String name2 = o2.getName();
            return name2.compareToIgnoreCase(name1);
        }
    };

    /**
     * Higher id first: for ids 7 and 3, compare returns 3 - 7 = -4, so 7 sorts ahead of 3.
     */
    public static Comparator<Videos> NewestComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {
            return o2.getId() - o1.getId();
        }
    };

    /**
     * Lower id first, the reverse of NewestComparator.
     */
    public static Comparator<Videos> OldestComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {
            return o1.getId() - o2.getId();
        }
    };

    /**
     * Fetches the list for categoryName from the authenticated path, for example BASE_URL +
     * "audio/bhajan".
     */
    private void serviceGetUserAudioListRequest(final String categoryName) {
        showDialog();
        String url = CommonUtility.BASE_URL + "audio/" + categoryName;
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        VideoList responceData = gson.fromJson(response, VideoList.class);
                        // The list is used only when the body's error flag is false; otherwise
                        // nothing is shown, though the dialog still closes.
                        Boolean errorBoolean = responceData.getError();
                        if (errorBoolean.equals(false)) {
                            for (int i = 0; i < responceData.getData().size(); i++) {
                                // Each item's category is set to "Audio" before it is stored.
                                responceData.getData().get(i).setCategory("Audio");
                                Videos videos = responceData.getData().get(i);
                                // Items are added at indices 0..n-1; onCreateView empties
                                // allAudio before each load.
                                allAudio.add(i, videos);
                            }
                            // The list is sorted here and again inside changeViewRefSort(4), which
                            // also highlights the Newest label; that call notifies adapterAll only
                            // if an earlier adapter exists, and setAll then binds a fresh one.
                            Collections.sort(allAudio, NewestComparator);
                            sortby = 4;
                            changeViewRefSort(sortby);
                            setAll(allAudio);
                        }
                        // Runs in both branches, so the dialog closes whether or not the list was
                        // accepted.
                        cancelDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelDialog();
                        // networkResponse is null when no HTTP answer came back, for example on a
                        // timeout, so only real status codes are checked.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            // A 401 is handed to checktokenExpired from the base class; other
                            // failures only close the dialog.
                            if (networkResponse.statusCode == 401) {
                                // HTTP Status Code: 401 Unauthorized
                                checktokenExpired("");
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built each time headers are requested: it reads the stored user info as Login
                // and sends its API key as a bearer token.
                Gson gson = new Gson();
                final Login loginData = gson.fromJson(CommonUtility.getUserInfo(getActivity()), Login.class);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + loginData.getApiKey());
                return headers;
            }
        };
        // Adding request to request queue
        // One retry with backoff multiplier 1: two attempts in total, each with the same timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Fetches the list for categoryName without login from the public path, for example BASE_URL +
     * "public/audio/bhajan".
     */
    private void serviceGetAudio(final String categoryName) {
        showDialog();
        String url = CommonUtility.BASE_URL + "public/audio/" + categoryName;
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        VideoList responceData = gson.fromJson(response, VideoList.class);
                        Boolean errorBoolean = responceData.getError();
                        if (errorBoolean.equals(false)) {
                            for (int i = 0; i < responceData.getData().size(); i++) {
                                responceData.getData().get(i).setCategory("Audio");
                                // Unlike the logged-in path, every item is also marked unpurchased
                                // with "0".
                                responceData.getData().get(i).setIsPurchased("0");
                                Videos videos = responceData.getData().get(i);
                                allAudio.add(i, videos);
                            }
                            Collections.sort(allAudio, NewestComparator);
                            sortby = 4;
                            changeViewRefSort(sortby);
                            setAll(allAudio);
                        }
                        cancelDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error, a 401 included, only closes the dialog here.
                        cancelDialog();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Sends the country code in place of a bearer token.
                headers.put("CountryCode", CommonUtility.getCountryCode(getActivity()));
                return headers;
            }
        };
        // Adding request to request queue
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Binds the horizontal row to the given list and routes its item clicks to
     * onAudioClickListener.
     */
    private void setTopFive(ArrayList<Videos> mOriginalList) {
        adapterTop = new BhajanAdapter(getActivity().getApplicationContext(), mOriginalList);
        recyclerView_New.setAdapter(adapterTop);
        adapterTop.setCustomAudioListner(this);
    }

    private void setAll(ArrayList<Videos> mOriginalList) {
        // The adapter receives allAudio itself, the list that changeViewRefSort reorders, so a
        // sort needs only notifyDataSetChanged to show.
        adapterAll = new BhajanAdapter(getActivity().getApplicationContext(), allAudio);//Pass the array with all entries
        recyclerView.setAdapter(adapterAll);
        adapterAll.setCustomAudioListner(this);
    }

    @Override
    public void onAudioClickListener(int position, Videos videoData) {
        // Opens the detail screen with the tapped item as the "audioValue" extra; putExtra accepts
        // it only because Videos is Serializable or Parcelable.
        Intent audioDetailIntent = new Intent(getContext(), AudioDetailActivity.class);
        audioDetailIntent.putExtra("audioValue", videoData);
        startActivity(audioDetailIntent);
    }

    @Override
    public void onClick(View v) {
        // Each label stores its sort code in sortby and applies it at once; ids not listed are
        // ignored.
        switch (v.getId()) {
            case R.id.txt_atoz:
                sortby = 2;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_ztoa:
                sortby = 3;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_newest:
                sortby = 4;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_oldest:
                sortby = 5;
                changeViewRefSort(sortby);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the label for sortType in the primary colour, greys the other three, sorts
     * allAudio in place and refreshes the grid if it has an adapter; a code outside 2 to 5, such
     * as the initial -1, changes nothing.
     */
    public void changeViewRefSort(int sortType) {
        // Any exception, such as the one thrown when getContext() returns null after the fragment
        // is detached, is caught and printed, leaving the list in its earlier order.
        try {
            switch (sortType) {
                case 2:
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, AscComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, DescComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, NewestComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, OldestComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
