/*
 * Lets a user set a new password, using an API key passed in the intent extra "api_key" to
 * authorize the request. The reset button checks each field with
 * CommonUtility.stringHasValuechar6, whose error text asks for at least six characters. Only when
 * both fields pass and match exactly does resetPassword post the password through Volley, with the
 * key in a header. A loading dialog is shown for the request and dismissed in both the success and
 * error callbacks. A response with error false finishes the activity.
 */
package org.fendalin.hariparivar;

import android.app.Dialog;
import android.graphics.Color;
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
import android.widget.Toast;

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

import org.fendalin.hariparivar.model.ResMessage;
import org.fendalin.hariparivar.volley.AppController;
import org.fendalin.hariparivar.widget.SlackLoadingView;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {
    TextView btn_reset;
    EditText edt_password,edt_confrm_password;
    /**
     * Overwritten in onCreate by the intent extra; getStringExtra gives null when the extra is
     * absent.
     */
    String authKey="";
    ImageView back;
    SlackLoadingView loading_view;
    Dialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_reset=(TextView)findViewById(R.id.btn_reset);
        edt_password=(EditText)findViewById(R.id.edt_password);
        edt_confrm_password=(EditText)findViewById(R.id.edt_confrm_password);
        authKey=getIntent().getStringExtra("api_key");
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: first the password field, then the confirmation, then
                // equality. Only the first failing check is reported.
                String password=edt_password.getText().toString();
                String confrm_password=edt_confrm_password.getText().toString();
                if (!CommonUtility.stringHasValuechar6(edt_password.getText().toString())) {
                    edt_password.setError("Plesase Enter Password of atleast 6 character!!");
                    edt_password.requestFocus();
                } else if (!CommonUtility.stringHasValuechar6(edt_confrm_password.getText().toString())) {
                    edt_confrm_password.setError("Plesase Enter Password of atleast 6 character!!");
                    edt_confrm_password.requestFocus();
                }
                else {
                    // The comparison is exact and case-sensitive on the untrimmed text, while
                    // resetPassword sends the trimmed password. So "abc123 " in both fields
                    // matches and "abc123" is sent.
                    if (password.equals(confrm_password)) {
                        resetPassword();
                    } else {
                        Snackbar.make(v, "Both Passwords don't match..", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void resetPassword() {
        showDialog();
        Map<String, String> jsonParams = new HashMap();
        // The body is a single-key JSON object built from this map.
        jsonParams.put("password", edt_password.getText().toString().trim());
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, CommonUtility.PASSWORD_RESET, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("api==>", response.toString());
                        Gson gson = new Gson();

                        // The response is mapped onto ResMessage; getError() false means the reset
                        // succeeded.
                        ResMessage resMessage = gson.fromJson(response.toString(), ResMessage.class);

                        if (!resMessage.getError()) {
                            Toast.makeText(ResetPasswordActivity.this, resMessage.getMessage()+ "\nPlease Login Once again..",Toast.LENGTH_LONG).show();
                            // The success toast asks the user to log in again before this screen
                            // closes.
                            finish();
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, resMessage.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Reached after both branches, so the loading dialog is dismissed whether
                        // the server reports success or an error.
                        cancelDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        // Network and HTTP failures also dismiss the dialog before the generic
                        // toast, so the screen never stays locked behind it.
                        cancelDialog();
                        Toast.makeText(ResetPasswordActivity.this, "There is some Error !! Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The API key from the intent goes in the AuthorizationKey header; the JSON body
                // carries only the password.
                HashMap<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("AuthorizationKey", authKey);
                return headers;
            }
        };

        // Uses the app-wide timeout with Volley's default retry count and backoff, so a slow POST
        // can be sent again by Volley itself.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Creates a new dialog on each call with an animated preloader, and it cannot be cancelled by
     * back or an outside touch, so the user waits for a callback to dismiss it.
     */
    public void showDialog() {
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.custome_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EasyGifView easyGifView = (EasyGifView)alertDialog. findViewById(R.id.easyGifView);
        easyGifView.setGifFromResource(R.drawable.sha_preloader2);
        alertDialog.show();
    }

    /**
     * Requires an earlier showDialog, because alertDialog starts as null; resetPassword always
     * calls showDialog before queueing the request.
     */
    public void cancelDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
