/*
 * An object handed to page JavaScript in a WebView. When the page calls showToast with a token,
 * the token is shown as a toast and passed to the listener's proceedForPayment, so
 * setCheckoutListener must be called before the page makes that call.
 */
package org.fendalin.hariparivar;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MyJavaScriptInterface {

    private CheckoutInterface checkoutListener;
    Context mContext;
    String token;

    MyJavaScriptInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void showToast(String _token) {
        token = _token;
        Toast.makeText(mContext, _token, Toast.LENGTH_SHORT).show();
        checkoutListener.proceedForPayment(token);
    }

    public void setCheckoutListener(CheckoutInterface listener) {
        this.checkoutListener = listener;
    }

    public interface CheckoutInterface {
        public void proceedForPayment(String token);
    }
}
