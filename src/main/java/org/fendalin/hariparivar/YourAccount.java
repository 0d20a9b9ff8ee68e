/*
 * Reads the stored user info with CommonUtility.getUserInfo, parses it with Gson into a Login and
 * shows that account's email on the screen.
 */
package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;

import org.fendalin.hariparivar.model.Login;

/**
 * Shows the signed-in account, read from the stored Login JSON.
 */
public class YourAccount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_account);
        // The whole stored JSON is parsed each time the screen is created, and only the email is
        // used from it.
        Login login = new Gson().fromJson(CommonUtility.getUserInfo(this), Login.class);
        ((TextView) findViewById(R.id.txt_account_email)).setText(login.getEmail());
    }
}
