/*
 * Drives the cart and payment screens under Robolectric, where cart contents are a list of Videos
 * kept by CommonUtility in shared preferences. Tests fill the cart either by tapping the rows'
 * cart buttons or by writing Videos straight into that store with putInCart, and cartNames reads
 * the same store back. The card test fills the CardForm and answers the WebView's JavaScript
 * bridge by hand. The result tests build PaymentSuccessActivity from a gateway JSON made here,
 * confirm it, and read the stored orders back through TestSupport.asUser. Sign-in must come before
 * the app starts or an order is confirmed, and each backend failure flag is set just before the
 * action it targets and cleared right after.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.braintreepayments.cardform.view.CardForm;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.model.Videos;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 52 to 55 and 61: the cart, paying by card and placing the order, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartPaymentJobsTest {

    /**
     * Names come back in the order the cart stores them, so comparing against List.of(...) also
     * checks insertion order; an empty cart gives an empty list.
     */
    private static List<String> cartNames() {
        List<String> names = new ArrayList<>();
        for (Videos v : CommonUtility.getSharedPreferencesValue(RuntimeEnvironment.getApplication())) {
            names.add(v.getName());
        }
        return names;
    }

    /** The row whose title view shows the text. */
    private static View row(RecyclerView list, int titleId, String title) {
        // Only attached children are searched, so the wanted row must be laid out on screen; the
        // first matching title wins, and no match fails the test naming the missing title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(TestSupport.text(row, titleId))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static TextView cartButton(View row) {
        // The same TextView both adds and removes, and its text switches between "ADD TO CART" and
        // "Remove".
        return (TextView) row.findViewById(R.id.add_to_cart);
    }

    @Test
    public void pravachanBundleAddsItsMembersAndAlbumDetailRemovesOne() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView list = AudioJobsTest.audioTab(main, 1);

        // The bundle row is tapped, but the cart receives the bundle's two parts, not the bundle
        // itself.
        View bundle = row(list, R.id.title, "Gita Saar Complete");
        assertEquals(View.VISIBLE, cartButton(bundle).getVisibility());
        cartButton(bundle).performClick();
        assertEquals("Remove", cartButton(bundle).getText().toString());
        assertEquals(List.of("Gita Saar Part 1", "Gita Saar Part 2"), cartNames());

        // The detail screen must show the cart state already set from the list, so its button
        // starts as "Remove".
        row(list, R.id.title, "Gita Saar Part 1").findViewById(R.id.ll_pravachan).performClick();
        AudioDetailActivity detail = TestSupport.startNext(main, AudioDetailActivity.class);
        TextView button = detail.findViewById(R.id.add_to_cart);
        assertEquals("Remove", button.getText().toString());
        button.performClick();
        assertEquals(List.of("Gita Saar Part 2"), cartNames());
        // Adding again appends to the end, which is why Part 1 now follows Part 2.
        button.performClick();
        assertEquals(List.of("Gita Saar Part 2", "Gita Saar Part 1"), cartNames());

        // Tapping the bundle while both parts are in the cart takes both out.
        cartButton(bundle).performClick();
        assertTrue(cartNames().isEmpty());

        // After a sort each row shows its own cart state.
        TestSupport.layout(list);
        // After txt_oldest re-sorts the list, the assertions check that the cart state follows the
        // item and not its old row position.
        cartButton(row(list, R.id.title, "Gita Saar Part 1")).performClick();
        main.findViewById(R.id.txt_oldest).performClick();
        TestSupport.layout(list);
        assertEquals("Remove", cartButton(row(list, R.id.title, "Gita Saar Part 1")).getText().toString());
        assertEquals("ADD TO CART", cartButton(row(list, R.id.title, "Gita Saar Part 2")).getText().toString());
        assertEquals("ADD TO CART", cartButton(row(list, R.id.title, "Gita Saar Complete")).getText().toString());
    }

    /** Signs in, puts the items in the cart, starts the app and opens Cart from the menu. */
    private static CartActivity openCart(String... names) {
        // Items are stored before the app starts so the cart screen finds them on its first load.
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        for (int i = 0; i < names.length; i++) {
            // Ids start at 201 and rise by one per name: openCart("A", "B") stores A as 201 and B
            // as 202.
            putInCart(201 + i, names[i]);
        }
        MainActivity main = TestSupport.startApp("IN");
        shadowOf(main).clickMenuItem(R.id.action_cart);
        return TestSupport.startNext(main, CartActivity.class);
    }

    @Test
    public void cartListsTheItemsAndRemoveTakesOneOut() {
        CartActivity cart = openCart("Ram Katha Day 1", "Satsang Evening");
        // The cart rows are waited for before they are looked up by title.
        RecyclerView list = TestSupport.waitForRows(cart, R.id.recycler_cart);
        TextView remove = cartButton(row(list, R.id.txt_title, "Ram Katha Day 1"));
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        // A fresh layout is needed so the removed row is gone from the attached children before
        // they are counted.
        TestSupport.layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Satsang Evening", TestSupport.text(list.getChildAt(0), R.id.txt_title));
        assertEquals(List.of("Satsang Evening"), cartNames());
    }

    /** Fills the card form, taps PROCEED, then answers as checkout.html does: the token goes to AndroidFunction.showToast. */
    private static void payByCard(PaymentActivity1 pay, String token) {
        CardForm form = pay.findViewById(R.id.card_form);
        form.getCardEditText().setText("4111111111111111");
        // The expiry "1230" is read as month 12 and year 30, which is why the loaded URL must
        // carry "12" as its third argument after the card number and CVV.
        form.getExpirationDateEditText().setText("1230");
        form.getCvvEditText().setText("123");
        form.getPostalCodeEditText().setText("390001");
        form.getMobileNumberEditText().setText("9876543210");
        pay.findViewById(R.id.txt_proceed).performClick();

        // PROCEED loads a javascript: URL into the WebView; the URL itself is the assertion
        // message, so a failure shows what was loaded.
        WebView page = pay.findViewById(R.id.mybrowser);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith("javascript:tokenRequest(\"4111111111111111\",\"123\",\"12\","));
        ((MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidFunction")).showToast(token);
        // The bridge shows the token as a toast, which is the proof that the page's answer reached
        // the activity.
        assertTrue(ShadowToast.showedToast(token));
    }

    @Test
    public void cartProceedsToTheCardFormAndTheChargeIsUnpaid() {
        CartActivity cart = openCart("Ram Katha Day 1");
        cart.findViewById(R.id.txt_proceed).performClick();
        // Once the token arrives, PaymentActivity1 charges with it; the first CHECKOUT-RESPONSE
        // log entry must report the charge as unpaid.
        payByCard(TestSupport.startNext(cart, PaymentActivity1.class), "tok_local_1111_1230");
        // PaymentActivity1 logs the charge's answer.
        assertTrue(ShadowLog.getLogsForTag("CHECKOUT-RESPONSE").get(0).msg.contains("unpaid"));
    }

    /** The gateway's result JSON, every key PaymentSuccessActivity reads. */
    private static PaymentSuccessActivity gatewayReturns(String status) throws Exception {
        // Every key is first set to "-" so each key the screen reads is present; the five keys the
        // table shows are then overwritten with real values. The JSON travels as the string extra
        // "payment_id", and setup() takes the activity through create, start and resume.
        JSONObject o = new JSONObject();
        for (String k : ("MerchantRefNo DateCreated Mode IsFlagged BillingName BillingAddress BillingCity BillingState"
                + " BillingPostalCode BillingCountry BillingPhone BillingEmail DeliveryName DeliveryAddress DeliveryCity"
                + " DeliveryState DeliveryPostalCode DeliveryCountry DeliveryPhone PaymentMode SecureHash").split(" ")) {
            o.put(k, "-");
        }
        // These five values are what table() reads back, for example "Amount=280".
        o.put("PaymentId", "PAY77").put("AccountId", "ACC5").put("Amount", "280")
                .put("Description", "Two videos").put("PaymentStatus", status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class);
        intent.putExtra("payment_id", o.toString());
        return Robolectric.buildActivity(PaymentSuccessActivity.class, intent).setup().get();
    }

    private static List<String> table(PaymentSuccessActivity act) {
        TableLayout table = act.findViewById(R.id.table_payment);
        List<String> lines = new ArrayList<>();
        // Each row is read as its first child, "=", then its third child; the middle child is
        // skipped. Labels are compared exactly as displayed, including the space in "AccountId ".
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            lines.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(2)).getText());
        }
        return lines;
    }

    private static void putInCart(int id, String name) {
        // The name is pasted into the JSON without escaping, so names passed here must not contain
        // quotes.
        CommonUtility.saveSharePrefValue(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"image\":\"\"}", Videos.class));
    }

    private static void confirmAndWaitForHome(PaymentSuccessActivity act) {
        act.findViewById(R.id.btn_payment_success).performClick();
        // Polls until a started activity is queued, then takes it from the queue and checks that
        // it is MainActivity.
        TestSupport.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedPaymentPlacesTheOrderWithTheCartItems() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        putInCart(201, "Ram Katha Day 1");
        putInCart(202, "Satsang Evening");
        // A gateway status of "success" is displayed as "Status=Success".
        PaymentSuccessActivity act = gatewayReturns("success");
        assertEquals(List.of("Status=Success", "Amount=280", "PaymentId=PAY77", "AccountId =ACC5", "Description=Two videos"),
                table(act));

        confirmAndWaitForHome(act);
        assertTrue(cartNames().isEmpty());
        // The request is made as the signed-in user, and the first entry in "data" is taken as the
        // order just placed.
        String orders = TestSupport.asUser(act, CommonUtility.BASE_URL + "user/orders", null);
        JsonObject order = new Gson().fromJson(orders, JsonObject.class).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Confirmed", order.get("status").getAsString());
        String invoice = TestSupport.asUser(act, CommonUtility.BASE_URL + "user/order/" + order.get("id").getAsString(), null);
        JsonObject data = new Gson().fromJson(invoice, JsonObject.class).getAsJsonObject("data");
        // Both cart items are on the order, in cart order, so index 1 is the second one stored (id
        // 202).
        assertEquals(2, data.getAsJsonArray("order_items").size());
        assertEquals("Satsang Evening", data.getAsJsonArray("order_items").get(1).getAsJsonObject().get("product_name").getAsString());
    }

    @Test
    public void failedPaymentOffersRetryAndCancelCloses() throws Exception {
        // No sign-in is needed because confirm is never pressed on a failed payment.
        PaymentSuccessActivity act = gatewayReturns("failed");
        assertEquals("Status=FAILED", table(act).get(0));
        assertEquals(View.GONE, act.findViewById(R.id.btn_payment_success).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_button).getVisibility());
        act.findViewById(R.id.btn_cancel).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusedOrderKeepsTheCartAndSaysSo() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // An empty cart sends an order with no items: refused, and nothing is stored.
        PaymentSuccessActivity empty = gatewayReturns("success");
        confirmAndWaitForHome(empty);
        assertEquals("There is some Error !! Please Try Again.", ShadowToast.getTextOfLatestToast());
        String orders = TestSupport.asUser(empty, CommonUtility.BASE_URL + "user/orders", null);
        assertEquals(0, new Gson().fromJson(orders, JsonObject.class).getAsJsonArray("data").size());
        // Clearing the toasts ensures the next "latest toast" comes from the next confirm.
        ShadowToast.reset();
        // The test expects the server to refuse this item, so the order fails and the cart must
        // keep it.
        putInCart(999, "Withdrawn item");
        // A status of "Authorized" still shows the confirm button and sends the order.
        PaymentSuccessActivity act = gatewayReturns("Authorized");
        confirmAndWaitForHome(act);
        assertEquals("There is some Error !! Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Withdrawn item"), cartNames());
        // A server error page, or no answer at all, in place of the order's answer: the same message, and the cart is kept.
        ShadowToast.reset();
        // The failure flag names the request to break and is cleared once that request has been
        // made.
        TestSupport.backend().errorPageFor = "order";
        confirmAndWaitForHome(gatewayReturns("success"));
        assertEquals("There is some Error !! Please Try Again.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        TestSupport.backend().errorPageFor = null;
        TestSupport.backend().noAnswerFor = "order";
        // With no answer the home screen is not waited for; the test polls for the toast instead.
        gatewayReturns("success").findViewById(R.id.btn_payment_success).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The flag is cleared once the toast appears, before the assertions run.
        TestSupport.backend().noAnswerFor = null;
        assertEquals("There is some Error !! Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Withdrawn item"), cartNames());
    }
}
