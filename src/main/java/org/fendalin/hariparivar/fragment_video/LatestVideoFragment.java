/*
 * Shows a one-column list of videos and acts on each row's buttons. On creation it fetches the
 * list either from a tag-filtered endpoint with a bearer token, when the stored login flag is set,
 * or from a public endpoint. Gson parses the reply into objVideoList, whose data list is the same
 * list the adapter displays, so the six sort labels reorder rows by sorting that list in place and
 * notifying the adapter. Row callbacks open a detail screen, add or remove cart and favourite
 * entries in shared preferences, share a link, or start a download. A download runs through a
 * storage-permission check, then a player-config request that yields an MP4 address, then
 * DownloadManager.
 */
package org.fendalin.hariparivar.fragment_video;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import org.fendalin.hariparivar.BaseFragment;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.SpacesItemDecoration;
import org.fendalin.hariparivar.VideoActivity;
import org.fendalin.hariparivar.VideoPurchasedDetailActivity;
import org.fendalin.hariparivar.adapter.Video_Adapter;
import org.fendalin.hariparivar.model.GroupProduct;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoDetailList;
import org.fendalin.hariparivar.model.VideoList;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List fragment that listens both for row-button callbacks from Video_Adapter and for taps on the
 * six sort labels. Its fields carry state from the network callbacks to the click handlers and
 * lifecycle methods.
 */
public class LatestVideoFragment extends BaseFragment implements Video_Adapter.videoButtonClickListener, View.OnClickListener {

    /**
     * Sort labels: the active one is tinted with the primary colour and the other five with
     * darkGray.
     */
    TextView txt_atoz, txt_ztoa, txt_lowprice, txt_highprice, txt_newest, txt_oldest;
    RecyclerView recyclerView;
    SlackLoadingView loading_view;
    /**
     * postRequest holds the latest list request so onDestroyView can cancel it; postReq holds the
     * detail request.
     */
    StringRequest postRequest, postReq;
    String URL;
    Dialog alertDialog;
    /**
     * Last parsed list reply; its data list is handed to the adapter, so in-place sorts change
     * what is shown.
     */
    VideoList objVideoList;
    /**
     * Row whose download was asked for, kept across the permission prompt so
     * onRequestPermissionsResult can resume with it.
     */
    Videos videosVo;
    Videos videos;
    /**
     * Starts as an empty adapter so the notifyDataSetChanged in changeViewRefSort, called before
     * the first real adapter is built, has an object to act on.
     */
    Video_Adapter adapter = new Video_Adapter();
    /**
     * Stream address from the last player-config reply; reset to "" when that lookup fails.
     */
    String mp4url = "";
    DownloadManager dManager;

    /**
     * Case-insensitive A to Z by name, so "apple" sorts before "Banana".
     */
    public static Comparator<Videos> AscComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {
            //ascending order
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    /**
     * Same key with the arguments swapped, giving Z to A.
     */
    public static Comparator<Videos> DescComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {
            //descending order
            return o2.getName().compareToIgnoreCase(o1.getName());
        }
    };

