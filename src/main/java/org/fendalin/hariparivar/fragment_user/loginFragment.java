/*
 * Reads email and password from the form, checks that neither is empty, and sends them in a Volley
 * POST to CommonUtility.BASE_URL + "login" along with the Firebase push token and device type.
 * Success replies, and HTTP error replies that carry a body, both go to onLoginResponse, so the
 * reply's JSON decides the outcome rather than the status code. On success the login flag and raw
 * reply go into the PREFS_LOGIN preferences, the activity's back stack is cleared, and the account
 * screen replaces fragment_place. On failure the stored data is cleared and a message is shown.
 * Sign-up and forgot-password links open their own activities.
 */
package org.fendalin.hariparivar.fragment_user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.medialablk.easygifview.EasyGifView;

import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.ForgotPasswordActivity;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.SignUpActivity;
import org.fendalin.hariparivar.model.Login;
import org.fendalin.hariparivar.retrofit.ServiceGenerator;
import org.fendalin.hariparivar.volley.AppController;
import org.json.JSONObject;

/**
 * Sign-in form. POST login with email, password, the push token and device_type "Android"; on
 * success the login flag and the Login JSON are stored and the account menu replaces this screen.
 */
public class loginFragment extends Fragment {

    EditText edt_login_email, edt_login_password;

    public loginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        edt_login_email = view.findViewById(R.id.edt_login_email);
        edt_login_password = view.findViewById(R.id.edt_login_password);
        TextView btn_login = view.findViewById(R.id.btn_login);
        TextView txt_signup = view.findViewById(R.id.txt_signup);
        TextView txt_forgot_password = view.findViewById(R.id.txt_forgot_password);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is sent as typed, so leading or trailing
                // spaces in a password count.
                String email = edt_login_email.getText().toString().trim();
                String password = edt_login_password.getText().toString();
                // Email is checked first, so when both fields are empty only the email field shows
                // an error.
                if (!CommonUtility.stringHasValue(email)) {
                    edt_login_email.setError("Please Enter Email Id");
                    edt_login_email.requestFocus();
                } else if (!CommonUtility.stringHasValue(password)) {
                    edt_login_password.setError("Please Enter Password");
                    edt_login_password.requestFocus();
                } else {
                    sendLoginRequest(email, password);
                }
            }
        });

        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SignUpActivity.class));
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            }
        });
        return view;
    }

    private void sendLoginRequest(final String email, final String password) {
        // A new dialog is made for each request and dismissed in both listeners, so every ending
        // path hides it.
        final Dialog dialog = ServiceGenerator.getLoadingDialog(getActivity());
        ((EasyGifView) dialog.findViewById(R.id.easyGifView)).setGifFromResource(R.drawable.sha_preloader2);
        dialog.show();
        // FirebaseInstanceId.getToken returns null until a token exists. Null is then sent as an
        // empty string.
        final String token = FirebaseInstanceId.getInstance().getToken();
        StringRequest postRequest = new StringRequest(Request.Method.POST, CommonUtility.BASE_URL + "login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        onLoginResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // A non-2xx status with a body is treated like a normal reply, so the
                        // server's message can reach the toast. With no networkResponse no reply
                        // came at all, as on a timeout or with no connection.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            onLoginResponse(new String(error.networkResponse.data));
                        } else {
                            Toast.makeText(getActivity(), "Please,Check Your Internet Connection...", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            // Volley calls this when building the form-encoded body. The values come from the
            // final parameters and the token captured above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                params.put("token", token == null ? "" : token);
                params.put("device_type", "Android");
                return params;
            }
        };
        // The timeout comes from CommonUtility.DEFAULT_TIMEOUT_MS, paired with Volley's default
        // retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtility.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * As in MainActivity.sendPostRequest, a reply whose error is not false clears the stored login
     * and user data; the server's message is then shown.
     */
    private void onLoginResponse(String response) {
        // A reply that fails to parse leaves login null and falls into the failure branch.
        Login login = null;
        try {
            login = new Gson().fromJson(response, Login.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).edit();
        // Only an explicit false counts as success. A missing error field (null) fails, and
        // Boolean.FALSE.equals avoids unboxing that null.
        if (login != null && Boolean.FALSE.equals(login.getError())) {
            editor.putBoolean(CommonUtility.KEY_IS_USER_LOGIN, true);
            // The raw reply text is stored rather than the parsed object, so later readers parse
            // the same JSON again.
            editor.putString(CommonUtility.KEY_IS_USER_INFO, response);
            editor.apply();
            // The login screen came in on the back stack; drop it so Back does not show it again.
            // The pop and the replace run together, so the screen under the login is not rebuilt.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = fm.beginTransaction().setReorderingAllowed(true);
            transaction.replace(R.id.fragment_place, new UserLogedInFragment());
            transaction.commit();
        } else {
            // Clears this preference file through the editor, then removes the other stored values
            // through the CommonUtility helper.
            editor.clear();
            editor.apply();
            CommonUtility.removeSharedPreferencesALLValue(getActivity());
            String message = "Login failed. Please Try Again.";
            try {
                // optString keeps the default when there is no "message". Text that is not JSON
                // throws here, and the default is left in place.
                message = new JSONObject(response).optString("message", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }
}
