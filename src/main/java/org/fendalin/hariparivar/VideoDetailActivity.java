package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.fendalin.hariparivar.model.Videos;

/**
 * Detail of a video product not yet bought: the extra "Title" and the Videos in "list_data", with
 * an "ADD TO CART"/"Remove" toggle on the local cart, as in the video list rows.
 */
public class VideoDetailActivity extends AppCompatActivity {

    protected Videos video;
    protected TextView txtCount;
    private TextView addToCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_product);
        video = getProduct();
        String title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.txt_title)).setText(CommonUtility.stringHasValue(title) ? title : video.getName());
        ((TextView) findViewById(R.id.txt_rs)).setText(video.getDisplayCurrency() + ". " + video.getDisplayPrice());
        ImageView image = (ImageView) findViewById(R.id.img_backGround);
        if (CommonUtility.stringHasValue(video.getImage())) {
            Picasso.with(this).load(video.getImage()).placeholder(R.drawable.loading_thumb_video).into(image);
        } else {
            image.setImageResource(R.drawable.loading_thumb_video);
        }
        txtCount = (TextView) findViewById(R.id.txt_count);
        addToCart = (TextView) findViewById(R.id.add_to_cart);
        for (Videos item : CommonUtility.getSharedPreferencesValue(this)) {
            if (video.getId().equals(item.getId())) {
                showInCart(true);
            }
        }
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSharedPreferences(CommonUtility.PREFS_LOGIN, 0).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false)) {
                    Toast.makeText(VideoDetailActivity.this, "You need to make LOGIN first to add product in cart.", Toast.LENGTH_SHORT).show();
                } else if (addToCart.getText().toString().equals("ADD TO CART")) {
                    CommonUtility.saveSharePrefValue(VideoDetailActivity.this, video);
                    showInCart(true);
                } else {
                    CommonUtility.removeSharedPreferencesValue(VideoDetailActivity.this, video);
                    showInCart(false);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The product shown; VideoActivity takes it from another extra. */
    protected Videos getProduct() {
        return getIntent().getParcelableExtra("list_data");
    }

    private void showInCart(boolean inCart) {
        addToCart.setText(inCart ? "Remove" : "ADD TO CART");
        addToCart.setBackgroundResource(inCart ? R.drawable.buttonbackground_selector_gray : R.drawable.buttonbackground_selector);
    }
}
