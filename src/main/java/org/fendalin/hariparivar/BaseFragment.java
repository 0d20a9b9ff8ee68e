package org.fendalin.hariparivar;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that load from the server: a default (empty) loading dialog pair and the
 * handling of an expired API key.
 */
public class BaseFragment extends Fragment {

    public void showDialog() {
    }

    public void cancelDialog() {
    }

    /** The stored API key was refused: sign the user out and ask for a new sign-in. */
    public void checktokenExpired(String message) {
        // A detached fragment has no context, so the sign-out is skipped instead of failing.
        if (getActivity() != null) {
            BaseActivity.signOut(getActivity(), message);
        }
    }
}
