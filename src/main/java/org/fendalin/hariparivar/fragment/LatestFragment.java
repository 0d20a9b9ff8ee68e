/*
 * Shows the latest products in a two-column grid, loaded once when the view is created while a
 * modal loading dialog is up. The list response marks every item as not purchased before handing
 * it to a fresh Latest_Adapter with this fragment as listener. Tapping a "Videos" item fetches its
 * detail record behind the same dialog and opens the video screen with both the detail and the
 * tapped item. Other categories open the audio screen directly, and favourite taps add or remove
 * the item. Destroying the view cancels the pending list request.
 */
package org.fendalin.hariparivar.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.AudioDetailActivity;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.SpacesItemDecoration_nonRL;
import org.fendalin.hariparivar.VideoActivity;
import org.fendalin.hariparivar.adapter.Latest_Adapter;
import org.fendalin.hariparivar.model.VideoDetailList;
import org.fendalin.hariparivar.model.VideoList;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class LatestFragment extends Fragment implements Latest_Adapter.LatestClickListner {

    RecyclerView recyclerView;
    Latest_Adapter adapter;
    /**
     * postRequest keeps the list request so onDestroyView can cancel it, and postReq keeps the
     * most recent detail request.
     */
    StringRequest postRequest,postReq;
    SlackLoadingView loading_view;
    Dialog alertDialog;
    /**
     * Item whose detail was last requested, set in getVideoDetail.
     */
    Videos videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View itemView = inflater.inflate(R.layout.option_item,container,false);

        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration_nonRL decoration = new SpacesItemDecoration_nonRL(25);
        recyclerView.addItemDecoration(decoration);
        if (CommonUtility.hasConnection(getActivity())) {
            serviceGetVideoListDetailRequest();
        }else{
            Toast.makeText(getActivity(), "Pls,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        String token = FirebaseInstanceId.getInstance().getToken();

        // Log only whether a token exists, never its value
        Log.d("TOKEN", "Refreshed token: " + (token != null ? "available" : "null"));
        return itemView;

    }

    /**
     * The dialog is shown before the request is queued and closed on both the success and the
     * error path.
     */
    private void serviceGetVideoListDetailRequest() {
        showDialog();
        String url = CommonUtility.BASE_URL +"products/latest";
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        VideoList list = gson.fromJson(response, VideoList.class);
                        Boolean booleanValue = list.getError();

                        // When the error flag is true the list is not bound, but the dialog is
                        // still closed below.
                        if (booleanValue.equals(false)) {

                            for(int i=0; i<list.getData().size(); i++){
                                // Every item is given isPurchased "0", whatever the server sent,
                                // before it reaches the adapter.
                                list.getData().get(i).setIsPurchased("0");
                            }
                            setValueForList(list.getData());
                        }

                        cancelDialog();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CountryCode", CommonUtility.getCountryCode(getActivity()));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void setValueForList(ArrayList<Videos> list) {
        adapter = new Latest_Adapter(getActivity().getApplicationContext(), list);
        recyclerView.setAdapter(adapter);
        adapter.setLatestListner(this);
    }

    /**
     * Each call creates a new dialog and overwrites alertDialog. It has no title, a transparent
     * window and an animated GIF, and neither the back key nor an outside tap can close it, so
     * only cancelDialog ends it.
     */
    public void showDialog() {
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        EasyGifView imgGIF = alertDialog.findViewById(R.id.easyGifView);
        imgGIF.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    /**
     * Closes only the most recently created dialog and only while it is showing, so a second call
     * does nothing.
     */
    public void cancelDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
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

    @Override
    public void onLatestClickListner(int position, Videos value) {

        // Case-sensitive exact match on "Videos". Any other category goes straight to the audio
        // screen without a detail request.
        if (value.getCategory().equals("Videos")) {
            getVideoDetail(value);
        }else {

            Intent i = new Intent(getContext(), AudioDetailActivity.class);
            i.putExtra("audioValue", value);
            startActivity(i);
        }
    }

    @Override
    public void onFavButtonClickListner(int position, Videos videos, Boolean buttonValue) {

        // true saves the item to favourites and false removes it.
        if (buttonValue) {
            CommonUtility.saveFav(getContext(), videos);
        }else{
            CommonUtility.removeFav(getContext(), videos);

        }

    }


    /**
     * GET of URL_Detail plus the item id. On success the parsed VideoDetailList and the tapped
     * item both go to VideoActivity. An error only closes the dialog, so a failed tap leaves the
     * user on this screen.
     */
    private void getVideoDetail(final Videos value) {

        showDialog();
        videos = value;
        String url= CommonUtility.URL_Detail + value.getId();
        postReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                VideoDetailList list_data = gson.fromJson(response, VideoDetailList.class);
                cancelDialog();
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("list_data", list_data);
                intent.putExtra("value", value);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelDialog();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CountryCode", CommonUtility.getCountryCode(getActivity()));
                return params;
            }
        };
        postReq.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postReq);
    }
}
