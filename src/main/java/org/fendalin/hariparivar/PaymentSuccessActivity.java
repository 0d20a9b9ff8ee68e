/*
 * Shows the outcome of a payment passed in as a JSON string under the intent extra "payment_id",
 * then posts a matching order to the server. onCreate reads the extra and calls getJsonReport.
 * That method parses the JSON into string fields, shows either the confirm button or the
 * retry/cancel layout depending on PaymentStatus, and fills a five-row summary table. Pressing
 * confirm runs HttpAsyncTaskOrder, which calls postOrder on a background thread. postOrder
 * combines the parsed payment fields with the stored cart items and the logged-in user, posts them
 * as JSON, and on the UI thread clears the cart on success and returns to MainActivity. postOrder
 * reads the fields that getJsonReport filled, so the order can only carry payment data if parsing
 * succeeded.
 */
package org.fendalin.hariparivar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.OrderCompleteVo;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.widget.SlackLoadingView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends Activity {
    Button btn_payment_success;
    Login login;
    Context context;
    /**
     * Holds the whole payment response JSON text, not just an id.
     */
    String payment_id;
    /**
     * These strings are copied one-to-one from the JSON keys of the same names in getJsonReport
     * and stay null if parsing fails.
     */
    String PaymentMode;
    String PaymentStatus;
    String Amount;
    String AccountId;
    String Description;
    String PaymentId;
    String MerchantRefNo;
    String DateCreated;
    String Mode;
    String IsFlagged;
    String BillingName;
    String BillingAddress;
    String BillingCity;
    String BillingState;
    String BillingPostalCode;
    String BillingCountry;
    String BillingPhone;
    String BillingEmail;
    String DeliveryName;
    String DeliveryAddress;
    String DeliveryCity;
    String DeliveryState;
    String DeliveryPostalCode;
    String DeliveryCountry;
    String DeliveryPhone;
    String SecureHash;
    /**
     * Written by postOrder on the background thread and read by the runnable it posts to the UI
     * thread; it is also postOrder's return value.
     */
    String result = "";
    /**
     * Replaced in postOrder with the stored cart items, and reused after a successful post to
     * remove those same items.
     */
    ArrayList<Videos> records = new ArrayList<Videos>();
    StringRequest postRequest;
    StringRequest postReq;
    SlackLoadingView loading_view;
    Dialog alertDialog;
    LinearLayout tryAgainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why both window calls
        // sit above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment_success);
        tryAgainLayout=(LinearLayout)findViewById(R.id.ll_button);
        btn_payment_success = (Button) findViewById(R.id.btn_payment_success);
        payment_id = getIntent().getStringExtra("payment_id");
        System.out.println("Success and Failure response to merchant app... "+payment_id);
        context = PaymentSuccessActivity.this;
        // Called after the two views it toggles have been looked up; called earlier, the
        // visibility calls would hit null fields.
        getJsonReport();
        btn_payment_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a separate task and a separate POST of the same order.
                new HttpAsyncTaskOrder().execute(CommonUtility.ORDER_URL);
            }
        });
        Button btn_retry=(Button)findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        Button btn_cancel=(Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without posting any order.
                finish();
            }
        });
    }

    /**
     * getString throws JSONException for any missing key. The catch then only prints the trace, so
     * every later field stays null, both button areas keep their layout visibility and no rows are
     * added.
     */
    private void getJsonReport() {

        JSONObject obj = null;
        try {
            obj = new JSONObject(payment_id);

            PaymentId = obj.getString("PaymentId");
            AccountId = obj.getString("AccountId");
            MerchantRefNo = obj.getString("MerchantRefNo");
            Amount = obj.getString("Amount");
            DateCreated = obj.getString("DateCreated");
            Description = obj.getString("Description");
            Mode=obj.getString("Mode");
            IsFlagged = obj.getString("IsFlagged");
            BillingName = obj.getString("BillingName");
            BillingAddress = obj.getString("BillingAddress");
            BillingCity = obj.getString("BillingCity");
            BillingState = obj.getString("BillingState");
            BillingPostalCode = obj.getString("BillingPostalCode");
            BillingCountry = obj.getString("BillingCountry");
            BillingPhone = obj.getString("BillingPhone");
            BillingEmail = obj.getString("BillingEmail");
            DeliveryName = obj.getString("DeliveryName");
            DeliveryAddress = obj.getString("DeliveryAddress");
            DeliveryCity = obj.getString("DeliveryCity");
            DeliveryState = obj.getString("DeliveryState");
            DeliveryPostalCode = obj.getString("DeliveryPostalCode");
            DeliveryCountry = obj.getString("DeliveryCountry");
            DeliveryPhone = obj.getString("DeliveryPhone");
            PaymentStatus = obj.getString("PaymentStatus");
            PaymentMode = obj.getString("PaymentMode");
            SecureHash = obj.getString("SecureHash");
            System.out.println("paymentid_rsp" +PaymentId);
            // The match ignores case and only "failed" counts as failure. For example "Failed"
            // shows the retry layout, while "Success" or any other value shows the confirm button.
            if(PaymentStatus.equalsIgnoreCase("failed"))
            {
                tryAgainLayout.setVisibility(View.VISIBLE);
                btn_payment_success.setVisibility(View.GONE);
            }
            else {
                btn_payment_success.setVisibility(View.VISIBLE);
                tryAgainLayout.setVisibility(View.GONE);
            }

            TableLayout mTableLayout = (TableLayout) findViewById(R.id.table_payment);
            // Titles and values are parallel lists read by the same index. The loop runs over the
            // titles' size, so a title added without a matching value throws
            // IndexOutOfBoundsException.
            ArrayList<String> mLeftRowTitles = new ArrayList<String>();
            mLeftRowTitles.add("Status");
            mLeftRowTitles.add("Amount");
            mLeftRowTitles.add("PaymentId");
            mLeftRowTitles.add("AccountId ");
            mLeftRowTitles.add("Description");

            ArrayList<String> mRightRowTitles = new ArrayList<String>();
            // The status cell shows a normalized "FAILED" or "Success" label rather than the raw
            // PaymentStatus text.
            if(PaymentStatus.equalsIgnoreCase("failed"))
            {
                mRightRowTitles.add("FAILED");
            }
            else
            {
                mRightRowTitles.add("Success");
            }
            mRightRowTitles.add(Amount);
            mRightRowTitles.add(PaymentId);
            mRightRowTitles.add(AccountId);
            mRightRowTitles.add(Description);

            for (int i = 0; i < mLeftRowTitles.size (); i++) {

                // Each row holds three views: the title, a colon spacer and the value in bold.
                TableRow row = new TableRow(this);
                TextView tvTitle = new TextView(this);
                TextView tvColon = new TextView(this);
                TextView tvDescription = new TextView(this);
                tvTitle.setText(mLeftRowTitles.get(i));
                tvColon.setText(":  ");
                tvDescription.setText(mRightRowTitles.get(i));
                tvDescription.setTypeface(null, Typeface.BOLD);
                row.addView(tvTitle);
                row.addView(tvColon);
                row.addView(tvDescription);
                mTableLayout.addView(row);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh dialog on every call, so calling it twice leaves the first one showing but no
     * longer referenced. It cannot be dismissed by back or an outside touch, only through
     * cancelDialog.
     */
    public void showDialog() {
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading_view=(SlackLoadingView) alertDialog.findViewById(R.id.loading_view);
        loading_view.start();
        alertDialog.show();

    }

    /**
     * Dereferences alertDialog, which starts as null, so showDialog must have run first. The
     * animation is reset only when the dialog was actually showing.
     */
    public void cancelDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
            loading_view.reset();
        }
    }

    /**
     * Moves the network call off the UI thread; postOrder does its own UI work through
     * runOnUiThread, so onPostExecute ignores the returned string.
     */
    private class HttpAsyncTaskOrder extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            return postOrder(url[0]);
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    /**
     * Blocking, so it must run off the UI thread, as HttpAsyncTaskOrder does. Any exception,
     * including a null login, is logged and shown as a generic error toast.
     */
    public String postOrder(String url) {
        InputStream inputStream = null;

        try {
// create HttpClient
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }

            });

            HttpClient httpclient = HttpClientBuilder.create().build();

