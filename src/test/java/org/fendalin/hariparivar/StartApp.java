/*
 * Prints the home screen's latest list without asserting anything: it starts the app for IN and
 * waits until recycler_New has rows. For each adapter position it scrolls there and lays the list
 * out again so that the row is bound, then prints the visible, non-empty texts of its view tree.
 */
package org.fendalin.hariparivar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric against the backend stand-in and prints what the home screen shows.
 * Left out of the plain test run: `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = TestSupport.startApp("IN");
        RecyclerView latest = TestSupport.waitForRows(main, R.id.recycler_New);
        int count = latest.getAdapter().getItemCount();
        System.out.println("Home screen of " + main.getClass().getSimpleName() + ", latest items (" + count + "):");
        for (int i = 0; i < count; i++) {
            // Only rows inside the 1080x1920 layout get view holders; without scrolling first, a
            // far position would have none.
            latest.scrollToPosition(i);
            TestSupport.layout(latest);
            System.out.println("  - " + texts(latest.findViewHolderForAdapterPosition(i).itemView));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Hidden or empty text views add nothing; groups are walked whatever their own
            // visibility.
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? text + " " : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
