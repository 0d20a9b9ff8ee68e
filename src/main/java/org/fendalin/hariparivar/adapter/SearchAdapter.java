/*
 * Binds search results to rows showing title, album, artist and thumbnail, and reports a row tap
 * to a Video_Adapter listener with the bind position and the result's getProduct value.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Order;
import org.fendalin.hariparivar.model.SearchData;
import org.fendalin.hariparivar.widget.CustomTextView;

/**
 * List of search results showing title, album, artist and an optional thumbnail; a tap on a row
 * hands its album to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private ArrayList<SearchData> option_models;
    private Context context;
    private Boolean fav = false;
    /**
     * Listener type taken from Video_Adapter; only its onVideoButtonClickListner is used here, and
     * taps report nothing while it is null.
     */
    Video_Adapter.videoButtonClickListener customListner;


    public SearchAdapter(Context context, ArrayList<SearchData> option_models) {

        this.option_models = option_models;
        this.context = context;
    }

    public void setLatestListner(Video_Adapter.videoButtonClickListener listener) {
        this.customListner = listener;
    }


    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item, parent, false);

        // Replaced by the view's context, which Picasso uses during binding.
        context = itemView.getContext();

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(option_models.get(position).getTitle());
        holder.albumname.setText(option_models.get(position).getAlbum());
        holder.artist.setText(option_models.get(position).getArtist());
        // The handler captures the bind-time position and passes that result's getProduct value,
        // not its album.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) customListner.onVideoButtonClickListner(position, option_models.get(position).getProduct());
            }
        });


        // Loaded without caching. An empty image string shows the placeholder, so a recycled
        // holder does not keep the previous result's thumbnail.
        if (!option_models.get(position).getImage().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(option_models.get(position).getImage())
                    .placeholder(R.drawable.loading_thumb_audio)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.img_backGround);
        } else {
            // Loading the placeholder through Picasso as well means this request into the same
            // ImageView replaces any earlier pending load for that view.
            Picasso.with(context).load(R.drawable.loading_thumb_audio).into(holder.img_backGround);
        }


    }

    @Override
    public int getItemCount() {
        return option_models.size();
    }





    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView title;
        private CustomTextView albumname;
        private CustomTextView artist;
        private ImageView img_backGround;


        public ViewHolder(View view) {
            super(view);

            title = (CustomTextView) view.findViewById(R.id.txt_title);
            albumname = (CustomTextView) view.findViewById(R.id.txt_albumname);
            artist = (CustomTextView) view.findViewById(R.id.txt_artist);
            img_backGround = (ImageView) view.findViewById(R.id.img_backGround);

        }
    }

    /**
     * Callback taking a position and an Order for an invoice tap.
     */
    public interface OrderHistoryClickListner{

        void onInvoiceClickListner(int position, Order order);
    }
}
