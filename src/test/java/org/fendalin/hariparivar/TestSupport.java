package org.fendalin.hariparivar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubbackend.StubBackend;

/** Starts the backend stand-in on the port CommonUtility names and drives the app as a user would. */
public final class TestSupport {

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

    /** Runs the main looper until the condition holds: Volley answers on its own threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Launches the app as its launcher does: country picked, then the home screen. */
    public static MainActivity startApp(String countryCode) {
        backend();
        ActivitySelectCountry select = Robolectric.buildActivity(ActivitySelectCountry.class).setup().get();
        com.hbb20.CountryCodePicker ccp = select.findViewById(R.id.ccp);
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
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Waits for a list to hold rows, lays it out, and returns it. */
    public static RecyclerView waitForRows(final Activity activity, final int id) {
        final RecyclerView list = activity.findViewById(id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        layout(list);
        return list;
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
