/*
 * Lazily builds a single Retrofit-backed WebAPI with a Gson converter and hands that instance to
 * every caller. It also builds a progress dialog that the user cannot dismiss.
 */
package org.fendalin.hariparivar.retrofit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on CommonUtility.OLD_BASE_URL and the modal loading dialog used with it.
 */
public class ServiceGenerator {

    /**
     * Created on the first call and reused afterwards.
     */
    private static WebAPI webAPI;

    /**
     * synchronized so that two threads racing on the first call cannot each build a Retrofit
     * client.
     */
    public static synchronized WebAPI getWebAPIForSHA() {
        if (webAPI == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(CommonUtility.OLD_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            webAPI = retrofit.create(WebAPI.class);
        }
        return webAPI;
    }

    public static Dialog getLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a tap outside dismisses it, so the caller must dismiss it when
        // the request ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custome_progress_dialog);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the layout's own drawing show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
