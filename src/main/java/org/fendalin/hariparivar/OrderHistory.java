/*
 * Fetches the user's orders from the server and lists them. onCreate sets up a vertical list with
 * dividers and, when the device is online, calls serviceGetOrder. That method shows a blocking
 * progress dialog, then sends a GET request with the API key and country code as headers. On
 * success it sets an OrderHistoryAdapter built from the response data. Both the success and error
 * paths close the dialog through cancelDialog, which depends on the alertDialog field that
 * showDialog set. Invoice clicks are accepted but do nothing.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;

import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.adapter.OrderHistoryAdapter;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.model.Order;
import org.fendalin.hariparivar.model.OrderVo;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;

public class OrderHistory extends AppCompatActivity implements OrderHistoryAdapter.OrderHistoryClickListner {
    RecyclerView recyclerView;
    StringRequest postRequest, postReq;
    OrderHistoryAdapter adapter;
    Dialog alertDialog;
    Toolbar mToolbar;
    ImageView back;
    DividerItemDecoration mDividerItemDecoration;
    SlackLoadingView loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        back = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_order);
        // Tells the RecyclerView that item changes never change its own size, so it can skip
        // relaying out itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        //add ItemDecoration
        mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // When offline, only a toast is shown; nothing retries when the connection returns.
        if (CommonUtility.hasConnection(this))
            serviceGetOrder();
        else
            Toast.makeText(this, "Pls,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHistory.this.onBackPressed();
            }
        });
    }

    private void serviceGetOrder() {
        // The dialog is created before the request is queued, so alertDialog is set by the time
        // either callback calls cancelDialog.
        showDialog();
        String url = CommonUtility.BASE_URL + "user/orders";
        postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        OrderVo orderVo = gson.fromJson(response, OrderVo.class);
                        // Logs the raw response body at error level.
                        Log.e("api==>",response);

                        // Only an explicit false error flag fills the list; any other value leaves
                        // it empty, and the dialog is still closed.
                        if (orderVo.getError().equals(false)) {
                            adapter = new OrderHistoryAdapter(getApplicationContext(), orderVo.getData());
                            recyclerView.setAdapter(adapter);
                        }
                        // Runs on both branches above, so the dialog never outlives a delivered
                        // response.
                        cancelDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged and the dialog is closed; the user sees an
                        // empty list with no message.
                        Log.d("Error.Response", error.toString());
                        cancelDialog();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored user info is parsed again each time headers are built, including on
                // retries.
                Login login = new Gson().fromJson(CommonUtility.getUserInfo(OrderHistory.this), Login.class);
                Map<String, String> params = new HashMap<String, String>();
                // The raw key is sent under "AuthorizationKey", with no "Bearer" prefix.
                params.put("AuthorizationKey", login.getApiKey());
                params.put("CountryCode", CommonUtility.getCountryCode(OrderHistory.this));
                return params;
            }
        };
        // Uses the app-wide timeout together with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onInvoiceClickListner(int position, Order order) {
    }

    public void showDialog() {
        // Each call builds a new Dialog and replaces the field, so cancelDialog only reaches the
        // latest one.
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be closed by the back key or an outside tap; only cancelDialog
        // dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        // The transparent background leaves only the animated loader visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        EasyGifView gifView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        gifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    /**
     * Requires showDialog to have run first; because of the isShowing check, a second call does
     * nothing.
     */
    public void cancelDialog() {
        if(alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
