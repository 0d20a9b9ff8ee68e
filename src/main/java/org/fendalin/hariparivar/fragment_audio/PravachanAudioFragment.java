/*
 * Shows a vertical list of "pravachan" audio items loaded from the server, and lets the user
 * re-sort, open and mark them. A signed-in user is sent to the "audio/" endpoint with a bearer
 * header, and anyone else to "public/audio/" with a country code header. Both response handlers
 * tag each item "Audio", copy it into allAudio, sort it newest first and build a fresh adapter
 * over that list. The six sort labels re-sort the same list in place and recolour themselves,
 * while adapter callbacks open a detail screen or save and remove items through CommonUtility. A
 * modal progress dialog covers each request, and onDestroyView cancels the pending one.
 */
package org.fendalin.hariparivar.fragment_audio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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
import org.fendalin.hariparivar.adapter.PravachanAdapter;
import org.fendalin.hariparivar.model.GroupProduct;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoList;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

/**
 * The fragment is both the click listener for all six sort labels and the adapter's row callback,
 * so every user action comes back into this one instance.
 */
public class PravachanAudioFragment extends BaseFragment implements PravachanAdapter.AudioClickListener, View.OnClickListener {
    RecyclerView recyclerView;
    StringRequest postRequest;
    SlackLoadingView loading_view;
    DividerItemDecoration mDividerItemDecoration;
    PravachanAdapter adapterAll;
    /**
     * Holds the most recently parsed response; the group product helpers look up member ids only
     * in this object, not in allAudio.
     */
    VideoList audioList;
    TextView txt_atoz, txt_ztoa, txt_lowprice, txt_highprice, txt_newest, txt_oldest;
    /**
     * Sort codes used by onClick and changeViewRefSort: 0 low price, 1 high price, 2 A to Z, 3 Z
     * to A, 4 newest, 5 oldest; -1 until a response or a click sets it.
     */
    int sortby = -1;
    Dialog alertDialog;
    /**
     * This is the very list handed to each adapter, so sorting it in place and notifying the
     * adapter is enough to reorder the rows on screen.
     */
    ArrayList<Videos> allAudio = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The stored login flag picks the endpoint; when the key is absent it reads as false and
        // the public list is requested.
        boolean isLogin = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
        View rootView = inflater.inflate(R.layout.pravachan_fragment, container, false);
        allAudio.clear();

        txt_atoz = rootView.findViewById(R.id.txt_atoz);
        txt_ztoa = rootView.findViewById(R.id.txt_ztoa);
        txt_lowprice = rootView.findViewById(R.id.txt_lowprice);
        txt_highprice = rootView.findViewById(R.id.txt_highprice);
        txt_newest = rootView.findViewById(R.id.txt_newest);
        txt_oldest = rootView.findViewById(R.id.txt_oldest);

