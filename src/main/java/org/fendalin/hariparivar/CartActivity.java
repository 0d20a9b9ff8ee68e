package org.fendalin.hariparivar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fendalin.hariparivar.adapter.CartAdapter;
import org.fendalin.hariparivar.model.Videos;

/**
 * Lists the saved cart; "Remove" takes an item out, a row opens the item and the proceed control
 * opens the card payment.
 */
public class CartActivity extends AppCompatActivity implements CartAdapter.videoButtonClickListener {
    RecyclerView recyclerView;
    CartAdapter adapter;
    ArrayList<Videos> cartList;
    Toolbar mToolbar;
    ImageView back;
    TextView txt_message, txt_proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        back = (ImageView) findViewById(R.id.back);
        txt_message = (TextView) findViewById(R.id.txt_message);
        txt_proceed = (TextView) findViewById(R.id.txt_proceed);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_cart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CartActivity.this, PaymentActivity1.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, since the item screens opened from a row can change the cart.
        cartList = CommonUtility.getSharedPreferencesValue(this);
        adapter = new CartAdapter(this, cartList);
        adapter.setCustomVideoButtonListner(this);
        recyclerView.setAdapter(adapter);
        showEmpty();
    }

    /** The empty-cart text shows when nothing is left in the cart. */
    private void showEmpty() {
        // cartList is never null: the store gives an empty list when nothing is saved.
        txt_message.setVisibility(cartList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVideoButtonClickListner(int position, Videos item) {
        // Opened as the search results open them: a video to its detail, anything else to the
        // audio detail.
        if ("Video".equalsIgnoreCase(item.getCategory()) || "Videos".equalsIgnoreCase(item.getCategory())) {
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("Title", item.getName());
            intent.putExtra("list_data", item);
            startActivity(intent);
        } else {
            // Any other category, null included, opens the audio detail.
            Intent intent = new Intent(this, AudioDetailActivity.class);
            intent.putExtra("audioValue", item);
            startActivity(intent);
        }
    }

    @Override
    public void onVideoDownLoadButtonClickListner(int position, Videos item, Boolean check) {
        // Every row shows "Remove", so the toggle always reports false here.
        if (!check) {
            // The store matches by id, so every saved entry with this id is removed.
            CommonUtility.removeSharedPreferencesValue(this, item);
            cartList.remove(item);
            // Rebinds every row, so the positions the adapter captured stay right.
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    @Override
    public void onFavButtonClickListner(int position, Videos item, Boolean fav) {
        // The adapter keeps the favourite icon hidden, so this is never called.
    }
}
