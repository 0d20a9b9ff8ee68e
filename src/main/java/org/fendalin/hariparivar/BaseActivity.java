package org.fendalin.hariparivar;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the screens that load from the server: a default (empty) loading dialog pair and the
 * handling of an expired API key.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Does nothing here; a subclass that shows a loading dialog overrides this pair.
     */
    public void showDialog() {
    }

    public void cancelDialog() {
    }

    /** The stored API key was refused: sign the user out and ask for a new sign-in. */
    public void checktokenExpired(String message) {
        signOut(this, message);
    }

    static void signOut(Context context, String message) {
        // Clears login data, the cart and the old favourites. The new favourites, app mode and
        // player state are kept.
        context.getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).edit().clear().apply();
        CommonUtility.removeSharedPreferencesALLValue(context);
        // A null or blank message falls back to the generic text.
        Toast.makeText(context, CommonUtility.stringHasValue(message) ? message
                : "Your session has expired. Please sign in again.", Toast.LENGTH_SHORT).show();
    }
}
