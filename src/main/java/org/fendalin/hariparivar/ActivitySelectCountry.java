/*
 * Lets the user pick a country, saves the picker's code in preferences and opens the main screen.
 * onCreate must run first, since it binds the button and looks up the picker that submit reads.
 */
package org.fendalin.hariparivar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;

public class ActivitySelectCountry extends AppCompatActivity {

    @Bind(R.id.btn_enter)
    TextView btn_enter;

    Context context;



    @OnClick(R.id.btn_enter)
    public void submit(View view) {

            // The same constant names both the preferences file and the key inside it.
            SharedPreferences pref = getSharedPreferences(CommonUtility.KEY_USER_COUNTRY_SELECT, MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(CommonUtility.KEY_USER_COUNTRY_SELECT, ccp.getSelectedCountryNameCode());
            // commit writes synchronously, so the value is stored before MainActivity starts.
            editor.commit();
            startActivity(new Intent(ActivitySelectCountry.this, MainActivity.class));
            // Finishing removes this screen, so Back does not return to it.
            finish();

    }

    CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        ButterKnife.bind(this);
        context = this;
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
    }
}
