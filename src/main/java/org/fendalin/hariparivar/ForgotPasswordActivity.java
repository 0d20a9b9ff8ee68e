/*
 * Starts the password reset flow. The user enters an email or username, which is posted as JSON to
 * CommonUtility.PASSWORD_REQUEST while a blocking progress dialog shows. When the reply's error
 * flag is false, the server message is displayed, the submit button is disabled, and after five
 * seconds TokenVerifyActivity opens with the trimmed email and this screen finishes. An error flag
 * or a network failure shows a Snackbar instead. showDialog has to run before cancelDialog,
 * because cancelDialog reads the dialog that showDialog creates.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.fendalin.hariparivar.model.ResMessage;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText edt_email_id, edt_token;
    ImageView back;
    Dialog alertDialog;
    SlackLoadingView loading_view;
    TextView btnsubmit;
    TextView txtnote1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        back = (ImageView) findViewById(R.id.back);
        btnsubmit = (TextView) findViewById(R.id.btn_submit);
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_token = (EditText) findViewById(R.id.edt_token);
        txtnote1 = (TextView) findViewById(R.id.txtnote1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that CommonUtility.stringHasValue rejects gets an inline error and focus,
                // and no request is sent.
                if (!CommonUtility.stringHasValue(edt_email_id.getText().toString())) {
                    edt_email_id.setError("Please Enter Email Id/Username");
                    edt_email_id.requestFocus();
                } else {
                    sendTokenByEmail(v);
                }
            }
        });
    }

    /**
     * v is the clicked button, used only as the anchor view for Snackbar messages from the
     * response callbacks.
     */
    private void sendTokenByEmail(final View v) {
        showDialog();
        Map<String, String> params = new HashMap<String, String>();
        // The body is a single trimmed field, {"email": <input>}. The same trimmed value is later
        // passed on as the Email extra.
        params.put("email", edt_email_id.getText().toString().trim());
        Log.e("Request :: >>", params.toString());
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, CommonUtility.PASSWORD_REQUEST, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("api==>", response.toString());
                            Gson gson = new Gson();
                            // The whole reply is mapped onto ResMessage; only its error flag and
                            // message are read.
                            ResMessage resMessage = gson.fromJson(response.toString(), ResMessage.class);
                            if (resMessage.getError() == false) {
                                txtnote1.setText(resMessage.getMessage());
                                // No second request while the message shows
                                btnsubmit.setEnabled(false);
                                // Show the message for a few seconds, then move on to token verification
                                final Timer timer = new Timer(false);
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Cancelling inside the task ends the non-daemon timer
                                        // thread after its single run.
                                        timer.cancel();
                                        // TimerTask runs on the timer's own thread, so the view
                                        // change and the activity start are posted to the UI
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                txtnote1.setVisibility(View.INVISIBLE);
                                                Intent moveToNext = new Intent(ForgotPasswordActivity.this, TokenVerifyActivity.class);
                                                moveToNext.putExtra("Email", edt_email_id.getText().toString().trim());
                                                startActivity(moveToNext);
                                                // finish drops this screen, so pressing back from
                                                // token verification skips the request form.
                                                finish();
                                            }
                                        });
                                    }
                                }, 5000);

                            } else {
                                Snackbar.make(v, resMessage.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                            // Reached on both branches of the error flag, so the dialog closes
                            // whether or not the request succeeded. The delayed move to the next
                            // screen happens after it has closed.
                            cancelDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                // Network errors close the dialog and are shown to the user.
                cancelDialog();
                Snackbar.make(v, "There is some Error !! Please Try Again.", Snackbar.LENGTH_LONG).show();
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares a JSON body; Volley sends the JSONObject built from params above.
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The timeout comes from CommonUtility.DEFAULT_TIMEOUT_MS, with Volley's default retry
        // count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, so cancelDialog can only close
        // the most recent one.
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch closes it; only cancelDialog does.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        EasyGifView simpleGifView = (EasyGifView) alertDialog.findViewById(R.id.easyGifView);
        simpleGifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    public void cancelDialog() {
        // The isShowing check keeps a repeated call from dismissing twice.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
