package org.fendalin.hariparivar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.fendalin.hariparivar.volley.AppController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.StubBackend;

/** Starts the backend stand-in on the port CommonUtility names and drives the app as a user would. */
public final class TestSupport {

    /**
     * One stub backend serves the whole JVM. It starts on first use, on the port of
     * CommonUtility.HOST, and the method is synchronized so it starts once.
     */
    private static StubBackend backend;

    private TestSupport() {
    }

    public static synchronized StubBackend backend() {
        if (backend == null) {
            try {
                backend = StubBackend.start(new URL(CommonUtility.HOST).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    public static void idle() {
        // Runs only the tasks due now; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: Volley answers on its own threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 15 s, running the main looper and polling every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static RequestQueue queue;
    private static AtomicInteger inFlight = new AtomicInteger();

    /** Follows the app's Volley queue so that settle() can wait for every answer; a previous test's requests are dropped. */
    private static void followRequests() {
        // Cancels every request on the previous queue so that late answers do not land in this
        // test.
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        // A new counter per start. A listener left on an earlier queue only touches its own
        // counter.
        final AtomicInteger count = new AtomicInteger();
        inFlight = count;
        queue = AppController.getInstance().getRequestQueue();
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                // Queued minus finished, so zero means nothing is outstanding.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    count.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    count.decrementAndGet();
                }
            }
        });
    }

    /** Waits until every request the app has sent is answered and delivered, as a user waits for a screen to load. */
    public static void settle() {
        waitFor(() -> inFlight.get() == 0);
    }

    /** Launches the app as its launcher does: country picked, then the home screen. */
    public static MainActivity startApp(String countryCode) {
        backend();
        followRequests();
        // setup() takes the activity through create, start and resume.
        ActivitySelectCountry select = Robolectric.buildActivity(ActivitySelectCountry.class).setup().get();
        com.hbb20.CountryCodePicker ccp = select.findViewById(R.id.ccp);
        // There is no break, so the last item ending in "(code)" wins. With no match the picker
        // keeps its default.
        for (int i = 0; i < ccp.getCount(); i++) {
            if (ccp.getItemAtPosition(i).toString().endsWith("(" + countryCode + ")")) {
                ccp.setSelection(i);
            }
        }
        select.findViewById(R.id.btn_enter).performClick();
        return startNext(select, MainActivity.class);
    }

    /** Starts the activity that the given one asked for, with its intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the list. A start of any other activity, or
        // no start at all, fails.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Waits for a list (its screen may still be coming) to hold rows, lays it out, and returns it. */
    public static RecyclerView waitForRows(final Activity activity, final int id) {
        waitFor(() -> {
            // The view may be absent while its screen is still coming.
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = activity.findViewById(id);
        layout(list);
        return list;
    }

    /** Types the keyword in the search screen, taps the search icon and waits for the answer; returns the list. */
    public static RecyclerView search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.autocompleteEditTextView)).setText(keyword);
        screen.findViewById(R.id.img).performClick();
        // Waits for the dialog the search shows to close. The tap must show one, or
        // getLatestDialog gives null.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        layout(list);
        return list;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The drawable resource an image shows. */
    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Waits for a SweetAlertDialog of the given type to show and returns it. */
    public static SweetAlertDialog alert(final int type) {
        // Type and showing are both checked, so an earlier dialog of another type, or a closed
        // one, is not taken.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == type
                && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    private static int users;

    /** Registers a fresh user (password "secret1") with the stand-in; returns the email. */
    public static String newUser() {
        backend();
        // The counter and nanoTime keep each email new within a run and across runs against the
        // same server.
        String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
        post(CommonUtility.BASE_URL + "register", "email=" + email + "&password=secret1&first_name=Test&last_name=User&country_id=1");
        return email;
    }

    /** Registers a fresh user with the stand-in, signs in and stores the login as the login screen does. */
    public static String signIn(Context context) {
        String email = newUser();
        String login = post(CommonUtility.BASE_URL + "login", "email=" + email + "&password=secret1");
        // The raw login answer is stored as the user info. commit writes it at once, so an app
        // started next reads it.
        context.getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).edit()
                .putBoolean(CommonUtility.KEY_IS_USER_LOGIN, true)
                .putString(CommonUtility.KEY_IS_USER_INFO, login).commit();
        return email;
    }

    /** A form POST to the stand-in; returns the body. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // "\\A" matches only at the start, so next() returns the whole body. An empty body
                // throws here, and an HTTP error fails in getInputStream; both are wrapped.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The api key of the signed-in user. */
    public static String apiKey(Context context) {
        return new com.google.gson.Gson().fromJson(CommonUtility.getUserInfo(context),
                org.fendalin.hariparivar.model.Login.class).getApiKey();
    }

    /** A call to the stand-in as the signed-in user (AuthorizationKey, CountryCode IN): GET, or POST of the JSON given. */
    public static String asUser(Context context, String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // The country header is always IN, whatever country the app was started with.
            c.setRequestProperty("AuthorizationKey", apiKey(context));
            c.setRequestProperty("CountryCode", "IN");
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in user buys the product: a successful order, as the payment screen places it. */
    public static void buy(String productId) {
        asUser(RuntimeEnvironment.getApplication(), CommonUtility.ORDER_URL,
                "{\"order_item\":[\"" + productId + "\"],\"transaction_status\":\"success\"}");
    }

    /** Stores a backup (favourites and playlists, as JSON array texts) with the stand-in, then restores it from the account tab. */
    public static void restore(MainActivity main, String favoriteList, String playlist) {
        com.google.gson.JsonObject fav = new com.google.gson.JsonObject();
        // Each list goes as a JSON string inside an object, so addProperty escapes it.
        fav.addProperty("favoriteList", favoriteList);
        asUser(main, CommonUtility.BASE_URL + "favorite", fav.toString());
        com.google.gson.JsonObject lists = new com.google.gson.JsonObject();
        lists.addProperty("playlist", playlist);
        asUser(main, CommonUtility.BASE_URL + "playlist", lists.toString());
        main.findViewById(R.id.bt_user).performClick();
        idle();
        main.findViewById(R.id.txt_restore).performClick();
        // First the ask is confirmed, then the success message.
        confirm(alert(SweetAlertDialog.NORMAL_TYPE));
        confirm(alert(SweetAlertDialog.SUCCESS_TYPE));
    }

    public static void layout(View view) {
        // Measures exactly for a 1080x1920 screen; rows past 1920 px are not attached.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
