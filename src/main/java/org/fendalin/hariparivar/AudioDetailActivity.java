/*
 * Shows one audio item passed in the launching intent, loads its track list from the server, and
 * lets the user toggle it in the cart, share its link, open a track in the player, or start a
 * download. onCreate binds the views and listeners, then picks the authenticated or the public GET
 * request by the stored login flag. Both success callbacks parse the JSON into audioDetailList and
 * fill the list through setLoadAlbumData, which also sets audioDetailList1. Each request shows a
 * blocking gif dialog through showDialog and dismisses it through cancelDialog in both its success
 * and error callbacks. Track clicks, sharing and downloads all read the parsed response, which is
 * null until a reply has been parsed.
 */
package org.fendalin.hariparivar;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.Utility.DownloadService;
import org.fendalin.hariparivar.adapter.TrackAdapter;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.AlbumsList;
import org.fendalin.hariparivar.model.AudioDetail;
import org.fendalin.hariparivar.model.AudioDetailList;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class AudioDetailActivity extends BaseActivity {
    ImageView img, back, share,isFav;
    Toolbar mToolbar;
    TextView txt_title, txt_rs;
    ListView listTrack;
    Dialog alertDialog;
    SlackLoadingView loading_view;
    WebView webViewTextView;
    Context context;
    TextView add_to_cart, download;
    StringRequest postRequest;
    /**
     * audioDetailList holds the last parsed reply; audioDetailList1 is made the same reference
     * only in setLoadAlbumData, so it stays null until a reply with a false error flag has loaded
     * the list.
     */
    AudioDetailList audioDetailList, audioDetailList1;
    TrackAdapter adapter;
    Videos audio;
    DownloadManager dManager;
    ProgressDialog progressDialog;
    DownloadedRecords downloadedRecords;
    /**
     * Index into the first data entry's album track list, used by startDownload and
     * DownloadTrackTask; -1 means no track is chosen.
     */
    int downloadPos = -1;
    /**
     * Read once here to pick the endpoint; the cart listener rereads the preference at click time,
     * so a login made after onCreate still counts there.
     */
    boolean isUserLogin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_detail);
        context = this;
        dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences preferences_login = getSharedPreferences(CommonUtility.PREFS_LOGIN, 0);
        isUserLogin = preferences_login.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
        // Non-cancelable dialog used only by DownloadTrackTask, separate from the gif dialog in
        // alertDialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.. Please wait");
        progressDialog.setCancelable(false);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        img = (ImageView) findViewById(R.id.img_backGround);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_rs = (TextView) findViewById(R.id.txt_rs);
        listTrack = (ListView) findViewById(R.id.listaudio);
        back = (ImageView) findViewById(R.id.back);
        share = (ImageView) findViewById(R.id.share);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The activity needs this extra; every later use of audio reads it without a null check.
        audio = getIntent().getParcelableExtra("audioValue");

        // Artwork is fetched only when the id is non-empty and the image URL has a value; NO_CACHE
        // on both the memory and network policy makes Picasso fetch it again on every open, and
        // the same thumbnail serves as placeholder and error image.
        if (!String.valueOf(audio.getId()).equals("") && CommonUtility.stringHasValue(audio.getImage())) {
            Picasso.with(context)
                    .load(audio.getImage())
                    .placeholder(R.drawable.loading_thumb_audio)
                    .error(R.drawable.loading_thumb_audio)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img);
        } else {
            img.setImageResource(R.drawable.loading_thumb_audio);
        }
        txt_title.setText(audio.getName());
        // Currency and price joined by one space, e.g. "USD" and "5" give "USD 5".
        txt_rs.setText(audio.getDisplayCurrency() + " " + audio.getDisplayPrice());

        webViewTextView = (WebView) findViewById(R.id.webview);
        // The web view is hidden as soon as the authenticated request returns.
        webViewTextView.getSettings().setJavaScriptEnabled(true);
        add_to_cart = (TextView) findViewById(R.id.add_to_cart);
        download = (TextView) findViewById(R.id.download);
        // The first allocation is replaced at once by the saved cart list; an id match against any
        // saved item starts the button in its gray "Remove" state.
        ArrayList<Videos> arrayList = new ArrayList<>();
        arrayList = CommonUtility.getSharedPreferencesValue(context);
        for (int i = 0; i < arrayList.size(); i++) {
            if (audio.getId().equals(arrayList.get(i).getId())) {
                add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                add_to_cart.setText("Remove");
            }
        }
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences_login = getSharedPreferences(CommonUtility.PREFS_LOGIN, 0);
                boolean isUserLogin = preferences_login.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
                if (isUserLogin) {
                    // The button text is the only cart state: exact, case-sensitive "ADD TO CART"
                    // means not in the cart, and any other text removes the item, so the strings
                    // set here must stay in step.
                    if (add_to_cart.getText().equals("ADD TO CART")) {
                        add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                        add_to_cart.setText("Remove");
                        CommonUtility.saveSharePrefValue(context, audio);
                    } else {
                        add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
                        add_to_cart.setText("ADD TO CART");
                        CommonUtility.removeSharedPreferencesValue(context, audio);
                    }
                } else {

                    // Without a login only a warning shows; its Login button dismisses the dialog
                    // and finishes this activity, returning to the previous screen, and no login
                    // screen is started here.
                    new SweetAlertDialog(AudioDetailActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setCustomImage(R.drawable.profile_inactive)
                            .setTitleText("Warning !!")
                            .setContentText("You need to make LOGIN first \n to add product in cart.")
                            .setConfirmText(" Login ")
                            .setCancelText("Cancel")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();

                                }
                            })
                            .show();

                }
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads always go through the storage permission check first.
                checkpermission();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchased flag picks which loaded list to share from, and only the first
                // data entry is used. Both lists are filled only by the network callbacks, so a
                // tap before a response arrives does nothing.
                if (audio.getIsPurchased().equals("1")) {
                    if (audioDetailList != null && CommonUtility.stringHasValue(audioDetailList.getData().get(0).getLink())) {
                        shareTextUrl(audioDetailList.getData().get(0).getName() , audioDetailList.getData().get(0).getLink());
                    }
                }
                else{
                    if (audioDetailList1 != null && CommonUtility.stringHasValue(audioDetailList1.getData().get(0).getLink())) {
                        shareTextUrl(audioDetailList1.getData().get(0).getName(), audioDetailList1.getData().get(0).getLink());
                    }
                }
            }
        });

        isFav = (ImageView)findViewById(R.id.isFav);
        // The favourite toggle is hidden, so its listener cannot fire until something makes it
        // visible.
        isFav.setVisibility(View.GONE);
        isFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite state is read from the background: a dark gray drawable means not
                // a favourite, so the tap switches it on and saves it, and any other background
                // removes it.
                if(isFav.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.ic_action_dark_gray_fav).getConstantState()){
                    isFav.setBackgroundResource(R.drawable.ic_action_fav);
                    CommonUtility.saveFav(context, audio);
                }
                else{
                    isFav.setBackgroundResource(R.drawable.ic_action_dark_gray_fav);
                    CommonUtility.removeFav(context, audio);
                }
            }
        });

        // Without a connection only a toast shows; no request is sent and nothing retries, so the
        // track list stays empty.
        if (!CommonUtility.hasConnection(context)) {
            Toast.makeText(context, "Pls,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        } else {
            if(isUserLogin)
                serviceGetUserAudioListDetailRequest();
            else
                serviceGetAudioListDetailRequest();
        }

        listTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires a parsed reply with at least one data entry; earlier taps do nothing.
                if (audioDetailList != null && audioDetailList.getData().size() > 0) {
                    // Copies the item's image onto every album entry so each track carries the
                    // artwork; set(i, album) writes back the same object.
                    for (int i = 0; i < audioDetailList.getData().get(0).getAlbumList().getData().size(); i++) {
                        Album album = audioDetailList.getData().get(0).getAlbumList().getData().get(i);
                        album.setAlbum_image(audioDetailList.getData().get(0).getImage());
                        audioDetailList.getData().get(0).getAlbumList().getData().set(i, album);
                    }

                    // The tracks, the tapped position and the artwork go into static AppController
                    // holders; the intent carries an empty Album_Image and an empty list_data, so
                    // these holders are the only path for the track list and artwork.
                    AppController.setAlbumList(audioDetailList.getData().get(0).getAlbumList().getData());
                    AppController.setAudioPosition(position);
                    AppController.setAudioAlbumImage(audioDetailList.getData().get(0).getImage());

                    Intent i = new Intent(getApplicationContext(), AudioPlayerActivity.class);
                    i.putExtra("Album_Image","");
                    i.putExtra("Position", position);
                    i.putExtra("Album_Name", audioDetailList.getData().get(0).getName());
                    i.putExtra("Album_id", String.valueOf(audioDetailList.getData().get(0).getId()));
                    i.putParcelableArrayListExtra("list_data", new ArrayList<Videos>());
                    i.putExtra("is_downloadable", audio.getIsDownloadable());
                    // Start position is passed as the string "0", unlike Position, which is an
                    // int.
                    i.putExtra("current_pos", "0");
                    startActivity(i);
                }
            }
        });
    }

    private void shareTextUrl(String list_title, String link) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag the chosen share target is cleared from the task when the task is reset
        // from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, list_title);
        share.putExtra(Intent.EXTRA_TEXT, link);

        startActivity(Intent.createChooser(share, "Share Video!"));
    }

    /**
     * Authenticated variant: GET on audio/<id>, with a bearer token built in getHeaders.
     */
    private void serviceGetUserAudioListDetailRequest() {
        showDialog();
        String URL = CommonUtility.BASE_URL + "audio/" + audio.getId();
        postRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        // Parsed before the error check; the list is shown and the web view hidden
                        // whatever the error flag says.
                        audioDetailList = gson.fromJson(response, AudioDetailList.class);
                        webViewTextView.setVisibility(View.GONE);
                        listTrack.setVisibility(View.VISIBLE);
                        Log.e("api==>", response);
                        // Boolean.FALSE.equals is null-safe: a missing error flag counts as
                        // failure and the list is not loaded.
                        if (Boolean.FALSE.equals(audioDetailList.getError())) {
                            AlbumsList albumsList = audioDetailList.getData().get(0).getAlbumList();
                            // Visibility changes only when the flag has a value, "1" in any case
                            // showing the button; otherwise the button keeps its current state.
                            if(CommonUtility.stringHasValue(audioDetailList.getData().get(0).getIsDownloadable())){
                                if(audioDetailList.getData().get(0).getIsDownloadable().equalsIgnoreCase("1")){
                                    download.setVisibility(View.VISIBLE);
                                }
                                else{
                                    download.setVisibility(View.GONE);
                                }
                            }
                            setLoadAlbumData(albumsList);
                        }
                        cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.d("Error.Response", error.toString());
                NetworkResponse response = error.networkResponse;
                // A 401 means the token was rejected and is handed to checktokenExpired; the
                // dialog is dismissed after either way.
                if(response != null && response.statusCode == 401){
                    checktokenExpired("");
                }
                cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored user info JSON is parsed into a Login each time headers are built,
                // giving "Bearer " followed by its API key.
                Gson gson  = new Gson();
                String userInfo = CommonUtility.getUserInfo(AudioDetailActivity.this);
                Login login = gson.fromJson(userInfo, Login.class);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+login.getApiKey());
                return headers;
            }
        };

        // Timeout comes from CommonUtility; retry count and backoff multiplier are Volley's
        // defaults.
        RetryPolicy policy = new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void serviceGetAudioListDetailRequest() {
        showDialog();
        // Public variant: GET on public/audio/<id> with a CountryCode header and no token.
        String URL = CommonUtility.BASE_URL + "public/audio/" + audio.getId();
        postRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any exception while parsing or reading the reply, such as an empty data
                        // list, is caught and printed, and cancelDialog still runs after the
                        // catch.
                        try {
                            Log.e("api==>", response);
                            Gson gson = new Gson();
                            audioDetailList = gson.fromJson(response, AudioDetailList.class);
                            // equals(false) autoboxes the literal; a null error flag would throw
                            // here and land in the catch.
                            if (audioDetailList.getError().equals(false)) {
                                AlbumsList albumsList = audioDetailList.getData().get(0).getAlbumList();
                                if(CommonUtility.stringHasValue(audioDetailList.getData().get(0).getIsDownloadable())){
                                    if(audioDetailList.getData().get(0).getIsDownloadable().equalsIgnoreCase("1")){
                                        download.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        download.setVisibility(View.GONE);
                                    }
                                }
                                setLoadAlbumData(albumsList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.d("Error.Response", error.toString());
                // Unlike the authenticated variant, no status code is checked; the dialog is only
                // dismissed.
                cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CountryCode", CommonUtility.getCountryCode(context));
                return headers;

            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void showDialog() {
        // Each call builds a new dialog and replaces the field, so cancelDialog dismisses only the
        // latest one; cancelDialog relies on showDialog having run first, since alertDialog starts
        // null.
        alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // custom progress layout with an EasyGifView
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        // Transparent window background so only the gif is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EasyGifView gifImageView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        gifImageView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    @Override
    public void cancelDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Installs a new adapter over the album's tracks on each load and aliases audioDetailList1 to
     * the same reply, which is what the share handler uses for items not purchased.
     */
    private void setLoadAlbumData(AlbumsList data) {
        adapter = new TrackAdapter(this, data.getData());
        listTrack.setAdapter(adapter);
        audioDetailList1 = audioDetailList;
    }

    /**
     * When the permission is missing, only API 23 and above asks for it, with request code 999
     * handled in onRequestPermissionsResult; below that nothing happens. When granted, the button
     * is disabled against repeat taps and DownloadService gets the parsed reply as it stands at
     * the tap, plus the item name.
     */
    public void checkpermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},999);
            }


        }
        else {
            Toast.makeText(context,"Download Starting ..  Please wait ..",Toast.LENGTH_SHORT).show();
            download.setEnabled(false);
            Intent i=new Intent(this, DownloadService.class);
            i.putExtra("List",audioDetailList);
            i.putExtra("Name",audio.getName());
            startService(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 999 must match the code used in checkpermission; an empty grantResults array means the
        // request was interrupted and is treated as a denial.
        switch (requestCode) {
            case 999: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(context,"Download Starting ..  Please wait ..",Toast.LENGTH_SHORT).show();
                    download.setEnabled(false);
                    Intent i=new Intent(this, DownloadService.class);
                    i.putExtra("List",audioDetailList);
                    i.putExtra("Name",audio.getName());
                    startService(i);
                } else {
                    Toast.makeText(context,"Required Permission to download",Toast.LENGTH_SHORT).show();

                }
            }

        }
    }

    /**
     * Reads the file URL and title of the track at downloadPos; with the initial -1 the list
     * lookup throws, the exception is printed, and nothing is queued.
     */
    public void startDownload(){
        try {
            String url ="";

            url = audioDetailList.getData().get(0).getAlbumList().getData().get(downloadPos).getFile();
            downloadFile(audioDetailList.getData().get(0).getAlbumList().getData().get(downloadPos).getTitle(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadFile(String track_name, String url) {
        // An empty URL is skipped without any message.
        if(!url.equals("")){
            try {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                // The system notification shows while downloading and stays after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                request.setDescription(track_name);

                request.setTitle(track_name);

                // Saved under the public external storage as Hariparivaar/Audios/<item
                // name>/<track title>.mp3, e.g. track "Intro" of item "Bhajan" becomes
                // Hariparivaar/Audios/Bhajan/Intro.mp3.
                request.setDestinationInExternalPublicDir("/Hariparivaar/Audios/"+audio.getName(), track_name+".mp3");

                // enqueue file with the download service
                dManager.enqueue(request);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Downloads one track on a worker thread: onPreExecute shows a toast and progressDialog on the
     * UI thread, doInBackground hands its first two strings to HttpDownloadUtility in order, and
     * onPostExecute records the track in the local database. It needs at least two strings, a
     * parsed reply and a valid downloadPos.
     */
    class DownloadTrackTask extends AsyncTask<String, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(AudioDetailActivity.this,"Download Starting..",Toast.LENGTH_SHORT).show();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            // Both catch blocks only print, so onPostExecute runs and saves the record whether or
            // not the transfer finished.
            try {
                try {
                    HttpDownloadUtility.downloadFile(urls[0], urls[1]);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // The stored path is the folder from getpath for the track title plus "/<title>.mp3",
            // e.g. folder P and title "Intro" give P/Intro.mp3.
            String path = CommonUtility.getpath(AudioDetailActivity.this,audioDetailList.getData().get(0).getAlbumList().getData().get(downloadPos).getTitle());
            downloadedRecords = new DownloadedRecords(
                    audioDetailList.getData().get(0).getAlbumList().getData().get(downloadPos).getAudio_id(),
                    audioDetailList.getData().get(0).getAlbumList().getData().get(downloadPos).getTitle(),
                    audioDetailList.getData().get(0).getName(),
                    audioDetailList.getData().get(0).getImage(),
                    "audio",
                    path + "/" +  audioDetailList.getData().get(0).getAlbumList().getData().get(downloadPos).getTitle() + ".mp3");
            // The record is tagged with the type "audio" and keeps the track id, title, item name
            // and item image beside the file path.
            downloadedRecords.save();
            Toast.makeText(AudioDetailActivity.this,"Downloading Completed..",Toast.LENGTH_SHORT).show();
        }
    }

}