    /**
     * Higher id first: for ids 3 and 7, compare(3, 7) gives 7 - 3 = 4, which is positive, so 7 is
     * placed before 3.
     */
    public static Comparator<Videos> NewestComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos l1, Videos l2) {
            return l2.getId() - l1.getId();
        }
    };

    /**
     * Lower id first, the reverse of NewestComparator.
     */
    public static Comparator<Videos> OldestComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos l1, Videos l2) {
            return l1.getId() - l2.getId();
        }
    };

    /**
     * Parses both display prices as whole numbers on every comparison: "80" against "120" gives
     * -1, so 80 comes first. Text such as "9.99" or "" makes parseInt throw NumberFormatException
     * out of Collections.sort.
     */
    public static Comparator<Videos> LowPriceComparator = new Comparator<Videos>() {
        public int compare(Videos o1, Videos o2) {
            if (Integer.parseInt(o1.getDisplayPrice()) < Integer.parseInt(o2.getDisplayPrice())) {
                return -1;
            } else if (Integer.parseInt(o1.getDisplayPrice()) > Integer.parseInt(o2.getDisplayPrice())) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Mirror of LowPriceComparator: "120" against "80" gives -1, so the higher price comes first.
     */
    public static Comparator<Videos> HighPriceComparator = new Comparator<Videos>() {
        public int compare(Videos o1, Videos o2) {
            if (Integer.parseInt(o1.getDisplayPrice()) > Integer.parseInt(o2.getDisplayPrice())) {
                return -1;
            } else if (Integer.parseInt(o1.getDisplayPrice()) < Integer.parseInt(o2.getDisplayPrice())) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Active sort code: 0 low price, 1 high price, 2 A to Z, 3 Z to A, 4 newest, 5 oldest. It
     * stays -1 until a list arrives or a label is tapped.
     */
    int sortby = -1;
    /**
     * Read once in onCreateView. It picks the request endpoint and which setValue method onResume
     * uses.
     */
    boolean isUserLogin = false;

    public LatestVideoFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isUserLogin = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN,false);
        dManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Needs an "id" argument. Only the logged-in request puts it into its URL.
        String id = getArguments().getString("id");
        View view = inflater.inflate(R.layout.video_type_fragment, container, false);

        txt_atoz = view.findViewById(R.id.txt_atoz);
        txt_ztoa = view.findViewById(R.id.txt_ztoa);
        txt_lowprice = view.findViewById(R.id.txt_lowprice);
        txt_highprice = view.findViewById(R.id.txt_highprice);
        txt_newest = view.findViewById(R.id.txt_newest);
        txt_oldest = view.findViewById(R.id.txt_oldest);

        txt_ztoa.setOnClickListener(this);
        txt_atoz.setOnClickListener(this);
        txt_lowprice.setOnClickListener(this);
        txt_highprice.setOnClickListener(this);
        txt_newest.setOnClickListener(this);
        txt_oldest.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(25));

        // When offline, only a toast is shown; objVideoList stays null, so the sort taps and
        // onResume do nothing.
        if (CommonUtility.hasConnection(getActivity())) {
            if (isUserLogin){
                serviceGetUserVideoListDetailRequest(id);
            }else{
                serviceGetVideoListDetailRequest(id);
            }
        } else {
            Toast.makeText(getActivity(), "Please,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * GETs the videos for tag id with the stored API key. It shows the progress dialog first, and
     * both callbacks dismiss it.
     */
    private void serviceGetUserVideoListDetailRequest(String id) {
        showDialog();

        String url = CommonUtility.BASE_URL + "videobytag/" + id;

        postRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Resposnse",response);
                Gson gson = new Gson();
                objVideoList = gson.fromJson(response, VideoList.class);
                Log.e("api==>", response);
                // Only an explicit false error flag fills the list; any other reply just closes
                // the dialog.
                if (objVideoList.getError().equals(false)) {

                    // Sorts newest first before the adapter is built, so rows first appear in that
                    // order. changeViewRefSort(4) then tints the Newest label and re-sorts the
                    // same list.
                    Collections.sort(objVideoList.getData(), LatestVideoFragment.NewestComparator);
                    sortby = 4;
                    changeViewRefSort(sortby);
                    // Builds the adapter last, over the list that is already sorted.
                    setValueForUserList(objVideoList.getData());
                }
                cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                cancelDialog();
                // A 401 status is passed to checktokenExpired; any other failure is only logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    checktokenExpired("");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request. The stored user info is parsed as
                // JSON into Login, and its API key goes out as a bearer token.
                Gson gson = new Gson();
                Login loginUser = gson.fromJson(CommonUtility.getUserInfo(getActivity()), Login.class);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + loginUser.getApiKey());
                return params;
            }
        };
        // A retry count of 1 with backoff 1.0 allows up to two attempts, each with the same
        // timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Same flow as the logged-in request, but against the public endpoint with no headers; id is
     * not used in the URL.
     */
    private void serviceGetVideoListDetailRequest(String id) {
        showDialog();

        String url = CommonUtility.BASE_URL + "public/video";

        postRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                objVideoList = gson.fromJson(response, VideoList.class);
                Log.e("api==>", response);
                if (objVideoList.getError().equals(false)) {

                    Collections.sort(objVideoList.getData(), LatestVideoFragment.NewestComparator);
                    sortby = 4;
                    changeViewRefSort(sortby);
                    setValueForList(objVideoList.getData());
                }
                cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                cancelDialog();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Marks every item as category "Videos" and not purchased, changing the shared objects in
     * place. It then builds a fresh adapter over the list and attaches this fragment as its row
     * listener. An empty list gives an empty grid.
     */
    private void setValueForList(ArrayList<Videos> objVideoList) {

        for (int index = 0; index < objVideoList.size(); index++) {
            objVideoList.get(index).setCategory("Videos");
            objVideoList.get(index).setIsPurchased("0");
        }
        adapter = new Video_Adapter(getActivity().getApplicationContext(), objVideoList);
        recyclerView.setAdapter(adapter);
        adapter.setCustomVideoButtonListner(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Like setValueForList, but it leaves each item's purchase flag as the server sent it.
     */
    private void setValueForUserList(ArrayList<Videos> objVideoList) {
        for (int index = 0; index < objVideoList.size(); index++) {
            objVideoList.get(index).setCategory("Videos");
        }
        adapter = new Video_Adapter(getActivity().getApplicationContext(), objVideoList);
        recyclerView.setAdapter(adapter);
        adapter.setCustomVideoButtonListner(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog() {
        // A new dialog is made on every call. It cannot be dismissed by the back key or by a touch
        // outside it, so it stays until cancelDialog runs.
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EasyGifView pd = alertDialog.findViewById(R.id.easyGifView);
        pd.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    @Override
    public void cancelDialog() {
        // Expects showDialog to have run at least once. The isShowing check makes repeat calls
        // harmless.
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
    public void onClick(View v) {
        // With no list loaded (offline, or before or without a good answer) there is nothing to sort.
        if (objVideoList == null || objVideoList.getData() == null) {
            return;
        }
        // Maps the tapped label to its sort code; any other view id does nothing.
        switch (v.getId()) {
            case R.id.txt_lowprice:
                sortby = 0;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_highprice:
                sortby = 1;
                changeViewRefSort(sortby);
                break;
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
        }
    }

    /**
     * Tints the chosen label, greys the other five, sorts objVideoList's data in place and
     * notifies the adapter. Codes outside 0 to 5 change nothing. The list and views must already
     * exist.
     */
    public void changeViewRefSort(int sortValue) {
        switch (sortValue) {
            case 0:
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                // The sort reorders the same list the adapter holds, so notifying is enough; no
                // new adapter is needed.
                Collections.sort(objVideoList.getData(), LatestVideoFragment.LowPriceComparator);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(objVideoList.getData(), LatestVideoFragment.HighPriceComparator);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(objVideoList.getData(), LatestVideoFragment.AscComparator);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(objVideoList.getData(), LatestVideoFragment.DescComparator);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(objVideoList.getData(), LatestVideoFragment.NewestComparator);
                adapter.notifyDataSetChanged();
                break;
            case 5:
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(objVideoList.getData(), LatestVideoFragment.OldestComparator);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Opens the purchased-detail screen with the tapped video as the "list_data" extra.
     */
    @Override
    public void onVideoButtonClickListner(int pos, Videos value) {
        Intent mIntent = new Intent(getActivity(), VideoPurchasedDetailActivity.class);
        mIntent.putExtra("list_data", value);
        startActivity(mIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Rebuilds the adapter over the held list each time the fragment resumes, rebinding every row.
     * It is skipped until the first list has loaded. In the public case this sets every purchase
     * flag back to "0".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && recyclerView != null && objVideoList != null) {
            if (isUserLogin) {
                setValueForUserList(objVideoList.getData());
            } else {
                setValueForList(objVideoList.getData());
            }
        }
    }

    /**
     * Fetches one video's detail with a CountryCode header, then starts VideoActivity with both
     * the parsed detail and the row it came from. FLAG_ACTIVITY_NEW_TASK is set on the intent.
     */
    private void getVideoDetail(Videos value) {
        showDialog();
        videos = value;
        String url = CommonUtility.URL_Detail + value.getId();
        postReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                VideoDetailList videoDetailList = gson.fromJson(response, VideoDetailList.class);
                cancelDialog();
                Intent mIntent = new Intent(getActivity(), VideoActivity.class);
                mIntent.putExtra("list_data", videoDetailList);
                mIntent.putExtra("value", value);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                cancelDialog();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CountryCode", CommonUtility.getCountryCode(getActivity()));

                return params;
            }
        };

        postReq.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postReq);
    }

    @Override
    public void onVideoDownLoadButtonClickListner(int position, Videos item, Boolean isSelect, ArrayList<GroupProduct> groups) {
        if (getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false)) {
            if (isSelect) {
                if (item.getProductType().equalsIgnoreCase("groupproducts") && groups.size() > 0) {
                    for (int pos = 0; pos < groups.size(); pos++) {
                        AddGroupProductstoCart(groups.get(pos).getId());
                    }
                } else {
                    CommonUtility.saveSharePrefValue(getContext(), item);
                }
            } else {
                if (item.getProductType().equalsIgnoreCase("groupproducts") && groups.size() > 0) {
                    for (int pos = 0; pos < groups.size(); pos++) {
                        RemoveGroupProductsFromCart(groups.get(pos).getId());
                    }
                } else {
                    CommonUtility.removeSharedPreferencesValue(getContext(), item);
                }
            }

        }
    }


    /**
     * Scans the loaded list and compares each video's id, as a string and ignoring case, to
     * itemId; "42" matches id 42. Every match is saved, and an id not in the loaded list is
     * skipped without notice.
     */
    public void AddGroupProductstoCart(String itemId) {
        for (int i = 0; i < objVideoList.getData().size(); i++) {
            if (itemId.equalsIgnoreCase(String.valueOf(objVideoList.getData().get(i).getId()))) {
                CommonUtility.saveSharePrefValue(getContext(), objVideoList.getData().get(i));
            }
        }
    }

    /**
     * Same scan as AddGroupProductstoCart, but each match is removed from the stored cart.
     */
    public void RemoveGroupProductsFromCart(String itemId) {
        for (int i = 0; i < objVideoList.getData().size(); i++) {
            if (itemId.equalsIgnoreCase(String.valueOf(objVideoList.getData().get(i).getId()))) {
                CommonUtility.removeSharedPreferencesValue(getContext(), objVideoList.getData().get(i));
            }
        }
    }

    @Override
    public void onFavButtonClickListner(int position, Videos item, Boolean isSelected) {
        // Saves the favourite when selected and removes it when not.
        if (isSelected) {
            CommonUtility.saveFav(getContext(), item);
        } else {
            CommonUtility.removeFav(getContext(), item);
        }
    }

    @Override
    public void onDownloadVideoListener(int pos, Videos value) {
        this.videosVo = value;
        checkpermission();
    }

    @Override
    public void onShareClickListner(Videos value) {
        // A missing or empty link skips sharing without any message.
        if (CommonUtility.stringHasValue(value.getLink())) {
            shareTextUrl(value.getName(), value.getLink());
        }
    }

    /**
     * An empty address does nothing. Any exception while building or queuing the request is
     * printed and nothing is shown to the user.
     */
    public void downloadFile(String title, String url, String vid) {

        if (!url.equals("")) {
            try {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                // The notification shows while the file downloads and stays after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                request.setDescription(title);
                request.setTitle(title);
                // The file lands in this app's own external Downloads folder and is named after
                // the title, so two videos with the same title map to the same file name. A "/" in
                // the title would name a folder, so it is written as "_" to keep the file here.
                request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, title.replace('/', '_') + ".mp4");

                dManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void shareTextUrl(String name, String link) {
        // Plain-text share: the video name is the subject and the link is the body, offered
        // through a chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, name);
        share.putExtra(Intent.EXTRA_TEXT, link);

        startActivity(Intent.createChooser(share, "Share Video!"));
    }


    // Reads the Vimeo player config and downloads the first progressive MP4 stream
    private String Getmp4Data(String name, String vid) {
        // Builds the config address from vid and reads request.files.progressive[0].url. A missing
        // key or an empty array throws into the catch, which clears mp4url and shows a toast.
        StringRequest postReq = new StringRequest(Request.Method.GET, "https://player.vimeo.com/video/" + vid + "/config", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject request = object.getJSONObject("request");
                    JSONObject files = request.getJSONObject("files");
                    JSONArray progressive = files.getJSONArray("progressive");
                    mp4url = progressive.getJSONObject(0).getString("url");
                    downloadFile(name, mp4url, vid);
                } catch (Exception e) {
                    e.printStackTrace();
                    mp4url = "";
                    Toast.makeText(getActivity(), "Some error to Download Video", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                mp4url = "";
                Toast.makeText(getActivity(), "Some error to Download Video", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        // A 120-second timeout with two retries allows up to three attempts.
        postReq.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        AppController.getInstance().addToRequestQueue(postReq);
        // Volley answers later on the main thread, so this returns mp4url as it stood before the
        // reply arrives; both callers discard the value.
        return mp4url;
    }

    /**
     * When storage write permission is missing on API 23 or later, it asks through the fragment so
     * the answer reaches onRequestPermissionsResult. Below API 23 nothing happens when the
     * permission is missing. With the permission granted, every "VAID:" is removed from the SKU,
     * so "VAID:12345" becomes "12345", and the lookup starts.
     */
    public void checkpermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        999);
            }
        } else {
            Getmp4Data(videosVo.getName(), videosVo.getSku().replace("VAID:", ""));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 999: {
                // The request code must match the 999 used in checkpermission. An empty result
                // array, as when the prompt is cancelled, counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Getmp4Data(videosVo.getName(), videosVo.getSku().replace("VAID:", ""));
                } else {
                    Toast.makeText(getActivity(), "Required Permission to download", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


}
