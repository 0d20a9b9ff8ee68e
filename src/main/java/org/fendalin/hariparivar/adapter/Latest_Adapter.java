/*
 * Binds Videos to video_item rows showing the name, the price, a cover and a type icon picked by
 * category, with the cart and share controls hidden. Each row's favourite state is worked out at
 * bind time by matching the item's id against the list from CommonUtility.getFav. That state is
 * kept on the heart view's tag, so a tap can flip it without reading storage again. Taps go to a
 * LatestClickListner: the row container and its view text open the item, and the heart reports the
 * new favourite state. The adapter itself does not save that change.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Videos;

/**
 * Latest products (audio and video): cover, name, price and type icon; a tap opens the item and
 * the heart toggles it in the favourites.
 */
public class Latest_Adapter extends RecyclerView.Adapter<Latest_Adapter.ViewHolder> {

    private ArrayList<Videos> objVideosList;
    private LatestClickListner customListner;
    private Context context;

    public Latest_Adapter(Context context, ArrayList<Videos> objVideosList) {
        this.context = context;
        this.objVideosList = objVideosList;
    }

    /**
     * onLatestClickListner opens an item; onFavButtonClickListner receives the state after the
     * toggle, where true means it is now a favourite.
     */
    public interface LatestClickListner {
        void onLatestClickListner(int position, Videos videos);

        void onFavButtonClickListner(int position, Videos videos, Boolean isFav);
    }

    public void setLatestListner(LatestClickListner listener) {
        this.customListner = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.video_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final Videos videos = objVideosList.get(position);
        final int pos = position;
        viewHolder.title.setText(videos.getName());
        // The separator is ". ", so "Rs" and "200" show as "Rs. 200".
        viewHolder.rs.setText(videos.getDisplayCurrency() + ". " + videos.getDisplayPrice());
        // Only a placeholder is given here, with no fit() or error drawable, unlike BhajanAdapter.
        if (CommonUtility.stringHasValue(videos.getImage())) {
            Picasso.with(context)
                    .load(videos.getImage())
                    .placeholder(R.drawable.loading_thumb_video)
                    .into(viewHolder.img_backGround);
        } else {
            viewHolder.img_backGround.setImageResource(R.drawable.loading_thumb_video);
        }
        // The video icon goes to category "Video" or "Videos" in any letter case. Anything else,
        // including a null category, gets the audio icon, since equalsIgnoreCase(null) is false.
        if ("Videos".equalsIgnoreCase(videos.getCategory()) || "Video".equalsIgnoreCase(videos.getCategory())) {
            viewHolder.img_type.setImageResource(R.drawable.ic_action_video_thumbnail);
        } else {
            viewHolder.img_type.setImageResource(R.drawable.audio_active);
        }
        // No cart or share action on this list.
        viewHolder.add_to_cart.setVisibility(View.GONE);
        viewHolder.share.setVisibility(View.GONE);

        boolean isFav = false;
        ArrayList<Videos> favList = CommonUtility.getFav(context);
        // getFav is called for every row bound. The scan compares ids with equals and keeps
        // looping after a match.
        for (int i = 0; i < favList.size(); i++) {
            if (videos.getId().equals(favList.get(i).getId())) {
                isFav = true;
            }
        }
        // The Boolean state lives on the tag and is read by the click handler. It is set on every
        // bind because holders are reused for other items.
        viewHolder.isFav.setTag(isFav);
        viewHolder.isFav.setBackgroundResource(isFav ? R.drawable.ic_action_fav : R.drawable.ic_action_dark_gray_fav);
        viewHolder.isFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag rather than the captured isFav, so repeated taps alternate false,
                // true, false.
                boolean fav = !((Boolean) viewHolder.isFav.getTag());
                viewHolder.isFav.setTag(fav);
                viewHolder.isFav.setBackgroundResource(fav ? R.drawable.ic_action_fav : R.drawable.ic_action_dark_gray_fav);
                if (customListner != null) {
                    // For example, tapping a grey heart passes true, and tapping a filled one
                    // passes false.
                    customListner.onFavButtonClickListner(pos, videos, fav);
                }
            }
        });

        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onLatestClickListner(pos, videos);
                }
            }
        };
        // The row container and its view text share one open action.
        viewHolder.ll_view.setOnClickListener(open);
        viewHolder.txt_view.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return objVideosList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, rs, add_to_cart, txt_view;
        private ImageView img_backGround, isFav, share, img_type;
        private View ll_view;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_title);
            rs = (TextView) view.findViewById(R.id.txt_rs);
            add_to_cart = (TextView) view.findViewById(R.id.add_to_cart);
            txt_view = (TextView) view.findViewById(R.id.txt_view);
            img_backGround = (ImageView) view.findViewById(R.id.img_backGround);
            isFav = (ImageView) view.findViewById(R.id.isFav);
            share = (ImageView) view.findViewById(R.id.share);
            img_type = (ImageView) view.findViewById(R.id.img_type);
            ll_view = view.findViewById(R.id.ll_view);
        }
    }
}
