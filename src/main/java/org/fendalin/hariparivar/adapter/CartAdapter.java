/*
 * Shows cart rows for Videos items: title, price text, picture, type icon, an "ADD TO
 * CART"/"Remove" toggle and a favourite icon. Each bind reads the saved cart and favourites
 * through CommonUtility to set the row's starting state. Taps are handed to a
 * videoButtonClickListener set with setCustomVideoButtonListner. The adapter only reports a new
 * cart or favourite state; on the next bind it reads the saved lists again. While no listener is
 * set, no tap has any effect, not even the label toggle.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.widget.CustomTextView;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    Context context;
    private ArrayList<Videos> objVideosList;
    videoButtonClickListener customListner;
    /**
     * All rows share these two flags. Each tap sets one just before its callback, so its value
     * only holds for the row tapped last.
     */
    private Boolean check = false;
    private Boolean fav = false;

    public CartAdapter(Context context, ArrayList<Videos> objVideosList) {
        this.objVideosList = objVideosList;
        this.context = context;
    }

    public CartAdapter() {

    }

    public void setCustomVideoButtonListner(videoButtonClickListener listener) {
        this.customListner = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
        // Picasso and the preference reads use this context from then on, not the one given to the
        // constructor.
        context = view.getContext();
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.title.setText(objVideosList.get(position).getName());
        // For example, currency "Rs" and price "100" display as "Rs. 100".
        viewHolder.rs.setText(objVideosList.get(position).getDisplayCurrency() + ". " + objVideosList.get(position).getDisplayPrice());
        // The favourite icon is hidden on every bind. A view that is GONE gets no taps, so its
        // listener further down cannot fire.
        viewHolder.isFav.setVisibility(View.GONE);
        // The equals check runs first, so a null image throws before stringHasValue is reached.
        // With both no-cache policies, Picasso skips its memory cache and the HTTP cache, so the
        // image is fetched again on every bind. A failed load shows the demo drawable.
        if (!objVideosList.get(position).getImage().equals("") && CommonUtility.stringHasValue(objVideosList.get(position).getImage())) {
            Picasso.with(context).load(objVideosList.get(position).getImage()).placeholder(R.drawable.loading_thumb_video)
                    .error(R.drawable.demo)
                    .fit().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(viewHolder.img_backGround);
        } else {
            // The placeholder is set directly so a reused holder drops the previous row's picture.
            viewHolder.img_backGround.setImageResource(R.drawable.loading_thumb_video);
        }
        // A null category shows no type icon.
        if(objVideosList.get(position).getCategory()!=null) {
            // This match is exact and case-sensitive: only "Videos" gets the video icon, and
            // "Video" or any other non-null value gets the audio icon.
            if (objVideosList.get(position).getCategory().equals("Videos")) {
                viewHolder.img_type.setBackgroundResource(R.drawable.ic_action_video_thumbnail);
            }
            else {
                viewHolder.img_type.setBackgroundResource(R.drawable.audio_active);
            }
        } else {
            // Resource id 0 clears the background, so no icon shows.
            viewHolder.img_type.setBackgroundResource(0);
        }
        viewHolder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // This is the position captured at bind time. It only matches the list while
                    // the rows are rebound after every change to the list.
                    customListner.onVideoButtonClickListner(position, objVideosList.get(position));
                }
            }
        });


        // Reads the saved cart on each bind and marks the button "Remove" when this id is found;
        // a row starts as "ADD TO CART", so a recycled holder does not keep another item's state.
        Videos videos = objVideosList.get(position);
        ArrayList<Videos> cartList = CommonUtility.getSharedPreferencesValue(context);
        viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
        viewHolder.add_to_cart.setText("ADD TO CART");
        for (int i = 0; i < cartList.size(); i++) {
            // Ids are compared with equals, so a null id on this row throws.
            if (videos.getId().equals(cartList.get(i).getId())) {
                viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                viewHolder.add_to_cart.setText("Remove");
            }
        }

        // A row whose id is in the saved favourites gets the filled favourite icon. No branch here
        // sets the icon back to gray.
        ArrayList<Videos> favList = CommonUtility.getFav(context);

        for (int i = 0; i < favList.size(); i++) {
            if (videos.getId().equals(favList.get(i).getId())) {
                viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_fav);
            }
        }


        viewHolder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // The button's label is the only record of its state. For example, a tap on
                    // "ADD TO CART" turns it gray, sets the label to "Remove" and reports true. A
                    // tap on "Remove" reverses this and reports false.
                    if (viewHolder.add_to_cart.getText().equals("ADD TO CART")) {
                        viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                        viewHolder.add_to_cart.setText("Remove");
                        check = true;
                    } else {
                        viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
                        viewHolder.add_to_cart.setText("ADD TO CART");
                        check = false;
                    }
                    customListner.onVideoDownLoadButtonClickListner(position, objVideosList.get(position), check);
                }
            }
        });

        viewHolder.isFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // Two drawables from the same resource share a ConstantState, so this test
                    // matches only the dark gray icon. That icon turns filled and reports true.
                    // Any other background, filled included, turns gray and reports false.
                    if (viewHolder.isFav.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.ic_action_dark_gray_fav).getConstantState()) {
                        viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_fav);
                        fav = true;
                    } else {
                        viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_dark_gray_fav);
                        fav = false;
                    }
                    customListner.onFavButtonClickListner(position, objVideosList.get(position), fav);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return objVideosList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView title;
        private CustomTextView rs;
        private ImageView img_backGround;
        private CustomTextView add_to_cart;
        private ImageView isFav;
        private LinearLayout ll_view;
        private ImageView img_type;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (CustomTextView) itemView.findViewById(R.id.txt_title);
            rs = (CustomTextView) itemView.findViewById(R.id.txt_rs);
            img_backGround = (ImageView) itemView.findViewById(R.id.img_backGround);
            add_to_cart = (CustomTextView) itemView.findViewById(R.id.add_to_cart);
            isFav = (ImageView) itemView.findViewById(R.id.isFav);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
        }

    }

    /**
     * Receives the three kinds of tap: the row itself, the cart toggle with its new state, and the
     * favourite toggle with its new state.
     */
    public interface videoButtonClickListener {
        void onVideoButtonClickListner(int position, Videos videos);

        void onVideoDownLoadButtonClickListner(int position, Videos videos, Boolean check);

        void onFavButtonClickListner(int position, Videos videos, Boolean fav);
    }

}
