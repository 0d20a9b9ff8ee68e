/*
 * Filters an audio catalogue and lists the matching results. On start, on a tab switch and on
 * reset, a GET request fetches the filter values for the current tab, sending its text as the
 * Genre header. The reply rebuilds every spinner with a placeholder at position 0 and shows or
 * hides filter rows by tab. Pressing the filter button reads each spinner, turning the placeholder
 * into an empty string, and posts those values with the same Genre header. A successful reply
 * replaces the recycler's adapter with a new SearchAdapter. Item callbacks from that adapter open
 * detail screens or store downloads and favourites through CommonUtility.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.kingja.switchbutton.SwitchMultiButton;

import org.fendalin.hariparivar.adapter.SearchAdapter;
import org.fendalin.hariparivar.adapter.Video_Adapter;
import org.fendalin.hariparivar.model.FilterNames;
import org.fendalin.hariparivar.model.FilterResponse;
import org.fendalin.hariparivar.model.GroupProduct;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.SearchData;
import org.fendalin.hariparivar.model.SearchResponse;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;
import org.json.JSONObject;

/**
 * Acts as the result adapter's item listener, passing itself in setValueForList. It also receives
 * spinner selection events, but those callbacks are empty, so a spinner choice only takes effect
 * when the filter button copies it into the selected fields.
 */
public class AudioSearchActivity extends AppCompatActivity implements Video_Adapter.videoButtonClickListener, AdapterView.OnItemSelectedListener {