        txt_ztoa.setOnClickListener(this);
        txt_atoz.setOnClickListener(this);
        txt_lowprice.setOnClickListener(this);
        txt_highprice.setOnClickListener(this);
        txt_newest.setOnClickListener(this);
        txt_oldest.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_Audio);
        // Tells the RecyclerView that changes to its items do not change its own size, so item
        // updates skip a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Without a connection no request is sent and no dialog is shown, so the list stays empty
        // and only the toast appears.
        if (CommonUtility.hasConnection(getActivity())) {
            if (isLogin) {
                serviceGetUserAudioListRequest("pravachan");
            } else {
                serviceGetAudio("pravachan");
            }
        } else {
            Toast.makeText(getContext(), "No Internet. Access your DOWNLOADED media.", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    private void serviceGetUserAudioListRequest(String audiotype) {
        showDialog();
        // With the type passed in, the address becomes BASE_URL followed by "audio/pravachan".
        String url = CommonUtility.BASE_URL + "audio/" + audiotype;
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();

                        audioList = gson.fromJson(response, VideoList.class);
                        // The error flag is a Boolean compared by value; when it is true the list
                        // is left untouched, but the dialog is still closed below.
                        if (audioList.getError().equals(false)) {
                            for (int j = 0; j < audioList.getData().size(); j++) {
                                audioList.getData().get(j).setCategory("Audio");
                                // Inserting at index j keeps this response's items in server order;
                                // onCreateView empties allAudio before each load.
                                allAudio.add(j, audioList.getData().get(j));
                            }

                            // Sorts by descending id, then changeViewRefSort(4) colours the newest
                            // label and sorts once more; setAll comes last so the new adapter
                            // starts from the sorted list.
                            Collections.sort(allAudio, NewestComparator);
                            sortby = 4;
                            changeViewRefSort(sortby);
                            setAll();

                        }
                        cancelDialog();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelDialog();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header is built when Volley sends the request, from the user details stored
                // as JSON; an api key K becomes the value "Bearer K".
                Gson gson = new Gson();
                String userDetails = CommonUtility.getUserInfo(getActivity());
                Login data = gson.fromJson(userDetails, Login.class);

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + data.getApiKey());
                return params;
            }
        };
        // Volley's DefaultRetryPolicy with one retry and backoff multiplier 1 allows a single
        // second attempt, whose timeout grows by the multiplier to twice the base value.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void serviceGetAudio(String audiotype) {
        showDialog();
        // The unauthenticated address, for example BASE_URL followed by "public/audio/pravachan",
        // with the country code sent in a header instead of a token.
        String url = CommonUtility.BASE_URL + "public/audio/" + audiotype;
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();

                        audioList = gson.fromJson(response, VideoList.class);
                        if (audioList.getError().equals(false)) {
                            for (int j = 0; j < audioList.getData().size(); j++) {
                                audioList.getData().get(j).setCategory("Audio");
                                // With no signed-in user, each public item is marked with purchase
                                // state "0" before it is shown.
                                audioList.getData().get(j).setIsPurchased("0");
                                // Same positional insert as in the signed-in handler, so the items
                                // keep server order until the sort below.
                                allAudio.add(j, audioList.getData().get(j));
                            }

                            Collections.sort(allAudio, NewestComparator);
                            sortby = 4;
                            changeViewRefSort(sortby);
                            setAll();
                        }
                        cancelDialog();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelDialog();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                // The country code comes from CommonUtility and is the only header on the public
                // request.
                params.put("CountryCode", CommonUtility.getCountryCode(getActivity()));
                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Each call wraps the same allAudio list in a new adapter and attaches it, then registers this
     * fragment for row callbacks.
     */
    private void setAll() {
        adapterAll = new PravachanAdapter(getActivity().getApplicationContext(), allAudio);
        recyclerView.setAdapter(adapterAll);
        adapterAll.setCustomAudioListner(this);
        if (adapterAll != null) {
            adapterAll.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog() {
        // A new dialog is created on every call and replaces the field, so cancelDialog only ever
        // closes the latest one.
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be closed by back press or by touching outside it; it goes away only
        // through cancelDialog, from a response, an error or onDestroyView.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EasyGifView preloder = alertDialog.findViewById(R.id.easyGifView);
        preloder.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    @Override
    public void cancelDialog() {
        // The isShowing check lets the response handler and onDestroyView both call this without
        // dismissing twice.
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
    public void onClick(View view) {
        // Maps the tapped label to its sort code and applies it at once; ids not listed fall to
        // default and change nothing.
        switch (view.getId()) {
            case R.id.txt_atoz:
                sortby = 2;
                changeViewRefSort(sortby);
                break;

            case R.id.txt_highprice:
                sortby = 1;
                changeViewRefSort(sortby);
                break;

            case R.id.txt_lowprice:
                sortby = 0;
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

            case R.id.txt_ztoa:
                sortby = 3;
                changeViewRefSort(sortby);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the screen, for example from the detail activity, a loaded list gets a new
        // adapter so every row is bound again from allAudio.
        if (adapterAll != null && (recyclerView != null & allAudio.size() > 0)) {
            setAll();
        }
    }

    /**
     * Parses each display price as an int on every comparison and orders ascending; for prices
     * "50" and "120" the item at 50 comes first. Collections.sort is stable, so equal prices keep
     * their current relative order.
     */
    public static Comparator<Videos> LowPriceComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos m1, Videos m2) {


            if (Integer.parseInt(m1.getDisplayPrice()) <
                    Integer.parseInt(m2.getDisplayPrice())) {
                return -1;
            } else if (Integer.parseInt(m1.getDisplayPrice()) >
                    Integer.parseInt(m2.getDisplayPrice())) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Same parse as the low price comparator with the results swapped, so "120" sorts before "50".
     */
    public static Comparator<Videos> HighPriceComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos m1, Videos m2) {

            if (Integer.parseInt(m1.getDisplayPrice()) >
                    Integer.parseInt(m2.getDisplayPrice())) {
                return -1;
            } else if (Integer.parseInt(m1.getDisplayPrice()) <
                    Integer.parseInt(m2.getDisplayPrice())) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Compares names ignoring case, so "apple" comes before "Banana" even though 'B' sorts before
     * 'a' by character code.
     */
    public static Comparator<Videos> AscComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {

            String name1 = o1.getName();
            String name2 = o2.getName();

            return name1.compareToIgnoreCase(name2);
        }
    };


    /**
     * Arguments are swapped in the name comparison, giving Z to A order, still ignoring case.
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
     * Subtracting the first id from the second orders by descending id: for ids 7 and 3,
     * compare(7, 3) returns 3 - 7 = -4, so 7 comes first.
     */
    public static Comparator<Videos> NewestComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {

            return o2.getId() - o1.getId();
        }
    };

    /**
     * Ascending id order, the reverse of the newest comparator: for ids 7 and 3, compare(7, 3)
     * returns 4, so 3 comes first.
     */
    public static Comparator<Videos> OldestComparator = new Comparator<Videos>() {
        @Override
        public int compare(Videos o1, Videos o2) {

            return o1.getId() - o2.getId();
        }
    };

    /**
     * Each case colours its chosen label with the primary colour and the other five dark gray,
     * sorts allAudio, then notifies the adapter if one exists; codes outside 0 to 5 do nothing.
     * Any exception, such as a price that does not parse as a number, is printed and the method
     * returns.
     */
    public void changeViewRefSort(int sortBy) {

        try {
            switch (sortBy) {
                case 0:
                    txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    // The sort runs before the notify so the adapter redraws rows in the new
                    // order; before the first setAll there is no adapter and only the list is
                    // reordered.
                    Collections.sort(allAudio, LowPriceComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    txt_highprice.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, HighPriceComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, AscComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, DescComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    Collections.sort(allAudio, NewestComparator);
                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    txt_oldest.setTextColor(getContext().getResources().getColor(R.color.primary));
                    txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                    txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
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

    @Override
    public void onAudioClickListener(int position, Videos video) {
        Intent intent = new Intent(getContext(), AudioDetailActivity.class);
        intent.putExtra("audioValue", video);
        startActivity(intent);
    }

    @Override
    public void onVideoDownLoadButtonClickListner(int position, Videos video, Boolean isAdded, ArrayList<GroupProduct> SaveGroupProduct) {
        // The login flag is read again at click time, so nothing is saved or removed while signed
        // out.
        boolean isLogin = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
        if (isLogin) {
            if (isAdded == true) {
                // A group product with at least one member is expanded: each member id is saved on
                // its own and the group item itself is not; anything else saves the single item.
                if (video.getProductType().equalsIgnoreCase("groupproducts") && SaveGroupProduct.size() > 0) {
                    for (int i = 0; i < SaveGroupProduct.size(); i++) {
                        AddGroupProductstoCart(SaveGroupProduct.get(i).getId());
                    }
                } else {
                    CommonUtility.saveSharePrefValue(getContext(), video);
                }
            } else {
                // Mirrors the add branch: the members of a group are removed one by one, otherwise
                // the item itself is removed.
                if (video.getProductType().equalsIgnoreCase("groupproducts") && SaveGroupProduct.size() > 0) {
                    for (int i = 0; i < SaveGroupProduct.size(); i++) {
                        RemoveGroupProductsFromCart(SaveGroupProduct.get(i).getId());
                    }
                } else {
                    CommonUtility.removeSharedPreferencesValue(getContext(), video);
                }
            }

        }

    }

    /**
     * Scans the last response for items whose id, as a string, matches itemID ignoring case, and
     * saves each match; an id not present in that response saves nothing.
     */
    public void AddGroupProductstoCart(String itemID) {
        for (int i = 0; i < audioList.getData().size(); i++) {
            if (itemID.equalsIgnoreCase(String.valueOf(audioList.getData().get(i).getId()))) {
                CommonUtility.saveSharePrefValue(getContext(), audioList.getData().get(i));
            }
        }
    }

    /**
     * Same id search over the last response as the add helper, but each match is removed from
     * storage instead of saved.
     */
    public void RemoveGroupProductsFromCart(String itemID) {
        for (int i = 0; i < audioList.getData().size(); i++) {
            if (itemID.equalsIgnoreCase(String.valueOf(audioList.getData().get(i).getId()))) {
                CommonUtility.removeSharedPreferencesValue(getContext(), audioList.getData().get(i));
            }
        }
    }
}
