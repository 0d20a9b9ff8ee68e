/*
 * Shows the details of one order. The Order parcel passed as list_data supplies the id, and a GET
 * to BASE_URL + "user/order/" + id returns an InvoiceVo that fills the invoice number, amount,
 * status, date and item list. The request is sent only when CommonUtility.hasConnection reports a
 * connection, and its headers carry the stored user's API key and country code. A blocking
 * progress dialog shows from showDialog until either callback calls cancelDialog. The views stay
 * unfilled unless the reply's error flag is false.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.adapter.InvoiceAdapter;
import org.fendalin.hariparivar.model.InvoiceVo;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.Order;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class InvoiceActivity extends AppCompatActivity {
    TextView txtdate, txtinvoice, txtamount, txtstatus;
    Toolbar mToolbar;
    ImageView back;
    Dialog alertDialog;
    SlackLoadingView loading_view;
    RecyclerView recyclerView;
    StringRequest postReq, postRequest;
    DividerItemDecoration mDividerItemDecoration;
    InvoiceAdapter adapter;

    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        txtamount = (TextView) findViewById(R.id.txt_amount);
        txtdate = (TextView) findViewById(R.id.txt_date);
        txtinvoice = (TextView) findViewById(R.id.txt_invoiceno);
        txtstatus = (TextView) findViewById(R.id.status);
        // Must be set before serviceGetOrder runs, because the URL is built from its id.
        order = getIntent().getParcelableExtra("list_data");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        back = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_product);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Items are stacked vertically, with 25 spacing from SpacesItemDecorationAudioNew.
        SpacesItemDecorationAudioNew decoration = new SpacesItemDecorationAudioNew(25);
        recyclerView.addItemDecoration(decoration);
        if (CommonUtility.hasConnection(this)) {
            serviceGetOrder();
        } else {
            // Without a connection only a toast appears. No request is queued and the fields stay
            // unfilled.
            Toast.makeText(this, "Pls,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void serviceGetOrder() {
        showDialog();
        // For an order id of 42, this is BASE_URL followed by user/order/42.
        String Url = CommonUtility.BASE_URL + "user/order/" + order.getId();

        postRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                InvoiceVo invoiceVo = gson.fromJson(response, InvoiceVo.class);
                Log.e("api==>", response);
                // The "#.##" pattern keeps at most two decimals and drops trailing zeros. An
                // amount of "1500.50" shows as Rs. 1500.5, "1500" as Rs. 1500, and "99.999" rounds
                // to Rs. 100.
                DecimalFormat df = new DecimalFormat("#.##");
                // Fields are filled only when the error flag is false. Otherwise the dialog is
                // just closed below and the layout's initial text remains.
                if (invoiceVo.getError().equals(false)) {
                    txtinvoice.setText(invoiceVo.getData().getInvoiceNo());
                    txtamount.setText("Rs. " + df.format(Double.parseDouble(invoiceVo.getData().getAmount())));
                    txtstatus.setText(invoiceVo.getData().getStatus());
                    // A status matching "Confirmed" in any case is shown green; every other status
                    // is shown red.
                    if (invoiceVo.getData().getStatus().equalsIgnoreCase("Confirmed")) {
                        txtstatus.setTextColor(Color.parseColor("#70bf4c"));
                    } else {
                        txtstatus.setTextColor(Color.parseColor("#FFFF1003"));
                    }
                    txtdate.setText(parseDateToddMMyyyy(invoiceVo.getData().getDate()));
                    adapter = new InvoiceAdapter(getApplicationContext(), invoiceVo.getData().getOrderItems());
                    recyclerView.setAdapter(adapter);

                }
                // Runs after both branches, so the dialog closes even when the reply reports an
                // error.
                cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged and close the dialog; nothing is shown to the
                // user.
                Log.d("Error.Response", error.toString());
                cancelDialog();
            }
        }
        ) {
            // Headers are built for each request from the saved user info. The Login JSON is
            // parsed for its API key, which is sent as AuthorizationKey next to the stored
            // CountryCode.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Gson gson = new Gson();
                Login data = gson.fromJson(CommonUtility.getUserInfo(InvoiceActivity.this), Login.class);
                Map<String, String> params = new HashMap<String, String>();

                params.put("AuthorizationKey", data.getApiKey());
                params.put("CountryCode", CommonUtility.getCountryCode(InvoiceActivity.this));
                return params;
            }
        };

        // The timeout comes from CommonUtility.DEFAULT_TIMEOUT_MS, with Volley's default retry
        // count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Creates a new non-cancelable, untitled dialog with a transparent window showing the
     * preloader GIF. Each call replaces the field.
     */
    public void showDialog() {
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        EasyGifView simpleGifView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        simpleGifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    /**
     * Requires showDialog to have run first. The dialog is dismissed only while it is showing.
     */
    public void cancelDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    /**
     * Reformats the server timestamp from yyyy-MM-dd HH:mm:ss to dd-MMM-yyyy hh:mm a, with the
     * month abbreviated. For example, an hour of 14 and a minute of 05 read as 02:05 PM. Month
     * names and AM/PM follow the default locale.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
