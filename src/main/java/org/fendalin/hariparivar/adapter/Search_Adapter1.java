/*
 * Binds search results, a list of Videos, into RecyclerView rows that show a name, a track title,
 * a thumbnail, a cart button and a view or listen label. Each bind reads the saved cart and
 * favourites lists through CommonUtility and matches entries by id to set the row's starting
 * state. Taps are not acted on here but forwarded to the one listener set with
 * setCustomVideoButtonListner, so with no listener the row, cart, favourite, share and label taps
 * do nothing. A cart tap first checks a login flag in shared preferences, and if it is unset,
 * shows a dialog whose Login button finishes the hosting Activity.
 */
package org.fendalin.hariparivar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.GroupProduct;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Search_Adapter1 extends RecyclerView.Adapter<Search_Adapter1.ViewHolder> {

    /**
     * Held by reference as passed in; every bind, click handler and the item count read it
     * directly.
     */
    private ArrayList<Videos> objVideosList;
    /**
     * Single receiver of every row action; it stays null until setCustomVideoButtonListner is
     * called, and each click handler checks it for null before calling it.
     */
    private videoButtonClickListener customListner;
    /**
     * Set by the constructor and then overwritten in onCreateViewHolder with the inflated row's
     * context; used for preferences, resources, Picasso and the login dialog.
     */
    private Context context;
    /**
     * Shared by all rows rather than kept per row: the cart click handler writes the row's new
     * state here just before passing it to the listener.
     */
    private Boolean check=false;
    /**
     * Shared by all rows: the favourite click handler writes the new favourite state here just
     * before passing it to the listener.
     */
    private Boolean fav=false;


    public Search_Adapter1() {

    }

    public Search_Adapter1(Context context, ArrayList<Videos> objVideosList) {
        this.objVideosList = objVideosList;
        this.context = context;
    }

    /**
     * Callbacks the host implements; the adapter only changes the row's look and reports the
     * chosen state, and saves nothing itself.
     */
    public interface videoButtonClickListener {
        void onVideoButtonClickListner(int position, Videos videos);
        void onDownloadVideoListener(int position, Videos videos);
        void onFavButtonClickListner(int position, Videos videos, Boolean fav);
        void onVideoDownLoadButtonClickListner(int position, Videos videos, Boolean ischecked,ArrayList<GroupProduct> groupProductlist);
        void onShareClickListner(Videos videos);
    }

    public void setCustomVideoButtonListner(videoButtonClickListener listener) {
        this.customListner = listener;
    }

    /**
     * The row is inflated against the parent without attaching it, because RecyclerView attaches
     * rows itself; the parent's context is kept for the binds that follow.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_items, viewGroup, false);
        context = itemView.getContext();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // The favourite icon is hidden on every bind, whatever the favourites list below sets as
        // its background.
        viewHolder.isFav.setVisibility(View.GONE);


        viewHolder.title.setText(objVideosList.get(position).getName());
        viewHolder.txt_trackname.setText(objVideosList.get(position).getTitle());


        // An empty image string shows the placeholder drawable at once; otherwise Picasso loads
        // the URL, skipping its memory and disk caches, and shows the placeholder until the image
        // arrives.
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

        // An isPurchased value of exactly "1" hides the cart button and shows the view label; any
        // other string, such as "0", shows the cart button and hides the label.
        if(objVideosList.get(position).getIsPurchased().equals("1")){
            viewHolder.add_to_cart.setVisibility(View.GONE);
            viewHolder.txt_view.setVisibility(View.VISIBLE);
        }else {
            viewHolder.add_to_cart.setVisibility(View.VISIBLE);
            viewHolder.txt_view.setVisibility(View.GONE);
        }

        // Tapping anywhere on the row reports the bound position and item through
        // onVideoButtonClickListner.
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
        // The cart is read from shared preferences on every bind, and items are matched by id; a
        // row starts as not in the cart, so a reused row does not keep another item's state.
        ArrayList<Videos> cartList = CommonUtility.getSharedPreferencesValue(context);
        viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
        viewHolder.add_to_cart.setText("ADD TO CART");

        // Every cart entry is checked, with no early break; a match sets the label to "Remove" on
        // a gray background, and the cart click handler later reads that label as the row's state.
        for (int i = 0; i < cartList.size(); i++) {
            if (videos.getId().equals(cartList.get(i).getId())) {
                viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                viewHolder.add_to_cart.setText("Remove");
            }
        }

        //isfav item set image

        ArrayList<Videos> favList= CommonUtility.getFav(context);

        // A matching favourite id sets the filled heart background; when nothing matches, the
        // background is left unchanged.
        for(int i=0;i<favList.size();i++){
            if(videos.getId().equals(favList.get(i).getId())){
                viewHolder.isFav.setBackgroundResource(R.drawable.ic_action_fav);
            }
        }


        // The category is matched case-sensitively: "Video" or "Videos" gets the video icon and a
        // "View" label, while anything else, for example "Audio", gets the audio icon and a
        // "Listen" label.
        if (objVideosList.get(position).getCategory().equals("Videos")||objVideosList.get(position).getCategory().equals("Video")) {

            viewHolder.img_type.setImageDrawable(null);
            viewHolder.img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_video_thumbnail));
            viewHolder.txt_view.setText("View");

        } else {

            viewHolder.img_type.setImageDrawable(null);
            viewHolder.img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_active));
            viewHolder.txt_view.setText("Listen");

        }

        //add to cart
        viewHolder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login state is the KEY_IS_USER_LOGIN boolean in the PREFS_LOGIN preferences,
                // read with a default of false, so a missing value counts as logged out and opens
                // the warning dialog.
                if (context.getSharedPreferences(CommonUtility.PREFS_LOGIN, context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false)) {

                    if (customListner != null) {

                        // The button label doubles as the toggle state. For example, an item
                        // showing "ADD TO CART" switches to "Remove" on a gray background, and
                        // check=true is sent with the item's group products; a second tap reverts
                        // the label and sends false.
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

                    // When the user is not logged in, Cancel only dismisses the dialog, while
                    // Login dismisses it and closes the current screen.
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
                                    // The cast needs the row's context to be an Activity;
                                    // finishing it ends the screen that hosts this list.
                                    sDialog.dismissWithAnimation();
                                    ((Activity) context).finish();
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

                    // Drawables are compared by constant state against a freshly loaded gray
                    // heart: a gray heart turns filled and sends true, and any other background
                    // turns gray and sends false.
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

        // Share passes only the item, not its position.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onShareClickListner(objVideosList.get(position));
                }
            }
        });
        // The view or listen label sends the same callback as a tap on the row.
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
        // Reads the list size directly, so the list given to the constructor must not be null.
        return objVideosList.size();
    }

    /**
     * Looks up each widget once, when the row is created, so that binds reuse the references; the
     * ids must exist in the inflated search_items row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView title,txt_trackname,add_to_cart,txt_view;
        private ImageView img_backGround,isFav,share,img_type;
        private LinearLayout ll_view;

        public ViewHolder(View view) {
            super(view);

            title = (CustomTextView) view.findViewById(R.id.txt_title);
            txt_trackname = (CustomTextView) view.findViewById(R.id.txt_trackname);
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