    RecyclerView recyclerView;
    SearchAdapter adapter;
    SlackLoadingView loading_view;
    Dialog alertDialog;
    /**
     * One searchable spinner per filter; each gets a fresh adapter from its Load method whenever
     * the filter reply arrives.
     */
    SearchableSpinner spartist, spcategory, spalbum, spevent, spcountry, spplace, spyear, spmonth, spday, spsubject, sptitle;
    Button btnfilter;
    StringRequest postRequest, postReq;
    Login login;
    Toolbar mToolbar;
    DrawerLayout drawerLayout;
    ImageView imgback,img;
    /**
     * Row containers for the spinners; serviceGetAudioFilters toggles their visibility by tab, and
     * a hidden row's spinner is still read by the filter button.
     */
    RelativeLayout rlartist, rlcategory, rlalbum, rlevent, rlcountry, rlplace, rlyear, rlmonth, rlday, rlsubject, rltitle;
    ArrayList<String> tagIdList = new ArrayList<>();
    ArrayList<String> tagNameList = new ArrayList<>();
    /**
     * Backing lists for the spinner adapters. Each is cleared and refilled in place by its Load
     * method, with index 0 always the placeholder text.
     */
    ArrayList<String> ArtistList = new ArrayList<>();
    ArrayList<String> CategoryList = new ArrayList<>();
    ArrayList<String> AlbumList = new ArrayList<>();
    ArrayList<String> EventList = new ArrayList<>();
    ArrayList<String> CountryList = new ArrayList<>();
    ArrayList<String> PlaceList = new ArrayList<>();
    ArrayList<String> YearList = new ArrayList<>();
    ArrayList<String> MonthList = new ArrayList<>();
    ArrayList<String> DayList = new ArrayList<>();
    ArrayList<String> SubjectList = new ArrayList<>();
    ArrayList<String> TitleList = new ArrayList<>();
    /**
     * Text of the selected tab, sent as the Genre header on both requests. It starts as a fixed
     * value paired with selectedFilterPos 0, and the switch listener overwrites both together.
     */
    String filtersOn = "Pravachan";
    /**
     * Index of the selected tab. Only the value 1 is tested, in serviceGetAudioFilters, to choose
     * which filter rows are shown.
     */
    int selectedFilterPos = 0;
    Button btnreset;
    /**
     * Filter values captured when the filter button is pressed and read later by getParams. An
     * empty string means the placeholder was left selected.
     */
    String selectedartist = "", selectedcategory = "", selectedalbum = "", selectedevent = "", selectedcountry = "",
            selectedplace = "", selectedyear = "", selectedmonth = "", selectedday = "", selectedsubject = "", selectedtitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_search);

        // Holds the saved user info string read further down.
        final SharedPreferences pref = getSharedPreferences(CommonUtility.PREFS_LOGIN, MODE_PRIVATE);


        //Set Toolbar

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        spartist = (SearchableSpinner) findViewById(R.id.spartist);
        spcategory = (SearchableSpinner) findViewById(R.id.spcategory);
        spalbum = (SearchableSpinner) findViewById(R.id.spalbum);
        spevent = (SearchableSpinner) findViewById(R.id.spevent);
        spcountry = (SearchableSpinner) findViewById(R.id.spcountry);
        spplace = (SearchableSpinner) findViewById(R.id.spplace);
        spyear = (SearchableSpinner) findViewById(R.id.spyear);
        spmonth = (SearchableSpinner) findViewById(R.id.spmonth);
        spday = (SearchableSpinner) findViewById(R.id.spday);
        spsubject = (SearchableSpinner) findViewById(R.id.spsubject);
        sptitle = (SearchableSpinner) findViewById(R.id.sptitle);

        rlartist = (RelativeLayout) findViewById(R.id.rlartist);
        rlcategory = (RelativeLayout) findViewById(R.id.rlcategory);
        rlalbum = (RelativeLayout) findViewById(R.id.rlalbum);
        rlevent = (RelativeLayout) findViewById(R.id.rlevent);
        rlcountry = (RelativeLayout) findViewById(R.id.rlcountry);
        rlplace = (RelativeLayout) findViewById(R.id.rlplace);
        rlyear = (RelativeLayout) findViewById(R.id.rlyear);
        rlmonth = (RelativeLayout) findViewById(R.id.rlmonth);
        rlday = (RelativeLayout) findViewById(R.id.rlday);
        rlsubject = (RelativeLayout) findViewById(R.id.rlsubject);
        rltitle = (RelativeLayout) findViewById(R.id.rltitle);


        btnfilter = (Button) findViewById(R.id.btnfilter);
        btnreset = (Button) findViewById(R.id.btnreset);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        img = (ImageView) findViewById(R.id.img);
        imgback = (ImageView) findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The switch supplies both the index and the tab text, so filtersOn and selectedFilterPos
        // always change together.
        SwitchMultiButton mSwitchMultiButton = (SwitchMultiButton) findViewById(R.id.switchbutton);

        mSwitchMultiButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // The selected fields are not cleared here; they keep the last stored values until
                // the filter button is pressed again.
                selectedFilterPos = position;
                filtersOn = tabText;
                // With no connection the tab changes but the spinners keep the previous tab's
                // values.
                if (CommonUtility.hasConnection(AudioSearchActivity.this))
                    serviceGetAudioFilters();
            }
        });


        // An absent key yields an empty string, for which Gson returns null, so login can be null
        // here.
        String userInfo = pref.getString(CommonUtility.KEY_IS_USER_INFO, "");
        Gson gson = new Gson();
        login = gson.fromJson(userInfo, Login.class);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter drawer is on the end side; this icon opens it or closes it.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }

            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the results out as a single column.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new SpacesItemDecoration(25));


        // Fetches the filter values for the default tab before any search can run.
        if (CommonUtility.hasConnection(this))
            serviceGetAudioFilters();
        // Opens the filter drawer on start, so the user sees the filters before any results.
        if (!drawerLayout.isDrawerOpen(Gravity.END)) drawerLayout.openDrawer(Gravity.END);

        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer closes before the request is sent, so the progress dialog and the
                // results are not hidden behind it.
                drawerLayout.closeDrawer(Gravity.END);

                // Position 0 is the placeholder, so only a higher position yields a real value and
                // anything else becomes an empty string. For example, if the server lists artists
                // A and B, choosing B is position 2 and stores B, while leaving the placeholder
                // stores an empty string.
                selectedalbum = spalbum.getSelectedItemPosition() > 0 ? spalbum.getSelectedItem().toString() : "";
                selectedartist = spartist.getSelectedItemPosition() > 0 ? spartist.getSelectedItem().toString() : "";
                selectedcategory = spcategory.getSelectedItemPosition() > 0 ? spcategory.getSelectedItem().toString() : "";
                selectedcountry = spcountry.getSelectedItemPosition() > 0 ? spcountry.getSelectedItem().toString() : "";
                selectedday = spday.getSelectedItemPosition() > 0 ? spday.getSelectedItem().toString() : "";
                selectedevent = spevent.getSelectedItemPosition() > 0 ? spevent.getSelectedItem().toString() : "";
                selectedmonth = spmonth.getSelectedItemPosition() > 0 ? spmonth.getSelectedItem().toString() : "";
                selectedplace = spplace.getSelectedItemPosition() > 0 ? spplace.getSelectedItem().toString() : "";
                selectedsubject = spsubject.getSelectedItemPosition() > 0 ? spsubject.getSelectedItem().toString() : "";
                selectedtitle = sptitle.getSelectedItemPosition() > 0 ? sptitle.getSelectedItem().toString() : "";
                selectedyear = spyear.getSelectedItemPosition() > 0 ? spyear.getSelectedItem().toString() : "";

                // Without a connection the press only closes the drawer and updates the stored
                // selections.
                if (CommonUtility.hasConnection(AudioSearchActivity.this))
                    servicegetAudioSearchData();
            }
        });

        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets by refetching: each Load method rebuilds its adapter and selects position
                // 0. Offline, nothing is reset.
                if (CommonUtility.hasConnection(AudioSearchActivity.this))
                    serviceGetAudioFilters();
            }
        });
    }


    /**
     * Posts the captured filter values and shows the results. Volley calls getHeaders and
     * getParams when it sends the request, so they read filtersOn and the selected fields then,
     * not when the request object is built.
     */
    private void servicegetAudioSearchData() {
        // Shown before queuing; both the success and the error listener dismiss it.
        showDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, CommonUtility.SEARCH_AUDIO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String getResponse) {

                Log.d("Response", getResponse);
                SearchResponse response = new Gson().fromJson(getResponse, SearchResponse.class);
                Log.e("api==>", getResponse);
                // Only a reply whose error flag is false replaces the list; otherwise the previous
                // results stay on screen.
                if (response.getError().equals(false)) {
                    setValueForList(response.getData());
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
                // The Genre header carries the current tab text, the same header the filter
                // request sends.
                params.put("Genre", filtersOn);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // All eleven keys are always sent, with an empty string for each filter left on
                // its placeholder.
                Map<String, String> params = new HashMap<>();

                params.put("Artist", selectedartist);
                params.put("AlbumCategory", selectedcategory);
                params.put("Album", selectedalbum);
                params.put("Event", selectedevent);
                params.put("Country", selectedcountry);
                params.put("Place", selectedplace);
                params.put("Year", selectedyear);
                params.put("Month", selectedmonth);
                params.put("Day", selectedday);
                params.put("Subject", selectedsubject);
                params.put("Title", selectedtitle);

                return params;
            }
        };

        /*
        Add in the request the retry policy giving:
        1- intial timeout
        2- max num of retries
        3- backoff multiplier
        */
        // The timeout comes from CommonUtility while the retry count and backoff multiplier are
        // Volley's defaults, so a slow server can be asked more than once before the error
        // listener runs.
        postReq.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue, which delivers both listeners on the main thread,
        // where they can touch views.
        AppController.getInstance().addToRequestQueue(postReq);
    }


    /**
     * Fetches the filter values for the current tab and rebuilds every spinner from them. Unlike
     * the search, it shows no progress dialog.
     */
    private void serviceGetAudioFilters() {

        // A reply still due for the tab left behind must not fill this tab's lists.
        if (postRequest != null) postRequest.cancel();
        postRequest = new StringRequest(Request.Method.GET, CommonUtility.AUDIO_TAGS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String getResponse) {
                try {
                    Log.e("api==>", getResponse);
                    // The error flag is read with org.json before the full Gson parse, so an error
                    // reply never reaches FilterResponse. A missing flag throws JSONException,
                    // which the catch below prints.
                    JSONObject jsonObject = new JSONObject(getResponse);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {

                        FilterResponse response = new Gson().fromJson(getResponse, FilterResponse.class);
                        // Each Load call replaces one spinner's adapter and resets it to the
                        // placeholder. All eleven lists load whichever tab is active.
                        LoadAlbumList(response.getData().getAlbum());
                        LoadArtistList(response.getData().getArtist());
                        LoadCategoryList(response.getData().getAlbumCategory());
                        LoadCountryList(response.getData().getCountry());
                        LoadDayList(response.getData().getDay());
                        LoadEventList(response.getData().getEvent());
                        LoadMonthList(response.getData().getMonth());
                        LoadPlaceList(response.getData().getPlace());
                        LoadSubjectList(response.getData().getSubject());
                        LoadTitleList(response.getData().getTitle());
                        LoadYearList(response.getData().getYear());

                        // Tab 1 shows only the title, album and artist rows; any other tab shows
                        // every row except title.
                        if (selectedFilterPos == 1) {
                            rltitle.setVisibility(View.VISIBLE);
                            rlalbum.setVisibility(View.VISIBLE);
                            rlartist.setVisibility(View.VISIBLE);
                            rlcategory.setVisibility(View.GONE);
                            rlcountry.setVisibility(View.GONE);
                            rlday.setVisibility(View.GONE);
                            rlevent.setVisibility(View.GONE);
                            rlmonth.setVisibility(View.GONE);
                            rlday.setVisibility(View.GONE);
                            rlyear.setVisibility(View.GONE);
                            rlplace.setVisibility(View.GONE);
                            rlsubject.setVisibility(View.GONE);
                        } else {
                            rltitle.setVisibility(View.GONE);
                            rlalbum.setVisibility(View.VISIBLE);
                            rlartist.setVisibility(View.VISIBLE);
                            rlcategory.setVisibility(View.VISIBLE);
                            rlcountry.setVisibility(View.VISIBLE);
                            rlday.setVisibility(View.VISIBLE);
                            rlevent.setVisibility(View.VISIBLE);
                            rlmonth.setVisibility(View.VISIBLE);
                            rlday.setVisibility(View.VISIBLE);
                            rlyear.setVisibility(View.VISIBLE);
                            rlplace.setVisibility(View.VISIBLE);
                            rlsubject.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());

                // Only dismisses a dialog if the search left one showing; this request shows none
                // of its own.
                cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Genre", filtersOn);
                return params;
            }
        };
        // Uses the same timeout and retry settings as the search request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Builds a new adapter for each search instead of updating the old one. Registering this
     * activity as its listener routes item actions to the callbacks at the end of the class.
     */
    private void setValueForList(ArrayList<SearchData> arrayList) {
        adapter = new SearchAdapter(this, arrayList);
        adapter.setLatestListner(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds a fresh dialog on each call and keeps only the newest in alertDialog, which
     * cancelDialog dismisses. It is not cancelable, so neither Back nor a tap outside closes it
     * while the search runs.
     */
    public void showDialog() {
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        // A transparent window background leaves only the animated GIF visible over the screen.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        EasyGifView easyGifView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        easyGifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    public void cancelDialog() {
        // the filter request can fail before any dialog was shown
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Left empty: spinner choices take effect only when the filter button reads them.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Finishes directly, so Back leaves the screen even when the drawer is open rather than
     * closing it first. The back icon also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Rebuilds the list in place: it clears it, puts the placeholder at 0, then puts each server
     * name i at i + 1. For names A and B the spinner holds the placeholder, A, B, and the filter
     * button reads position 2 as B. A null list throws after the clear, the catch prints it, and
     * no new adapter is set.
     */
    public void LoadArtistList(List<FilterNames> artistlist) {
        try {
            ArtistList.clear();
            ArtistList.add(0, "Select Artist");
            for (int i = 0; i < artistlist.size(); i++) {
                ArtistList.add(i + 1, artistlist.get(i).getName());
            }

            if (ArtistList != null && ArtistList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, ArtistList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spartist.setAdapter(adapter);
                // Selecting position 0 is what makes a refetch act as a reset.
                spartist.setSelection(0);
                spartist.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for the album category, which the search sends under the
     * AlbumCategory key.
     */
    public void LoadCategoryList(List<FilterNames> categorylist) {
        try {
            CategoryList.clear();
            CategoryList.add(0, "Select Album Category");
            for (int i = 0; i < categorylist.size(); i++) {
                CategoryList.add(i + 1, categorylist.get(i).getName());
            }

            if (CategoryList != null && CategoryList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, CategoryList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spcategory.setAdapter(adapter);
                spcategory.setSelection(0);
                spcategory.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList, except that it also calls notifyDataSetChanged and registers
     * no item-selected listener. Since onItemSelected is empty, the album choice is still read by
     * the filter button like the others.
     */
    public void LoadAlbumList(List<FilterNames> albumlist) {
        try {
            AlbumList.clear();
            AlbumList.add(0, "Select Album");
            for (int i = 0; i < albumlist.size(); i++) {
                AlbumList.add(i + 1, albumlist.get(i).getName());
            }

            if (AlbumList != null && AlbumList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, AlbumList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spalbum.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spalbum.setSelection(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for events. Its row shows on every tab except tab 1.
     */
    public void LoadEventList(List<FilterNames> eventlist) {
        try {
            EventList.clear();
            EventList.add(0, "Select Event");
            for (int i = 0; i < eventlist.size(); i++) {
                EventList.add(i + 1, eventlist.get(i).getName());
            }

            if (EventList != null && EventList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, EventList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spevent.setAdapter(adapter);
                spevent.setSelection(0);
                spevent.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for countries, sent under the Country key.
     */
    public void LoadCountryList(List<FilterNames> countrylist) {
        try {
            CountryList.clear();
            CountryList.add(0, "Select Country");
            for (int i = 0; i < countrylist.size(); i++) {
                CountryList.add(i + 1, countrylist.get(i).getName());
            }

            if (CountryList != null && CountryList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, CountryList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spcountry.setAdapter(adapter);
                spcountry.setSelection(0);
                spcountry.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for places, sent under the Place key.
     */
    public void LoadPlaceList(List<FilterNames> placelist) {
        try {
            PlaceList.clear();
            PlaceList.add(0, "Select Place");
            for (int i = 0; i < placelist.size(); i++) {
                PlaceList.add(i + 1, placelist.get(i).getName());
            }

            if (PlaceList != null && PlaceList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, PlaceList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spplace.setAdapter(adapter);
                spplace.setSelection(0);
                spplace.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for years. Each value is the server's name string, sent
     * unchanged under the Year key.
     */
    public void LoadYearList(List<FilterNames> yearlist) {
        try {
            YearList.clear();
            YearList.add(0, "Select Year");
            for (int i = 0; i < yearlist.size(); i++) {
                YearList.add(i + 1, yearlist.get(i).getName());
            }

            if (YearList != null && YearList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, YearList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spyear.setAdapter(adapter);
                spyear.setSelection(0);
                spyear.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for months, sent unchanged under the Month key.
     */
    public void LoadMonthList(List<FilterNames> monthlist) {
        try {
            MonthList.clear();
            MonthList.add(0, "Select Month");
            for (int i = 0; i < monthlist.size(); i++) {
                MonthList.add(i + 1, monthlist.get(i).getName());
            }

            if (MonthList != null && MonthList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, MonthList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spmonth.setAdapter(adapter);
                spmonth.setSelection(0);
                spmonth.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as LoadArtistList for days, sent unchanged under the Day key.
     */
    public void LoadDayList(List<FilterNames> daylist) {
        try {
            DayList.clear();
            DayList.add(0, "Select Day");
            for (int i = 0; i < daylist.size(); i++) {
                DayList.add(i + 1, daylist.get(i).getName());
            }

            if (DayList != null && DayList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, DayList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spday.setAdapter(adapter);
                spday.setSelection(0);
                spday.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as LoadArtistList for subjects, sent under the Subject key.
     */
    public void LoadSubjectList(List<FilterNames> subjectlist) {
        try {
            SubjectList.clear();
            SubjectList.add(0, "Select Subject");
            for (int i = 0; i < subjectlist.size(); i++) {
                SubjectList.add(i + 1, subjectlist.get(i).getName());
            }

            if (SubjectList != null && SubjectList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, SubjectList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spsubject.setAdapter(adapter);
                spsubject.setSelection(0);
                spsubject.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as LoadArtistList for titles. It is filled on every tab, though its row is
     * visible only on tab 1.
     */
    public void LoadTitleList(List<FilterNames> titlelist) {
        try {
            TitleList.clear();
            TitleList.add(0, "Select Title");
            for (int i = 0; i < titlelist.size(); i++) {
                TitleList.add(i + 1, titlelist.get(i).getName());
            }

            if (TitleList != null && TitleList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AudioSearchActivity.this, android.R.layout.simple_spinner_item, TitleList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sptitle.setAdapter(adapter);
                sptitle.setSelection(0);
                sptitle.setOnItemSelectedListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }





    @Override
    public void onVideoButtonClickListner(int position, Videos item) {
        // The comparison is exact and case-sensitive; any other category, including an audio one,
        // opens the audio detail screen.
        if (item.getCategory().equals("Video")) {
            Intent detail = new Intent(this, VideoDetailActivity.class);
            detail.putExtra("Title", item.getName());
            // The whole item travels as an extra, which putExtra accepts only because Videos is
            // Parcelable or Serializable.
            detail.putExtra("list_data", item);
            startActivity(detail);
        } else {
            Intent detail = new Intent(this, AudioDetailActivity.class);
            detail.putExtra("audioValue",item);
            startActivity(detail);
        }
    }

    @Override
    public void onVideoDownLoadButtonClickListner(int position, Videos item, Boolean isChecked,
                                                  ArrayList<GroupProduct> groupProducts) {

        // The checked state decides between storing the item and removing it, both through
        // CommonUtility.
        if (isChecked) {
            //download
            CommonUtility.saveSharePrefValue(AudioSearchActivity.this, item);

        } else {
            //remove
            CommonUtility.removeSharedPreferencesValue(AudioSearchActivity.this, item);

        }

    }

    @Override
    public void onFavButtonClickListner(int position, Videos item, Boolean isChecked) {
        // A checked state stores the item as a favourite and an unchecked state removes it, both
        // through CommonUtility.
        if (isChecked) {
            CommonUtility.saveFav(AudioSearchActivity.this, item);
        } else {
            CommonUtility.removeFav(AudioSearchActivity.this, item);
        }

    }

    @Override
    public void onShareClickListner(Videos item) {
        // Only shows a short toast; no share intent is started here.
        Toast.makeText(getApplicationContext(), "share using...", Toast.LENGTH_SHORT).show();
    }


    /**
     * Has no body, so this adapter event does nothing on this screen.
     */
    @Override
    public void onDownloadVideoListener(int position, Videos item) {

    }
}
