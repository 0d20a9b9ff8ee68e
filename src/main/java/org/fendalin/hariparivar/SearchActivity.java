/*
 * Runs a keyword search against the server's "search" endpoint and shows the results in a
 * one-column list, then routes each row's actions to detail screens, the cart, favourites or the
 * share sheet. Pressing the keyboard search action or tapping the search icon sends the query; a
 * stored login flag picks the signed-in request (with a bearer token) or the guest request. Each
 * request shows a blocking progress dialog, posts on a background thread through an AsyncTask, and
 * parses the reply into a VideoList on the main thread. That VideoList is kept in objVideoList,
 * and the group-product cart helpers look member ids up in it, so they depend on a search having
 * finished first. Guest results have their purchase flags forced to "0" before they are shown.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medialablk.easygifview.EasyGifView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.adapter.Search_Adapter1;
import org.fendalin.hariparivar.model.GroupProduct;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.VideoList;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.widget.SlackLoadingView;

/**
 * Receives row callbacks from Search_Adapter1 through the listener set on each new adapter; the
 * spinner selection callbacks are empty.
 */
public class SearchActivity extends BaseActivity implements Search_Adapter1.videoButtonClickListener, AdapterView.OnItemSelectedListener {
    RecyclerView recyclerView;
    /**
     * Last parsed search reply, replaced by each finished search and read later by
     * AddGroupProductstoCart and RemoveGroupProductsFromCart.
     */
    VideoList objVideoList;
    Search_Adapter1 adapter;
    StringRequest postReq;
    Toolbar mToolbar;
    Dialog alertDialog;
    StringRequest postRequest;
    EditText edtsearch;
    ImageView img, imgback;
    SlackLoadingView loading_view;
    TextView txt_message;
    /**
     * Parsed from the stored user JSON in onCreate; only the signed-in request reads it, for its
     * API key.
     */
    Login login;
    ArrayList<String> tagIdList = new ArrayList<>();
    ArrayList<String> tagNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The login flag is read once here and kept as a final local, so the search listeners keep
        // the value from creation even if the flag changes while the screen is open.
        SharedPreferences preferences = SearchActivity.this.getSharedPreferences(CommonUtility.PREFS_LOGIN,
                Context.MODE_PRIVATE);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        img = (ImageView) findViewById(R.id.img);
        imgback=(ImageView)findViewById(R.id.imgback);
        edtsearch = (EditText) findViewById(R.id.autocompleteEditTextView);
        txt_message = findViewById(R.id.txt_message);
        String json = preferences.getString(CommonUtility.KEY_IS_USER_INFO, "");
        login = new Gson().fromJson(json, Login.class);

        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays rows out in a single column; it can be
        // held as a LinearLayoutManager because it subclasses it.
        LinearLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(25));
        final boolean isUserLogin = preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);

        edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed (true). Other actions return false, so the
                // EditText's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When CommonUtility.stringHasValue rejects the text, a toast is shown and no
                    // request is sent.
                    if (CommonUtility.stringHasValue(v.getText().toString())) {
                        if (isUserLogin)
                            sendUserPostRequest(v.getText().toString());
                        else
                            sendPostRequest(v.getText().toString());
                    } else {
                        Toast.makeText(SearchActivity.this, "Please enter text to Search. !!", Toast.LENGTH_LONG).show();

                    }
                    return true;
                }
                return false;
            }
        });

        // Same dispatch as the keyboard search action, but an empty query is reported with a
        // Snackbar anchored to the icon.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtility.stringHasValue(edtsearch.getText().toString())) {
                    if (isUserLogin)
                        sendUserPostRequest(edtsearch.getText().toString());
                    else
                        sendPostRequest(edtsearch.getText().toString());
                } else {
                    Snackbar.make(v, "Please enter text to Search. !!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * For logged-in users the server's purchase flags are kept as sent. An empty list clears the
     * rows and shows the message.
     */
    private void setUserValueForList(ArrayList<Videos> data) {
        if (data.size() > 0) {
            txt_message.setVisibility(View.GONE);
            // A new adapter is built for each result set rather than refreshing the old one. The
            // click listener is attached right after, so row actions call back into this activity.
            adapter = new Search_Adapter1(SearchActivity.this, data);
            recyclerView.setAdapter(adapter);
            adapter.setCustomVideoButtonListner(SearchActivity.this);
        } else {
            recyclerView.setAdapter(null);
            txt_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guest path: every row's purchase flag is overwritten with "0" before display, whatever the
     * server sent (for example "1" becomes "0"). onVideoButtonClickListner therefore opens
     * VideoDetailActivity for guest results rather than the purchased screen.
     */
    private void setValueForList(ArrayList<Videos> data) {
        if (data.size() > 0) {
            txt_message.setVisibility(View.GONE);
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setIsPurchased("0");
            }


            adapter = new Search_Adapter1(SearchActivity.this, data);
            recyclerView.setAdapter(adapter);
            adapter.setCustomVideoButtonListner(SearchActivity.this);

        } else {
            // Clearing the adapter keeps old rows from showing under the "no results" message.
            recyclerView.setAdapter(null);
            txt_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cart toggle from a row. The login flag is read from preferences again on each click. For a
     * group product with a non-empty member list, the group item is stored and then each member id
     * is looked up in the current results and stored as well; members absent from the current
     * results are skipped. Removal mirrors this.
     */
    @Override
    public void onVideoDownLoadButtonClickListner(int position, Videos item, Boolean isAddToCart, ArrayList<GroupProduct> groupProductList) {
        SharedPreferences preferences = SearchActivity.this.getSharedPreferences(CommonUtility.PREFS_LOGIN,
                Context.MODE_PRIVATE);
        boolean isUserLogin = preferences.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
        // This unbraced if takes the whole add/remove block as its body, so a guest click changes
        // nothing.
        if (isUserLogin)
            if (isAddToCart) {
                // The type is matched case-insensitively. A group product with an empty member
                // list falls to the else branch and is saved as a single item.
                if (item.getProductType().equalsIgnoreCase("groupproducts") && groupProductList.size() > 0) {
                    CommonUtility.saveSharePrefValue(this, item);
                    for (int i = 0; i < groupProductList.size(); i++) {
                        AddGroupProductstoCart(groupProductList.get(i).getId());
                    }

                } else {
                    CommonUtility.saveSharePrefValue(this, item);
                }
            } else {
                if (item.getProductType().equalsIgnoreCase("groupproducts") && groupProductList.size() > 0) {
                    CommonUtility.removeSharedPreferencesValue(this, item);
                    for (int i = 0; i < groupProductList.size(); i++) {
                        RemoveGroupProductsFromCart(groupProductList.get(i).getId());


                    }

                } else {
                    CommonUtility.removeSharedPreferencesValue(this, item);
                }
            }
    }

    @Override
    public void onVideoButtonClickListner(int position, Videos item) {
        // "Video" or "Videos" in any case is a video; any other value opens the audio screen.
        if (item.getCategory().equalsIgnoreCase("Video") || item.getCategory().equalsIgnoreCase("Videos")) {
            // Only the exact string "0" opens the preview screen; any other value opens
            // VideoPurchasedDetailActivity with the same item.
            if (item.getIsPurchased().equals("0")) {
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("Title", item.getName());
                intent.putExtra("list_data", item);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, VideoPurchasedDetailActivity.class);
                intent.putExtra("list_data", item);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, AudioDetailActivity.class);
            intent.putExtra("audioValue", item);
            startActivity(intent);
        }
    }

    @Override
    public void onDownloadVideoListener(int position, Videos item) {
    }

    @Override
    public void onShareClickListner(Videos item) {
        // A row with no link does nothing when shared.
        if (CommonUtility.stringHasValue(item.getLink())) {
            shareTextUrl(item.getName(), item.getLink());
        }

    }

    @Override
    public void onFavButtonClickListner(int position, Videos item, Boolean isFav) {
        if (isFav) {
            CommonUtility.saveFav(this, item);
        } else {
            CommonUtility.removeFav(this, item);
        }
    }


     /**
      * Sends the name as the subject and the link as the text. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
      * has the chosen app's screen cleared if this task is reset. The chooser asks for a target
      * app on each share.
      */
     private void shareTextUrl(String name, String link) {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    share.putExtra(Intent.EXTRA_SUBJECT, name);
        share.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(share, "Share Video!"));
    }

    /**
     * Each call builds a new dialog and replaces the alertDialog reference. It cannot be cancelled
     * by back or by an outside touch, so only cancelDialog closes it. The transparent window
     * background leaves only the GIF visible.
     */
    @Override
    public void showDialog() {
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EasyGifView easyGifView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        easyGifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    @Override
    public void cancelDialog() {
        // Dismissing only while it is showing means a second call on an already closed dialog does
        // nothing.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Closes this screen directly with finish().
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Signed-in search. The dialog is shown before the task starts, and each branch of
     * onPostExecute closes it. onPostExecute runs on the main thread, so it can update the views.
     */
    private void sendUserPostRequest(final String text) {
        showDialog();

        // A local class, so each call gets a new task that reads this activity's fields, such as
        // login.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                // The query string passed to execute(text) below.
                String keyword = params[0];

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(CommonUtility.BASE_URL + "search");

                BasicNameValuePair keywordBasicNameValuePair = new BasicNameValuePair("keyword", keyword);

                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(keywordBasicNameValuePair);

                try {
                    // Builds a form-encoded body with the single field keyword=<query>. The
                    // constructor declares UnsupportedEncodingException, which the outer catch
                    // handles.
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);
                    httpPost.setHeader("CountryCode", CommonUtility.getCountryCode(SearchActivity.this));
                    // Authenticates with the API key from the stored Login as a bearer token.
                    httpPost.setHeader("Authorization", "Bearer " + login.getApiKey());

                    try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        StringBuilder stringBuilder = new StringBuilder();
                        String bufferedStrChunk = null;

                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // string. This is harmless for JSON.
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                        // Returning here still runs the finally block, so the client is shut down
                        // before the result reaches onPostExecute.
                        return stringBuilder.toString();
                    } catch (ClientProtocolException cpe) {
                        System.out.println("First Exception caz of HttpResponese :" + cpe);
                        cpe.printStackTrace();
                    } catch (IOException ioe) {
                        System.out.println("Second Exception caz of HttpResponse :" + ioe);
                        ioe.printStackTrace();
                    }
                } catch (UnsupportedEncodingException uee) {
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
                    uee.printStackTrace();
                } finally {
                    // Shutting the client down closes its connection and the response stream.
                    httpClient.getConnectionManager().shutdown();
                }
                // Reached only after one of the caught exceptions; null tells onPostExecute that
                // the request failed.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // request failed, nothing to show; the user stays signed in
                if (result == null) {
                    cancelDialog();
                    return;
                }
                try {
                    // A literal "working" reply is logged and leaves the list unchanged.
                    if (result.equals("working")) {
                        cancelDialog();
                        Log.v("Login Error", result);
                    } else {
                        Gson g = new Gson();
                        // Stored in the field so that later cart clicks can resolve group members
                        // against these results.
                        objVideoList = g.fromJson(result, VideoList.class);
                        if (objVideoList != null) {
                            Log.e("api==>", result);
                            cancelDialog();
                            // A status of "error" is treated as an expired token:
                            // BaseActivity.checktokenExpired is called and a toast is shown.
                            // Otherwise the list is filled only when the error flag is false; when
                            // it is true nothing changes, and the dialog is already closed.
                            if (CommonUtility.stringHasValue(objVideoList.getStatus()) && objVideoList.getStatus().equalsIgnoreCase("error")) {
                                checktokenExpired("");
                                Toast.makeText(SearchActivity.this, "Token was Expired.. Please Try Again.", Toast.LENGTH_SHORT).show();
                            } else if (objVideoList.getError().equals(false)) {
                                setUserValueForList(objVideoList.getData());
                            }
                        } else {
                            cancelDialog();
                            checktokenExpired("");
                            Toast.makeText(SearchActivity.this, "Token was Expired.. Please Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelDialog();
                    checktokenExpired("");
                    Toast.makeText(SearchActivity.this, "Token was Expired.. Please Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(text);
    }

    /**
     * Guest search. It uses the same request and parsing as sendUserPostRequest, but sends no
     * Authorization header, and a failed reply never triggers token handling.
     */
    private void sendPostRequest(final String text) {
        showDialog();

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                String keyword = params[0];

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(CommonUtility.BASE_URL + "search");

                BasicNameValuePair keywordBasicNameValuePair = new BasicNameValuePair("keyword", keyword);

                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(keywordBasicNameValuePair);

                try {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);
                    // Only the country header is sent, because there is no signed-in user.
                    httpPost.setHeader("CountryCode", CommonUtility.getCountryCode(SearchActivity.this));


                    try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        StringBuilder stringBuilder = new StringBuilder();
                        String bufferedStrChunk = null;

                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                        return stringBuilder.toString();
                    } catch (ClientProtocolException cpe) {
                        System.out.println("First Exception caz of HttpResponese :" + cpe);
                        cpe.printStackTrace();
                    } catch (IOException ioe) {
                        System.out.println("Second Exception caz of HttpResponse :" + ioe);
                        ioe.printStackTrace();
                    }
                } catch (UnsupportedEncodingException uee) {
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
                    uee.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // request failed, nothing to show
                if (result == null) {
                    cancelDialog();
                    return;
                }
                if (result.equals("working")) {
                    cancelDialog();
                    Log.v("Login Error", result);
                } else {
                    Gson g = new Gson();
                    // A body that is empty or not JSON parses to no list, and nothing new is shown.
                    try {
                        objVideoList = g.fromJson(result, VideoList.class);
                    } catch (JsonSyntaxException e) {
                        objVideoList = null;
                    }

                    Log.e("api==>", result);
                    // The list is replaced only when parsing succeeded and the error flag is
                    // false; otherwise the previous rows and message state stay.
                    if (objVideoList != null && objVideoList.getError().equals(false)) {
                        setValueForList(objVideoList.getData());
                    }
                    // The dialog is closed after the list is updated, on every branch that reaches
                    // this point.
                    cancelDialog();

                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(text);
    }

    /**
     * Linear scan of the last search results. Each row id is turned into a string and compared
     * ignoring case, so a numeric id 42 matches "42". Every matching row is stored, and
     * objVideoList must already hold a finished search.
     */
    public void AddGroupProductstoCart(String groupProductId){
        for(int i=0; i< objVideoList.getData().size(); i++){
            if(groupProductId.equalsIgnoreCase(String.valueOf(objVideoList.getData().get(i).getId()))){
                CommonUtility.saveSharePrefValue(this, objVideoList.getData().get(i));
            }
        }
    }
    /**
     * Mirror of AddGroupProductstoCart: each row of the last results whose id matches is removed
     * from the stored cart values.
     */
    public void RemoveGroupProductsFromCart(String groupProductId){
        for(int i=0; i< objVideoList.getData().size(); i++){
            if(groupProductId.equalsIgnoreCase(String.valueOf(objVideoList.getData().get(i).getId()))){
                CommonUtility.removeSharedPreferencesValue(this, objVideoList.getData().get(i));
            }
        }
    }
}
