/*
 * Shows purchasable audio products in a RecyclerView with a thumbnail, name and price, plus a cart
 * button whose state comes from the cart saved in shared preferences. Purchased rows show a view
 * link in place of the cart button. Taps on the row or the view link go to onAudioClickListener. A
 * cart tap first checks the login flag: a logged-in user's tap toggles the button and reports the
 * new state to onVideoDownLoadButtonClickListner, and otherwise a login prompt opens loginFragment
 * through MainActivity.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class PravachanAdapter extends RecyclerView.Adapter<PravachanAdapter.MyViewHolder> {

    Context context;
    /**
     * The products shown, kept by reference from the constructor.
     */
    private ArrayList<Videos> audio_models;
    /**
     * Must be set before any row or view-link tap, since those two handlers call it without a null
     * check; only the cart handler checks it.
     */
    AudioClickListener customListner;
    /**
     * Last cart state chosen, shared by all rows and written just before each report to the
     * listener.
     */
    private Boolean check = false;

    public PravachanAdapter(Context context, ArrayList<Videos> option_models) {

        audio_models = option_models;
        this.context = context;

    }

    public void setCustomAudioListner( AudioClickListener listener){
        this.customListner = listener;

    }


    @Override
    public PravachanAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pravachan_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // Replaced by the view's context, which the login prompt later casts to MainActivity.
        context = itemView.getContext();


        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int i) {


        // An empty image string skips Picasso and shows the placeholder. A non-empty one is
        // fetched bypassing the memory and network caches, with the same drawable shown on error.
        // getImage must not be null.
        if (!audio_models.get(i).getImage().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(audio_models.get(i).getImage())
                    .placeholder(R.drawable.loading_thumb_audio)
                    .error(R.drawable.loading_thumb_audio)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(viewHolder.imageView);
        }
else
        {
            viewHolder.imageView.setImageResource(R.drawable.loading_thumb_audio);
        }

        viewHolder.title.setText(audio_models.get(i).getName());
        // Currency and price are joined by a space; for example, "INR" and "250" give "INR 250".
        viewHolder.rs.setText(audio_models.get(i).getDisplayCurrency() + " " + audio_models.get(i).getDisplayPrice());



        final Videos videos = audio_models.get(i);


        // The cart is read from preferences on each bind. Any matching id turns the button into
        // "Remove"; a row starts as not in the cart, so a recycled holder does not keep a
        // previous row's "Remove".
        final ArrayList<Videos> cartList = CommonUtility.getSharedPreferencesValue(context);
        viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
        viewHolder.add_to_cart.setText("ADD TO CART");
        for (int j = 0; j < cartList.size(); j++){
            if (videos.getId().equals(cartList.get(j).getId())){
                viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                viewHolder.add_to_cart.setText("Remove");
            }
        }


        // A purchased item shows txt_view; an unpurchased one shows the cart button.
        if (audio_models.get(i).getIsPurchased().equals("1")) {
            //Product Purchased


                viewHolder.add_to_cart.setVisibility(View.GONE);
            viewHolder.txt_view.setVisibility(View.VISIBLE);


        } else {
            //Product not purchase


            viewHolder.add_to_cart.setVisibility(View.VISIBLE);
            viewHolder.txt_view.setVisibility(View.GONE);
        }


        // Row and view-link taps both report the bind-time index i and its product.
        viewHolder.ll_pravachan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                customListner.onAudioClickListener(i, audio_models.get(i));

            }

        });

        viewHolder.txt_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                customListner.onAudioClickListener(i, audio_models.get(i));

            }

        });



        viewHolder.add_to_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                        // Login is read from preferences at tap time, so logging in later takes
                        // effect without a rebind.
                        SharedPreferences pref_login = context.getSharedPreferences(
                                CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE);
                        boolean isLogin = pref_login.getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);

                        if (isLogin) {

                            if (customListner != null) {


                                // The button's current text sets the direction: "ADD TO CART"
                                // switches to Remove and reports true, and any other text switches
                                // back and reports false. Only the button is changed here; storing
                                // the cart is left to the listener.
                                if (viewHolder.add_to_cart.getText().equals("ADD TO CART")) {

                                    viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector_gray);
                                    viewHolder.add_to_cart.setText("Remove");
                                    check = true;
                                } else {

                                    viewHolder.add_to_cart.setBackgroundResource(R.drawable.buttonbackground_selector);
                                    viewHolder.add_to_cart.setText("ADD TO CART");
                                    check = false;
                                }


                                // The product's group products are passed along with the new
                                // state.
                                customListner.onVideoDownLoadButtonClickListner(i, audio_models.get(i), check, audio_models.get(i).getGroupProducts());

                            }


                        } else {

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
                                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                    // context must be a MainActivity for this cast to succeed.
                                    loginFragment logf = new loginFragment();
                                    ((MainActivity) context).LoadFragment(logf);

                                }
                            })
                                    .show();

                        }



            }

        });



    }


    @Override
    public int getItemCount() {
      return audio_models.size();
    }

    /**
     * Ids are the positions themselves.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }


    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType( final int position) {

        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView title, rs;
        private LinearLayout ll_pravachan;
        private TextView add_to_cart;
        private TextView txt_view;

        public MyViewHolder(View view) {
            super(view);


            imageView = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            rs = (TextView) view.findViewById(R.id.rs);
            ll_pravachan =  view.findViewById(R.id.ll_pravachan);
            add_to_cart = (TextView) view.findViewById(R.id.add_to_cart);
            txt_view = (TextView) view.findViewById(R.id.txt_view);


        }
    }

    public interface AudioClickListener {
        void onAudioClickListener(int position, Videos audios);
        /**
         * status is true when the item was just put in the cart and false when it was removed.
         */
        void onVideoDownLoadButtonClickListner(int position, Videos audios, Boolean status, ArrayList<GroupProduct> groupProductList);
    }

}
