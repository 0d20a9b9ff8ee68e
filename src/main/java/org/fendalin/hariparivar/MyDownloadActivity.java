/*
 * Entry screen for downloads. Tapping the video row or the audio row opens MyDownloadListActivity
 * with a "Type" extra of "Video" or "Audio", and that screen uses the extra to choose its title,
 * its icon and which stored records to list.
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

public class MyDownloadActivity extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView back;
    LinearLayout ll_video,ll_audio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_download_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's own title is hidden and the up arrow is turned off, so the layout's back
        // image is the only way back from the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        back=(ImageView)findViewById(R.id.back);
        ll_video=(LinearLayout)findViewById(R.id.ll_video);
        ll_audio=(LinearLayout)findViewById(R.id.ll_audio);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplication(), MyDownloadListActivity.class);
                // The list screen compares the extra ignoring case and lowercases it for its
                // query, so "Video" here matches records stored as "video".
                intent.putExtra("Type","Video");
                startActivity(intent);
            }
        });

        ll_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplication(), MyDownloadListActivity.class);
                // The list screen treats any value other than "video" as audio.
                intent.putExtra("Type","Audio");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, which finishes the screen.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

}