// make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);
            // Reads the cart from shared preferences and sends only each item's id, in stored
            // order; three stored items give a three-element order_item array.
            records = CommonUtility.getSharedPreferencesValue(this);
            JSONArray orderItems = new JSONArray();
            for (int i = 0; i < records.size(); i++) orderItems.put(records.get(i).getId());
            Log.e("JSON VALUE", orderItems.toString());
            SharedPreferences prefs = context.getSharedPreferences(CommonUtility.PREFS_LOGIN, MODE_PRIVATE);
            // login is only assigned when the logged-in flag is set. Otherwise it keeps its
            // earlier value, null at first, and login.getEmail() below throws into the catch.
            if (prefs.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false)) {
                Gson gson = new Gson();
                String json = prefs.getString(CommonUtility.KEY_IS_USER_INFO, "");
                login = gson.fromJson(json, Login.class);
            }

// set json to String
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("email", login.getEmail());
            jsonObject.accumulate("order_total", Amount);
            jsonObject.accumulate("orderpayment_type", "payment_ebs");
            jsonObject.accumulate("transaction_id", PaymentId);
            jsonObject.accumulate("transaction_status", PaymentStatus);
            jsonObject.accumulate("transaction_details", Description);
            jsonObject.accumulate("ip_address",Utils.getIPAddress(false));
            jsonObject.accumulate("order_item", orderItems);

// convert JSONObject to JSON to String
            String json = jsonObject.toString();

// Set some headers to inform server about the type of the content
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Content-Type", "application/json");
            // The server request is authorized with the API key of the stored login and tagged
            // with a country code from CommonUtility.
            httpPost.setHeader("AuthorizationKey", login.getApiKey());
            httpPost.setHeader("CountryCode", CommonUtility.getCountryCode(context));
// Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

// receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

// convert inputstream to string
            if (inputStream != null) {

                // result is assigned before the runnable is posted, so the UI-thread code reads
                // the completed response body.
                result = convertInputStreamToString(inputStream);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("result", result);

                        Gson gson = new Gson();

                        OrderCompleteVo orderComplete = null;
                        try {
                            orderComplete = gson.fromJson(result, OrderCompleteVo.class);
                        } catch (JsonSyntaxException e) {
                            Log.e("result", e.toString());
                        }
                        // Cart entries are removed only when the body parses and reports no error;
                        // an unparseable or null result falls through to the error toast. Either
                        // way, the user is sent to MainActivity and this screen finishes.
                        if (orderComplete != null && !orderComplete.getError()) {
                            for (int i = 0; i < records.size(); i++) {
                                CommonUtility.removeSharedPreferencesValue(context, records.get(i));
                            }
                        } else {
                           Toast.makeText(context, "There is some Error !! Please Try Again.", Toast.LENGTH_SHORT).show();
                        }

                        Intent i=new Intent(context,MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            } else {
                // With no response stream there is no toast or navigation, so the screen stays
                // open and only the log shows the failure.
                result = "Did not work!";
                Log.e("register error", result);
            }



        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "There is some Error !! Please Try Again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
// return result
        return result;
    }

    /**
     * Joins the lines with their line breaks dropped, so a body "a\nb" becomes "ab". The stream is
     * closed in finally even if reading throws, and the platform default charset is used.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }
}
