/*
 * Builds a screen with a horizontal row of latest media items above a two-tab area whose body is
 * swapped between two child fragments inside frame_freeProducts. On view creation it reads the
 * stored login flag. A logged-in user fetches the authenticated latest list, whose response then
 * triggers the live-stream check. A guest fetches the public list with a country-code header and
 * has the live button hidden. Both list responses feed setValueForList, which installs a fresh
 * Latest_Adapter with this fragment as its click listener, and a click opens a video or audio
 * detail screen by category. With no connection, only a snackbar offering the downloaded-media
 * screen appears.
 */
package org.fendalin.hariparivar.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.AudioDetailActivity;
import org.fendalin.hariparivar.BaseFragment;
import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.LiveStreamActivity;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.SpacesItemDecorationAudioNew;
import org.fendalin.hariparivar.VideoPurchasedDetailActivity;
import org.fendalin.hariparivar.adapter.BhajanAdapter;
import org.fendalin.hariparivar.adapter.Latest_Adapter;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoList;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;

public class FreeProductFragment extends BaseFragment implements Latest_Adapter.LatestClickListner {

    TabLayout tabAudioVideo;
    RecyclerView recyclerView_New;
    Latest_Adapter adapter;
    BhajanAdapter adapterTop;
    /**
     * Live button whose tag carries the stream URL written by getUserLiveStream and read by the
     * click handler below.
     */
    TextView txt_live;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_free_product, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView_New = view.findViewById(R.id.recycler_New);
        recyclerView_New.setHasFixedSize(true);
        // Horizontal, non-reversed list, so items run left to right in the order the server
        // returned them.
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_New.setLayoutManager(linearLayoutManager);
        SpacesItemDecorationAudioNew decoration = new SpacesItemDecorationAudioNew(25);
        recyclerView_New.addItemDecoration(decoration);
        tabAudioVideo = view.findViewById(R.id.tab_audioVideo);
        txt_live = view.findViewById(R.id.txt_live);
        tabAudioVideo.addTab(tabAudioVideo.newTab().setText("Hari Darshan"));
        tabAudioVideo.addTab(tabAudioVideo.newTab().setText("Paramrut Prasad"));

