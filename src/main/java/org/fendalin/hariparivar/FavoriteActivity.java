/*
 * Shows the favorites menu screen: a toolbar and two tappable rows that open the video and audio
 * favorites screens. All wiring happens once in onCreate. The back arrow image and the system back
 * key both end in the default back behaviour, which closes this activity.
 */
package org.fendalin.hariparivar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FavoriteActivity extends AppCompatActivity {
    ImageView back;
    Toolbar mToolbar;
    LinearLayout ll_audio, ll_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar replaces the action bar, but its title and up arrow are hidden, so the
        // layout's own back image handles navigation.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        back = (ImageView) findViewById(R.id.back);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each row starts a new activity on top. This screen stays in the back stack, so returning
        // from either list lands here again.
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), FavoritesVideo.class);
                startActivity(intent);
            }
        });
        ll_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), FavoritesAudio.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the actions menu into the toolbar; returning true makes it visible.
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

}
