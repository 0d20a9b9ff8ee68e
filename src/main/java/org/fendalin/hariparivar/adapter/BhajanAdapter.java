/*
 * Binds a list of Videos to bhajan_item rows, each showing a cover loaded with Picasso (or the
 * fixed audio placeholder when there is no image URL), the name, and the currency followed by the
 * price. The hosting screen registers an AudioClickListener through setCustomAudioListner, and the
 * row container and its "Listen" text both pass the bound position and item to it. Items are read
 * from the constructor's list at bind time, so changes to that list show once the adapter is
 * notified.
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
 * Audio album tiles (cover above name and price, no cart control); a tap on the tile or its
 * "Listen" control goes to the listener.
 */
public class BhajanAdapter extends RecyclerView.Adapter<BhajanAdapter.MyViewHolder> {

    Context context;
    private ArrayList<Videos> audio_models;
    /**
     * May stay null; taps are then ignored.
     */
    AudioClickListener customListner;

    public BhajanAdapter(Context context, ArrayList<Videos> audio_models) {
        this.context = context;
        this.audio_models = audio_models;
    }

    public void setCustomAudioListner(AudioClickListener listener) {
        this.customListner = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bhajan_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        final Videos videos = audio_models.get(position);
        // Final copy captured by the click listener; it is the position at bind time.
        final int pos = position;
        // With no image URL Picasso is not called and the placeholder is set directly. The same
        // drawable is used for loading and error, so a failed load looks the same as having no
        // cover.
        if (CommonUtility.stringHasValue(videos.getImage())) {
            Picasso.with(context)
                    .load(videos.getImage())
                    .placeholder(R.drawable.loading_thumb_audio)
                    .error(R.drawable.loading_thumb_audio)
                    .fit()
                    .into(viewHolder.imageView);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.loading_thumb_audio);
        }
        viewHolder.title.setText(videos.getName());
        // For example, currency "INR" and price "150" show as "INR 150"; a null part shows as the
        // text "null".
        viewHolder.rs.setText(videos.getDisplayCurrency() + " " + videos.getDisplayPrice());

        // A single listener is shared by the tile and its "Listen" text, so both taps behave the
        // same.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {
                    customListner.onAudioClickListener(pos, videos);
                }
            }
        };
        viewHolder.ll_bhajan.setOnClickListener(open);
        viewHolder.txt_view.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return audio_models.size();
    }

    /**
     * Looks up the row's views once per inflated view, so each bind only sets content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title, rs, txt_view;
        private View ll_bhajan;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            rs = (TextView) view.findViewById(R.id.rs);
            ll_bhajan = view.findViewById(R.id.ll_bhajan);
            txt_view = (TextView) view.findViewById(R.id.txt_view);
        }
    }

    /**
     * The bound position and item are handed to the implementing screen.
     */
    public interface AudioClickListener {
        void onAudioClickListener(int position, Videos audios);
    }
}