        // The tab strip's first child is the LinearLayout that holds the tab views, so giving it a
        // 1x1 gray drawable as a middle divider draws a thin line between the two tabs, inset 10
        // px at each end.
        LinearLayout linearLayout = (LinearLayout) tabAudioVideo.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        SharedPreferences sp = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
        // Defaults to false when the key was never written, so a device with no saved login takes
        // the guest path.
        boolean userLogin = sp.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);

        txt_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LiveStreamActivity.class);
                // The URL comes from the tag that the live-stream response set; when that response
                // had no url field the tag is an empty string.
                intent.putExtra("url", txt_live.getTag().toString());
                startActivity(intent);
            }
        });


        // The first child fragment is loaded here by hand because the tab listener is attached
        // only further down, so adding the first tab fires no callback.
        if (CommonUtility.hasConnection(getActivity())) {
            changeFragment(new YoutubeSHAFragment());
            if (userLogin) {
                // The live-stream request is chained from this request's success handler rather
                // than sent here.
                getUserLatest();
            } else {
                getLatest();
                txt_live.setVisibility(View.GONE);
            }
        } else {
            txt_live.setVisibility(View.GONE);
            // The action replaces the host's fragment_place container, not this screen's inner
            // frame, so the whole screen gives way to UserFragment.
            Snackbar.make(view, "No Internet. Access your DOWNLOADED media.", Snackbar.LENGTH_LONG)
                    .setAction("View", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserFragment fragment = new UserFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_place, fragment);
                            fragmentTransaction.commit();
                        }
                    }).show();
        }

        // Positions 0 and 1 follow the order the tabs were added above. Each selection builds a
        // new child fragment instead of reusing the previous one.
        tabAudioVideo.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    changeFragment(new YoutubeSHAFragment());
                } else if (tab.getPosition() == 1) {
                    changeFragment(new ParamrutFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void setTopFive(ArrayList<Videos> list) {
        // Binds a BhajanAdapter to the same row in place of Latest_Adapter, and its audio clicks
        // open the audio detail screen with the tapped item.
        adapterTop = new BhajanAdapter(getActivity().getApplicationContext(), list);
        recyclerView_New.setAdapter(adapterTop);
        adapterTop.setCustomAudioListner(new BhajanAdapter.AudioClickListener() {
            @Override
            public void onAudioClickListener(int position, Videos videos) {
                Intent i = new Intent(getContext(), AudioDetailActivity.class);
                i.putExtra("audioValue", videos);
                startActivity(i);
            }
        });
    }

    /**
     * Authenticated GET of BASE_URL plus "latest", sent with a bearer header taken from the stored
     * Login. A 401 response hands off to checktokenExpired, and any other error is ignored.
     */
    private void getUserLatest() {

        String url = CommonUtility.BASE_URL + "latest";
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs before the list is parsed, so the live check is sent on every successful
                // latest response.
                getUserLiveStream();

                VideoList list = new Gson().fromJson(response, VideoList.class);
                // Binding is skipped when the list is empty, so a zero-item answer leaves whatever
                // adapter was already on the row.
                if (list.getData().size() > 0) {
                    setValueForList(list.getData());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                    checktokenExpired("");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                SharedPreferences sp = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String userInfo = sp.getString(CommonUtility.KEY_IS_USER_INFO, "");
                // The API key is read from the Login JSON saved under KEY_IS_USER_INFO at the
                // moment Volley asks for headers, not when the request is built.
                Login login = new Gson().fromJson(userInfo, Login.class);
                params.put("Authorization", "Bearer " + login.getApiKey());
                return params;
            }
        };

        // One retry with backoff multiplier 1.0, and Volley adds timeout times multiplier on
        // retry, so with timeout T the first try waits T and the single retry waits 2T.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Asks the stream endpoint whether a broadcast is live, using the same bearer header and 401
     * handling as the latest request.
     */
    private void getUserLiveStream() {

        String url = CommonUtility.BASE_URL + "stream";
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);

                // A response without a "live" key counts as not live.
                boolean live = jsonObject.has("live") ? jsonObject.get("live").getAsBoolean() : false;
                if (live) {
                    txt_live.setVisibility(View.VISIBLE);
                    txt_live.setTag(jsonObject.has("url") ? jsonObject.get("url").getAsString() : "");
                } else {
                    txt_live.setVisibility(View.GONE);
                    // Clearing the tag as well as hiding the button keeps a URL from an earlier
                    // live response from lingering.
                    txt_live.setTag("");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                    checktokenExpired("");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                SharedPreferences sp = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String userInfo = sp.getString(CommonUtility.KEY_IS_USER_INFO, "");
                Login login = new Gson().fromJson(userInfo, Login.class);
                params.put("Authorization", "Bearer " + login.getApiKey());
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Guest variant that calls public/latest with only a CountryCode header. Errors are ignored,
     * leaving the row as it was.
     */
    private void getLatest() {

        String url = CommonUtility.BASE_URL + "public/latest";
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VideoList list = new Gson().fromJson(response, VideoList.class);
                if (list.getData().size() > 0) {
                    setValueForList(list.getData());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                SharedPreferences sp = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                String userInfo = sp.getString(CommonUtility.KEY_IS_USER_INFO, "");
                Login login = new Gson().fromJson(userInfo, Login.class);
                params.put("CountryCode", CommonUtility.getCountryCode(getActivity()));
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);

    }


    /**
     * A new adapter is built on every response instead of reusing the old one. It gets the
     * application context, so the adapter does not hold the Activity. An answer that comes after
     * the user has left this screen is dropped.
     */
    private void setValueForList(ArrayList<Videos> list) {
        if (!isAdded()) {
            return;
        }
        adapter = new Latest_Adapter(getActivity().getApplicationContext(), list);
        recyclerView_New.setAdapter(adapter);
        adapter.setLatestListner(this);
    }

    /**
     * Replaces whatever child is in frame_freeProducts through the activity's fragment manager.
     * commitAllowingStateLoss lets the swap go through after the activity has saved its state
     * instead of throwing, at the price that such a swap may not survive a restore.
     */
    void changeFragment(Fragment newFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_freeProducts, newFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onLatestClickListner(int position, Videos videos) {

        // The category is matched case-insensitively against "Videos" and "Video"; any other
        // value, unknown ones included, opens the audio detail screen.
        if (videos.getCategory().equalsIgnoreCase("Videos")
                || videos.getCategory().equalsIgnoreCase("Video")) {

            Intent intent = new Intent(getActivity(), VideoPurchasedDetailActivity.class);
            intent.putExtra("list_data", videos);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), AudioDetailActivity.class);
            intent.putExtra("audioValue", videos);
            startActivity(intent);
        }

    }

    @Override
    public void onFavButtonClickListner(int position, Videos videos, Boolean buttonValue) {

    }

    /**
     * Orders items by id, highest first: for ids 7 and 3, compare returns -1 so 7 sorts before 3,
     * and equal ids return 0.
     */
    public static Comparator<Videos> SortComparator = new Comparator<Videos>() {
        public int compare(Videos c1, Videos c2) {
            return c1.getId() > c2.getId() ? -1 : (c1.getId() < c2.getId() ? 1 : 0);
        }
    };
}
