package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The "About us" screen from the main menu: static text only.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; nothing is loaded, saved or listened to here.
        setContentView(R.layout.activity_about_us);
    }
}
