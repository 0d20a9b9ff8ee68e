/*
 * Builds a sign-up form. It loads a country list into one searchable spinner, then loads the
 * states of the chosen country into a second. It checks the typed fields in a fixed order and
 * posts the form to the register endpoint. Country and state ids live in lists kept parallel to
 * the name lists shown in the spinners, and the selected ids hold "-1" until a row is picked. The
 * form is sent on a background task behind a modal progress dialog, the reply is parsed on the
 * main thread and shown in an alert, and a success closes the screen.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medialablk.easygifview.EasyGifView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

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

import org.fendalin.hariparivar.model.LoginVo;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the item-selected listener for both spinners, which are told apart by view id in
 * onItemSelected. The listener is attached to a spinner only after a non-empty list has been
 * loaded into it.
 */
public class SignUpActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ImageView back;
    EditText edt_email_id, edt_first_name, edt_last_name, edt_contact_no, edt_password, edt_re_password, edt_city, edt_zipcode, edt_address;
    TextView sign_up;
    Context context;
    Dialog alertDialog;
    SlackLoadingView loading_view;
    /**
     * Holds the last country request and the last states request; getStates replaces postRequest1
     * each time a new country is picked.
     */
    StringRequest postRequest, postRequest1;
    /**
     * Id and name lists are filled in the same loop, so index i in one matches index i in the
     * other. A spinner row position therefore maps straight to an id.
     */
    ArrayList<String> country_idList = new ArrayList<>();
    ArrayList<String> country_nameList = new ArrayList<>();
    ArrayList<String> state_idList = new ArrayList<>();
    ArrayList<String> state_nameList = new ArrayList<>();
    /**
     * "-1" marks that nothing has been picked; the submit handler refuses to send while either id
     * still holds it.
     */
    String selectedCountry_id = "-1", selectedState_id = "-1";
    SearchableSpinner spcountry, spstate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_contact_no = (EditText) findViewById(R.id.edt_contact_no);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_re_password = (EditText) findViewById(R.id.edt_re_password);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_zipcode = (EditText) findViewById(R.id.edt_zipcode);
        edt_address = (EditText) findViewById(R.id.edt_address);
        spcountry = (SearchableSpinner) findViewById(R.id.spcountry);
        spcountry.setTitle("Select Country");
        spstate = (SearchableSpinner) findViewById(R.id.spstate);
        spstate.setTitle("Select State");
        // Starts the country fetch at once; the state spinner stays empty until a country row is
        // selected.
        getCountries();
        sign_up = (TextView) findViewById(R.id.sign_up);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run top to bottom and stop at the first failure, which gets the error
                // text and the focus, so only one field is flagged per tap. Country and state are
                // checked last and reported in a Snackbar instead.
                if (!CommonUtility.checkEmail(edt_email_id.getText().toString())) {
                    edt_email_id.setError("Please Enter Valid Email Id");
                    edt_email_id.requestFocus();
                } else if (!CommonUtility.stringHasValue(edt_first_name.getText().toString())) {
                    edt_first_name.setError("Please Enter First Name");
                    edt_first_name.requestFocus();
                } else if (!CommonUtility.stringHasValue(edt_last_name.getText().toString())) {
                    edt_last_name.setError("Please Enter Last Name");
                    edt_last_name.requestFocus();
                } else if (!CommonUtility.stringHasValue(edt_contact_no.getText().toString())) {
                    edt_contact_no.setError("Please Enter Contact No.");
                    edt_contact_no.requestFocus();
                } else if (edt_contact_no.getText().toString().length() != 10) {
                    edt_contact_no.setError("Please Enter Valid Contact No.");
                    edt_contact_no.requestFocus();
                } else if (!CommonUtility.stringHasValuechar6(edt_password.getText().toString())) {
                    edt_password.setError("Plesase Enter Password of atlest 6 character!!");
                    edt_password.requestFocus();
                } else if (!CommonUtility.stringHasValuechar6(edt_re_password.getText().toString())) {
                    edt_re_password.setError("Plesase Enter Password of atlest 6 character!!");
                    edt_re_password.requestFocus();
                } else if (!edt_password.getText().toString().equals(edt_re_password.getText().toString())) {
                    edt_re_password.setError("Password Does'nt Match");
                    edt_re_password.requestFocus();
                } else if (!CommonUtility.stringHasValue(edt_city.getText().toString())) {
                    edt_city.setError("Please Enter City");
                    edt_city.requestFocus();
                } else if (!CommonUtility.stringHasValue(edt_zipcode.getText().toString())) {
                    edt_zipcode.setError("Please Enter Postal Code");
                    edt_zipcode.requestFocus();
                } else if (!CommonUtility.stringHasValue(edt_address.getText().toString())) {
                    edt_address.setError("Please Enter Address");
                    edt_address.requestFocus();
                } else if (selectedCountry_id.equals("-1")) {
                    Snackbar.make(v, "Please select Country", Snackbar.LENGTH_LONG).show();
                } else if (selectedState_id.equals("-1")) {
                    Snackbar.make(v, "Please select State", Snackbar.LENGTH_LONG).show();
                } else {
                    // Arguments go in a fixed order that doInBackground reads back by index, so
                    // any change must be made in both places.
                    sendPostRequest(edt_first_name.getText().toString(), edt_last_name.getText().toString(), edt_email_id.getText().toString(), edt_password.getText().toString(), edt_contact_no.getText().toString(), edt_address.getText().toString(), edt_city.getText().toString(), edt_zipcode.getText().toString(), selectedCountry_id, selectedState_id);
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position is a row of the adapter built from the matching name list. For example, with
        // data rows of ids 5 and 9, picking row 1 of the country spinner sets selectedCountry_id
        // to "9".
        switch (parent.getId()) {
            case R.id.spcountry:
                // A new country clears the state lists and refills them in getStates; the state
                // id chosen before is dropped until a state of this country is picked.
                selectedCountry_id = country_idList.get(position);
                selectedState_id = "-1";
                getStates();
                break;
            case R.id.spstate:
                selectedState_id = state_idList.get(position);
                break;
        }
    }

    /**
     * Left empty, so nothing here resets a stored id; only picking a new country row resets the
     * state id.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the blocking progress dialog, then runs the request on an AsyncTask so the network
     * call stays off the main thread. onPostExecute closes the dialog on every outcome.
     */
    private void sendPostRequest(String fname, String lname, String email, String pass, String phone, String address, String city, String pincode, String country, String state) {

        showDialog();
        // Declared inside the method so it can reach the activity's context and dialog methods. A
        // new instance is made per submit, because an AsyncTask can be executed only once.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                String Fname = params[0];
                String Lname = params[1];
                String emailid = params[2];
                String password = params[3];
                String phone = params[4];
                String address = params[5];
                String city = params[6];
                String pincode = params[7];
                String country = params[8];
                String state = params[9];
                // Uses a fresh client per request. Its connection manager is shut down in the
                // finally block on every path, including after the return inside the try.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(CommonUtility.BASE_URL + "register");
                // These form keys are the names the register endpoint receives; the phone goes as
                // mobile and the postal code as postcode.
                BasicNameValuePair first_nameBasicNameValuePair = new BasicNameValuePair("first_name", Fname);
                BasicNameValuePair last_nameBasicNameValuePair = new BasicNameValuePair("last_name", Lname);
                BasicNameValuePair emailBasicNameValuePair = new BasicNameValuePair("email", emailid);
                BasicNameValuePair passwordBasicNameValuePair = new BasicNameValuePair("password", password);
                BasicNameValuePair phoneBasicNameValuePair = new BasicNameValuePair("mobile", phone);
                BasicNameValuePair addressBasicNameValuePair = new BasicNameValuePair("address", address);
                BasicNameValuePair pincodeBasicNameValuePair = new BasicNameValuePair("postcode", pincode);
                BasicNameValuePair countryBasicNameValuePair = new BasicNameValuePair("country_id", country);
                BasicNameValuePair cityBasicNameValuePair = new BasicNameValuePair("city", city);
                BasicNameValuePair stateBasicNameValuePair = new BasicNameValuePair("state_id", state);
                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                nameValuePairList.add(first_nameBasicNameValuePair);
                nameValuePairList.add(last_nameBasicNameValuePair);
                nameValuePairList.add(emailBasicNameValuePair);
                nameValuePairList.add(passwordBasicNameValuePair);
                nameValuePairList.add(phoneBasicNameValuePair);
                nameValuePairList.add(addressBasicNameValuePair);
                nameValuePairList.add(pincodeBasicNameValuePair);
                nameValuePairList.add(countryBasicNameValuePair);
                nameValuePairList.add(cityBasicNameValuePair);
                nameValuePairList.add(stateBasicNameValuePair);
                try {
                    // The pairs are sent as an application/x-www-form-urlencoded body.
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);
                    try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        StringBuilder stringBuilder = new StringBuilder();
                        String bufferedStrChunk = null;
                        // Lines are joined without separators, so a multi-line reply reaches the
                        // parser as one line; whitespace between JSON tokens does not matter to
                        // it.
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                        bufferedReader.close();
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
                // Runs on the main thread after doInBackground, so it can touch dialogs and views.
                super.onPostExecute(result);
                // A null result means the request failed, which is shown as an error
                if (result == null || result.equals("working")) {
                    cancelDialog();
                    Log.v("Login Error", String.valueOf(result));
                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("Oops.. !!");
                    pDialog.setContentText("There is some Error !! Please Try Again.");
                    pDialog.show();
                } else {
                    cancelDialog();
                    Log.v("Login Status", result);
                    // The body is expected to hold error and message fields; a body that is not
                    // JSON, or has no error field, is shown as a failed sign-up.
                    LoginVo loginVo = null;
                    try {
                        loginVo = new Gson().fromJson(result, LoginVo.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (loginVo != null && Boolean.FALSE.equals(loginVo.getError())) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("Congratulations !!");
                        pDialog.setContentText(loginVo.getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Closing the success alert also leaves the sign-up screen through
                                // onBackPressed.
                                onBackPressed();
                            }
                        }).show();

                    } else {
                        Log.e("Login error", result);
                        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Oops.. !!");
                        // A parsed reply whose error is true or missing shows the server's
                        // message; an unparsable reply falls back to the generic text.
                        pDialog.setContentText(loginVo != null ? loginVo.getMessage() : "There is some Error !! Please Try Again.");
                        pDialog.show();
                    }
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(fname, lname, email, pass, phone, address, city, pincode, country, state);
    }

    /**
     * Builds a new dialog on each call and keeps only the latest one in alertDialog. It cannot be
     * dismissed by back or by a tap outside, so it stays until cancelDialog runs. The transparent
     * window leaves only the animated loader from the custom layout visible.
     */
    public void showDialog() {
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        EasyGifView easyGifView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        easyGifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    /**
     * Does nothing when no dialog has been built yet or the last one is already hidden.
     */
    public void cancelDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Defers to the default back handling; the toolbar arrow and the success alert both go through
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches countries with Volley, whose listeners run on the main thread, and fills the country
     * spinner.
     */
    public void getCountries() {
        postRequest = new StringRequest(Request.Method.GET, CommonUtility.COUNTRY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Lists are filled only when "error" is false; a missing key or bad
                            // JSON throws, leaving the spinner unchanged, and is shown to the user.
                            Boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Clearing first lets a repeated fetch replace the lists rather
                                // than append to them.
                                country_nameList.clear();
                                country_idList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    country_idList.add(jsonArray.getJSONObject(i).getString("id"));
                                    country_nameList.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                                // An empty data array leaves the spinner without an adapter, so no
                                // country can be picked and submit stays blocked.
                                if (country_nameList.size() > 0 && country_idList.size() > 0) {
                                    ArrayAdapter<String> itemsAdapter1 = new ArrayAdapter<String>(SignUpActivity.this, android.R.layout.simple_spinner_item, country_nameList);
                                    itemsAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spcountry.setAdapter(itemsAdapter1);
                                    spcountry.setOnItemSelectedListener(SignUpActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(spcountry, "There is some Error !! Please Try Again.", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This fetch opens no dialog of its own. cancelDialog only closes one that sign-up
                // may have opened, and the user sees no message here.
                Log.d("Error.Response", error.toString());
                cancelDialog();
            }
        });
        // Waits CommonUtility.DEFAULT_TIMEOUT_MS per try, with Volley's default retry count and
        // backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Loads the states of selectedCountry_id, so it must run after that id is set, as
     * onItemSelected does. The id is appended as a path segment; id 9 gives STATES_URL + "/9".
     */
    public void getStates() {
        postRequest1 = new StringRequest(Request.Method.GET, CommonUtility.STATES_URL + "/" + selectedCountry_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                state_nameList.clear();
                                state_idList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    state_idList.add(jsonArray.getJSONObject(i).getString("id"));
                                    state_nameList.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                                // If a country has no states, the state spinner is emptied, so no
                                // row of the country before can be picked.
                                if (state_nameList.size() > 0 && state_idList.size() > 0) {
                                    ArrayAdapter<String> itemsAdapter1 = new ArrayAdapter<String>(SignUpActivity.this, android.R.layout.simple_spinner_item, state_nameList);
                                    itemsAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spstate.setAdapter(itemsAdapter1);
                                    spstate.setOnItemSelectedListener(SignUpActivity.this);
                                } else {
                                    // With no rows, no state can be picked, so selectedState_id
                                    // stays "-1" and submit is blocked for that country.
                                    spstate.setAdapter(new ArrayAdapter<String>(SignUpActivity.this, android.R.layout.simple_spinner_item, state_nameList));
                                }
                            }
                        } catch (Exception e) {
                            // Failures here are only logged; unlike the country fetch, no message
                            // is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                cancelDialog();
            }
        });
        // Uses the same timeout and retry settings as the country request.
        postRequest1.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest1);

    }
}
