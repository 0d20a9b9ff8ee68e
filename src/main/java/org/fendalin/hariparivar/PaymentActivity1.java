/*
 * Collects card details in a CardForm and hands them to a local checkout page in a WebView, which
 * turns them into a token. The page reaches back into the app through the bridge object registered
 * as "AndroidFunction", whose listener is this activity. The proceed button reads the number, CVV
 * and expiry from the form and calls the page's tokenRequest function. proceedForPayment then
 * receives the token, builds the charge parameters and authorizes the charge through the 2Checkout
 * library. It logs the response message, or shows a toast if anything throws.
 */
package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardForm;
import com.braintreepayments.cardform.view.SupportedCardTypesView;
import com.twocheckout.Twocheckout;
import com.twocheckout.TwocheckoutCharge;

import java.util.HashMap;

public class PaymentActivity1 extends AppCompatActivity implements MyJavaScriptInterface.CheckoutInterface {
  /**
   * Card brands displayed as accepted by the supported-types view in onCreate.
   */
  private static final CardType[] SUPPORTED_CARD_TYPES = { CardType.VISA, CardType.MASTERCARD, CardType.MAESTRO };
  CardForm cardForm;

  private SupportedCardTypesView mSupportedCardTypesView;
  WebView myBrowser;
  Toolbar mToolbar;
  ImageView back;
  TextView txt_proceed;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_payment1);

    mSupportedCardTypesView = (SupportedCardTypesView) findViewById(R.id.supported_card_types);
    mSupportedCardTypesView.setSupportedCardTypes(SUPPORTED_CARD_TYPES);

    /******************* toolbar ***********************/
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setTitle("Haridham e-Publication");
    mToolbar.setNavigationIcon(R.drawable.home_small); //Change icon here

    back=(ImageView)findViewById(R.id.back);
    txt_proceed=(TextView)findViewById(R.id.txt_proceed);

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();

      }
    });


    /******************Card Form Implementation **********************/

    cardForm = (CardForm) findViewById(R.id.card_form);
    // Each *Required(true) makes the form ask for and validate that field, and setup(this) comes
    // last so the form is built with these options.
    cardForm.cardRequired(true)
        .expirationRequired(true)
        .cvvRequired(true)
        .postalCodeRequired(true)
        .actionLabel("Shriharidham")
        .mobileNumberRequired(true)
        .setup(this);


    myBrowser = (WebView)findViewById(R.id.mybrowser);
    MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(this);
    myJavaScriptInterface.setCheckoutListener(this);
    myBrowser.getSettings().setJavaScriptEnabled(true);
    // The bridge is registered before loadUrl because injected objects become visible to a page
    // only on its next load, so checkout.html can call AndroidFunction.
    myBrowser.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
    myBrowser.loadUrl("file:///android_asset/checkout.html");

    txt_proceed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String cardNo = cardForm.getCardNumber();
        String cvv = cardForm.getCvv();
        String expMonth = cardForm.getExpirationMonth();
        String expYear = cardForm.getExpirationYear();

        // Runs tokenRequest inside the already loaded page with the four form values as quoted
        // string arguments; nothing is returned here, and the token is expected back through
        // proceedForPayment.
        myBrowser.loadUrl("javascript:tokenRequest(\"" + cardNo + "\",\"" + cvv + "\",\"" + expMonth + "\",\"" + expYear + "\")");

      }
    });


  }


  /**
   * Sets static 2Checkout settings, which apply to every later use of the library in the process,
   * then authorizes a fixed total of "1.00" USD with the given token.
   */
  @Override
    public void proceedForPayment(String token) {
      Twocheckout.privatekey = "YOUR_2CHECKOUT_PRIVATE_KEY";
      Twocheckout.mode = "sandbox";
    HashMap<String,String> billingAddr;

    /*

   billing Address : mandatory fields
    */
    try {
    	billingAddr =  new HashMap<String,String>();

      billingAddr.put("name", "Testing Tester");
      billingAddr.put("addrLine1", "xvxcvxcvxcvcx");
      billingAddr.put("city", "Columbus");
      billingAddr.put("state", "Ohio");
      billingAddr.put("country", "USA");
      billingAddr.put("zipCode", "43230");
      billingAddr.put("email", "tester@2co.com");
      billingAddr.put("phone", "555-555-5555");

      HashMap<String,Object> chargeParams =  new HashMap<String,Object>();
      chargeParams.put("sellerId", "YOUR_SELLER_ID");
      chargeParams.put("merchantOrderId", "test123");
      chargeParams.put("token", token);
      chargeParams.put("currency", "USD");
      chargeParams.put("total", "1.00");
      chargeParams.put("billingAddr", billingAddr);

      // Any exception from building the maps or from authorize lands in the catch below and is
      // shown as a toast with its text.
      TwocheckoutCharge charge = TwocheckoutCharge.authorize(chargeParams);
      Log.d("CHECKOUT-RESPONSE",charge.getResponseMsg());
    } catch(Exception e)
    {
        Toast.makeText(this, "Payment failed: " + e.toString(), Toast.LENGTH_LONG).show();
    }

  }

}
