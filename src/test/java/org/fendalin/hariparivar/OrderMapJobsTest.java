/*
 * Checks the order history, the invoice and the places map for a signed-in user. Orders are placed
 * straight against ORDER_URL through TestSupport.asUser, with a JSON body built from a status and
 * a list of product ids. The invoice number is read from the reply. The screens are then reached
 * from the account section or the menu and compared with those orders.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.fendalin.hariparivar.TestSupport.idle;
import static org.fendalin.hariparivar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 56-58: past orders, an invoice and the map of places, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapJobsTest {

    /** Places an order for the signed-in user as the payment screen does; returns its invoice number. */
    private static String order(String status, String items) {
        // items is inserted as-is, so order("success", "201,202") sends
        // {"transaction_status":"success","order_item":[201,202]} with the ids as JSON numbers. If
        // the reply has no invoice_no, Gson's get returns null and getAsString throws.
        String body = TestSupport.asUser(RuntimeEnvironment.getApplication(), CommonUtility.ORDER_URL,
                "{\"transaction_status\":\"" + status + "\",\"order_item\":[" + items + "]}");
        return new Gson().fromJson(body, JsonObject.class).get("invoice_no").getAsString();
    }

    /**
     * Idles after opening the user section so its views are in place before your_order is clicked.
     * It returns the OrderHistory started from that click.
     */
    private static OrderHistory openOrders() {
        MainActivity main = TestSupport.startApp("IN");
        main.findViewById(R.id.bt_user).performClick();
        idle();
        main.findViewById(R.id.your_order).performClick();
        return TestSupport.startNext(main, OrderHistory.class);
    }

    /**
     * The list puts the newest order first, so the failed order, placed second, is child 0. A
     * "failed" status is shown as-is in red, while "success" is shown as "Confirmed" in green. The
     * amount for product 202 is shown with two decimals.
     */
    @Test
    public void pastOrdersShowNumberAmountAndStatus() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        String paid = order("success", "201");
        String failed = order("failed", "202");
        OrderHistory history = openOrders();
        RecyclerView list = TestSupport.waitForRows(history, R.id.recycler_order);

        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("Invoice No :" + failed, text(newest, R.id.txt_title));
        assertEquals("Rs. 80.00", text(newest, R.id.txt_rs));
        assertEquals("failed", text(newest, R.id.status));
        assertEquals(Color.parseColor("#FFFF1003"), ((TextView) newest.findViewById(R.id.status)).getCurrentTextColor());
        View older = list.getChildAt(1);
        assertEquals("Invoice No :" + paid, text(older, R.id.txt_title));
        assertEquals("Confirmed", text(older, R.id.status));
        assertEquals(Color.parseColor("#70bf4c"), ((TextView) older.findViewById(R.id.status)).getCurrentTextColor());
    }

    @Test
    public void invoiceShowsTheOrderAndItsItems() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // Both products go into one order, so the invoice total of "Rs. 280" is their sum. Product
        // 202 costs 80, as the other test shows, which leaves 200 for product 201.
        String invoiceNo = order("success", "201,202");
        OrderHistory history = openOrders();
        TestSupport.waitForRows(history, R.id.recycler_order).getChildAt(0).findViewById(R.id.invoice).performClick();
        InvoiceActivity invoice = TestSupport.startNext(history, InvoiceActivity.class);
        RecyclerView items = TestSupport.waitForRows(invoice, R.id.recycler_product);

        assertEquals(invoiceNo, text(invoice, R.id.txt_invoiceno));
        assertEquals("Rs. 280", text(invoice, R.id.txt_amount));
        assertEquals("Confirmed", text(invoice, R.id.status));
        assertEquals(2, items.getAdapter().getItemCount());
        // Item rows follow the order of order_item: 201 first, with its title, then 202, whose
        // price text is matched exactly as the row shows it.
        assertEquals("Ram Katha Day 1", text(items.getChildAt(0), R.id.txt_title));
        assertEquals("Rs. . 80", text(items.getChildAt(1), R.id.txt_rs));
    }

    @Test
    public void placesMenuShowsOneMarkerPerPlace() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startApp("IN");
        shadowOf(main).clickMenuItem(R.id.places);
        MapsActivity maps = TestSupport.startNext(main, MapsActivity.class);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Polls until the map exists and holds one marker for each of the three places.
        TestSupport.waitFor(() -> map[0] != null && map[0].getMarkers().size() == 3);

        List<String> titles = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Each marker's title is the place's date-time text, in the order the map returns its
        // markers. The camera target's longitude is compared with a tolerance of 1e-9.
        assertEquals(List.of("05-Jan-2019 10:30:00", "14-Feb-2019 18:00:00", "21-Jun-2019 09:15:00"), titles);
        assertEquals(-74.1724, map[0].getCameraPosition().target.longitude, 1e-9);
    }
}
