/*
 * Acts as a host screen: it inflates its own layout and, when it is the fragment in
 * fragment_place, adds either the logged-in user screen or the login screen to that same
 * container. The choice rests on a boolean saved in private preferences, read fresh each time the
 * view is made. Both adds go on the back stack, so Back removes the added screen and uncovers this
 * one.
 */
package org.fendalin.hariparivar.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.fragment_user.UserLogedInFragment;
import org.fendalin.hariparivar.fragment_user.loginFragment;
import org.fendalin.hariparivar.model.Login;

public class UserFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment, container, false);
        // A view made again (the phone turned, or a return from the back stack) finds its child
        // screen restored above it, so none is added twice.
        if (getFragmentManager().findFragmentById(R.id.fragment_place) != this) {
            return view;
        }
        FragmentTransaction transaction;
        // A missing flag reads as false, so the login screen is shown when no login state has been
        // saved.
        SharedPreferences prefs = getContext().getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
        boolean isLoggedIn = prefs.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
        if (isLoggedIn) {
            String json = prefs.getString(CommonUtility.KEY_IS_USER_INFO, "");
            Login currentUser = new Gson().fromJson(json, Login.class);
            UserLogedInFragment userLogedInFragment = new UserLogedInFragment();
            transaction = getFragmentManager().beginTransaction();
            // Uses add, not replace, so this fragment stays in the container beneath the new one.
            transaction.add(R.id.fragment_place, userLogedInFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            loginFragment loginFragment = new loginFragment();
            transaction = getFragmentManager().beginTransaction();
            // Lets the login's pop of this entry run in one batch with its replace.
            transaction.setReorderingAllowed(true);
            // The login screen is added the same way as the logged-in screen, on top of this
            // fragment, with its own back stack entry.
            transaction.add(R.id.fragment_place, loginFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

        return view;
    }
}
