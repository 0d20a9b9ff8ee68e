/*
 * Binds Videos into RecyclerView rows that show a name, a currency-and-price line, a thumbnail, a
 * type icon and a cart button. Each bind matches the item's id against the cart and favourites
 * lists read through CommonUtility to set the row's starting look. Every tap is forwarded to the
 * single listener set with setCustomVideoButtonListner, and nothing happens while it is unset. A
 * cart tap needs the login flag in shared preferences; without it, a dialog offers to open
 * loginFragment inside MainActivity.
 */
package org.fendalin.hariparivar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.MainActivity;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.fragment_user.loginFragment;
import org.fendalin.hariparivar.model.GroupProduct;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Video_Adapter extends RecyclerView.Adapter<Video_Adapter.ViewHolder> {

    /**
     * Used by reference as supplied; binds, click handlers and getItemCount all read it in place.
     */
    private ArrayList<Videos> objVideosList;
    /**
     * Null until setCustomVideoButtonListner runs; every handler skips its callback while it is
     * null.
     */
    private videoButtonClickListener customListner;
    /**
     * Overwritten in onCreateViewHolder with the row's context, which serves resources,
     * preferences, Picasso, the dialog and the MainActivity cast.
     */
    private Context context;
    /**
     * One value for the whole adapter: the last cart state chosen, assigned right before the
     * listener is told.
     */
    private Boolean check=false;
    /**
     * One value for the whole adapter: the last favourite state chosen, assigned right before the
     * listener is told.
     */
    private Boolean fav=false;


    public Video_Adapter() {

    }

    public Video_Adapter(Context context, ArrayList<Videos> objVideosList) {
        this.objVideosList = objVideosList;
        this.context = context;
    }

    /**
     * Host-side callbacks; the adapter only toggles the row's appearance and passes the new state
     * on.
     */
    public interface videoButtonClickListener {
        void onVideoButtonClickListner(int position, Videos videos);
        void onDownloadVideoListener(int position, Videos videos);
        void onFavButtonClickListner(int position, Videos videos,Boolean isfav);
        void onVideoDownLoadButtonClickListner(int position,Videos videos,Boolean ischecked,ArrayList<GroupProduct> groupProductlist);
        void onShareClickListner(Videos videos);
    }

    public void setCustomVideoButtonListner(videoButtonClickListener listener) {
        this.customListner = listener;
    }

    /**
     * Inflates video_item without attaching it, since RecyclerView adds rows itself, and keeps the
     * row's context for later binds.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.video_item, viewGroup, false);
        context = itemView.getContext();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // The favourite icon is hidden on every bind, whatever the favourites loop sets as its
        // background.
        viewHolder.isFav.setVisibility(View.GONE);


        viewHolder.title.setText(objVideosList.get(position).getName());
        // Price text joins currency and price with a dot and a space, for example "Rs" and "250"
        // give "Rs. 250".
        viewHolder.rs.setText(objVideosList.get(position).getDisplayCurrency() + ". "+objVideosList.get(position).getDisplayPrice());

        // An empty image string shows the placeholder directly; any other value is loaded by
        // Picasso with memory and disk caches skipped, showing the placeholder meanwhile.
        if (!objVideosList.get(position).getImage().equalsIgnoreCase("")) {

            Picasso.with(context)
                    .load(objVideosList.get(position).getImage())
                    .placeholder(R.drawable.loading_thumb_video)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(viewHolder.img_backGround);

        } else {
            viewHolder.img_backGround.setImageResource(R.drawable.loading_thumb_video);
        }


        // A tap on the row body reports the position and item through onVideoButtonClickListner.
        viewHolder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onVideoButtonClickListner(position, objVideosList.get(position));
                }
            }
        });

        //if item cart present on that time change the image

        Videos videos = objVideosList.get(position);
        // The cart from shared preferences is scanned by id on every bind; a row starts as not in
        // the cart, so a reused row does not keep another item's state.
        ArrayList<Videos> cartList = CommonUtility.getSharedPreferencesValue(context);
        viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
        viewHolder.add_to_cart.setText("ADD TO CART");

        // All cart entries are scanned; an id match switches the button to "Remove" on gray, the
        // label the click handler uses as the row's state.
        for (int i = 0; i < cartList.size(); i++) {
            if (videos.getId().equals(cartList.get(i).getId())) {
                viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                viewHolder.add_to_cart.setText("Remove");
            }
        }

        //isfav item set image

        ArrayList<Videos> favList= CommonUtility.getFav(context);

        // A matching favourite id gives the filled heart background; no match leaves the
        // background as it is.
        for(int i=0;i<favList.size();i++){
            if(videos.getId().equals(favList.get(i).getId())){
                viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_fav);
            }
        }


        // Exact, case-sensitive match: "Video" or "Videos" shows the video icon, and every other
        // category shows the audio icon; the label text is not changed here.
        if (objVideosList.get(position).getCategory().equals("Videos")||objVideosList.get(position).getCategory().equals("Video")) {

            viewHolder.img_type.setImageDrawable(null);
            viewHolder.img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_video_thumbnail));

        } else {

            viewHolder.img_type.setImageDrawable(null);
            viewHolder.img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_active));

        }

        //add to cart
        viewHolder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The PREFS_LOGIN flag KEY_IS_USER_LOGIN is read with a default of false, so an
                // absent value opens the login warning.
                if (context.getSharedPreferences(CommonUtility.PREFS_LOGIN, context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false)) {

                    if (customListner != null) {

                        // The label is the state: "ADD TO CART" flips to "Remove" and sends
                        // check=true with the group products, and any other label flips back and
                        // sends false.
                        if (viewHolder.add_to_cart.getText().equals("ADD TO CART")) {
                            viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                            viewHolder.add_to_cart.setText("Remove");
                            check=true;
                        } else {
                            viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
                            viewHolder.add_to_cart.setText("ADD TO CART");
                            check=false;
                        }

                        customListner.onVideoDownLoadButtonClickListner(position, objVideosList.get(position),check,objVideosList.get(position).getGroupProducts());
                    }
                }else {

                    // Cancel just closes the dialog; Login closes it and opens the login screen.
                    new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setCustomImage(R.drawable.profile_inactive)
                            .setTitleText("Warning !!")
                            .setContentText("You need to make LOGIN first \n to add product in cart.")

                            .setConfirmText(" Login ")
                            .setCancelText("Cancel")

                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })

                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                    // Requires the row's context to be a MainActivity, which loads
                                    // a new loginFragment through LoadFragment.
                                    loginFragment loginFragment = new loginFragment();
                                    ((MainActivity) context).LoadFragment(loginFragment);
                                }
                            })
                            .show();

                }
            }
        });
         //add to fav
                viewHolder.isFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customListner != null) {

                    // Constant states are compared with a newly loaded gray heart: gray becomes
                    // filled and sends true, while any other background becomes gray and sends
                    // false.
                    if(viewHolder.isFav.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.ic_action_dark_gray_fav).getConstantState()) {
                        viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_fav);
                        fav=true;
                    } else {
                        viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_dark_gray_fav);
                        fav=false;
                    }

                    customListner.onFavButtonClickListner(position, objVideosList.get(position),fav);
                }
            }
        });

        // Only the item is passed for sharing, without a position.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onShareClickListner(objVideosList.get(position));
                }
            }
        });
        // The label tap reports the same callback as a tap on the row body.
        viewHolder.txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onVideoButtonClickListner(position, objVideosList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sizes the list directly, so it must be non-null, which the no-argument constructor does
        // not ensure.
        return objVideosList.size();
    }

    /**
     * Widget references are found once per created row and reused by every bind; the ids must
     * exist in video_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView title,rs,add_to_cart,txt_view;
        private ImageView img_backGround,isFav,share,img_type;
        private LinearLayout ll_view;

        public ViewHolder(View view) {
            super(view);

            title = (CustomTextView) view.findViewById(R.id.txt_title);
            rs = (CustomTextView) view.findViewById(R.id.txt_rs);
            img_backGround = (ImageView) view.findViewById(R.id.img_backGround);
            add_to_cart = (CustomTextView) view.findViewById(R.id.add_to_cart);
            txt_view = (CustomTextView) view.findViewById(R.id.txt_view);
            isFav = (ImageView) view.findViewById(R.id.isFav);
            ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
            share = (ImageView) view.findViewById(R.id.share);
            img_type = (ImageView) view.findViewById(R.id.img_type);
        }
    }

}
