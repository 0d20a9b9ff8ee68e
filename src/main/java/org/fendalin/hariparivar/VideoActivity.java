package org.fendalin.hariparivar;

import android.os.Bundle;
import android.view.View;

import org.fendalin.hariparivar.model.VideoDetailList;
import org.fendalin.hariparivar.model.Videos;

/**
 * The video product screen opened after the detail request: the Videos in "value" shown as in
 * VideoDetailActivity, plus the number of videos in the VideoDetailList of "list_data".
 */
public class VideoActivity extends VideoDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (video == null) {
            return;
        }
        VideoDetailList details = getIntent().getParcelableExtra("list_data");
        int count = details != null && details.getData() != null ? details.getData().size() : 0;
        txtCount.setText(count + " Videos");
        txtCount.setVisibility(View.VISIBLE);
    }

    @Override
    protected Videos getProduct() {
        return getIntent().getParcelableExtra("value");
    }
}
