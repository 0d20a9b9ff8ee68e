/*
 * Shows DownloadedRecords as a flat list. Each row has album and track names, a thumbnail and a
 * video or audio icon. It uses the same download_list_item layout as the expandable list. Unlike
 * there, a tap does not open a player but passes the record to a videoButtonClickListener set with
 * setCustomVideoButtonListner.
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

import java.util.List;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Downloadlist_Adapter extends RecyclerView.Adapter<Downloadlist_Adapter.ViewHolder> {
    Context context;
    private List<DownloadedRecords> objVideosList;
    /**
     * This stays null until setCustomVideoButtonListner is called, and taps are ignored until
     * then.
     */
    private videoButtonClickListener customListner;


    public Downloadlist_Adapter(Context context, List<DownloadedRecords> objVideosList) {
        this.objVideosList = objVideosList;
        this.context = context;
    }

    /**
     * This constructor leaves the list and context unset, and there is no setter for the list.
     */
    public Downloadlist_Adapter() {

    }

    public void setCustomVideoButtonListner(videoButtonClickListener listener) {
        this.customListner = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false);
        // Picasso and the icon lookups use this view context, not the one given to the
        // constructor.
        context = view.getContext();
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final DownloadedRecords obj = objVideosList.get(position);
        viewHolder.txt_aname.setText(obj.getAlbumname());
        viewHolder.txt_tname.setText(obj.getTrackname());
        // An empty thumbnail shows the placeholder, so a recycled holder does not keep the
        // previous row's image. A null thumbnail throws a NullPointerException.
        if (!obj.getThumbnail().equalsIgnoreCase("")) {
            // With both no-cache policies, the thumbnail is fetched again on every bind instead of
            // coming from Picasso's memory cache or the HTTP cache.
            Picasso.with(context).load(obj.getThumbnail()).placeholder(R.drawable.loading_thumb_video).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.img_backGround);
        } else {
            Picasso.with(context).load(R.drawable.loading_thumb_video).into(viewHolder.img_backGround);
        }
        viewHolder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // This reports the position captured at bind time, which only matches the list
                    // if the rows are rebound after it changes.
                    customListner.onVideoButtonClickListner(position, objVideosList.get(position));
                }
            }
        });

        // Case is ignored, so "videos" and "VIDEO" also get the video icon. Any other type gets
        // the audio icon, and a null type throws.
        if (obj.getType().equalsIgnoreCase("Videos") || obj.getType().equalsIgnoreCase("Video")) {
            viewHolder.img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_video_thumbnail));
        } else {
            viewHolder.img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_active));
        }
    }


    @Override
    public int getItemCount() {
        return objVideosList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView txt_aname;
        private CustomTextView txt_tname;
        private ImageView img_backGround;
        private ImageView img_type;
        private LinearLayout ll_view;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_aname = (CustomTextView) itemView.findViewById(R.id.txt_albumname);
            txt_tname = (CustomTextView) itemView.findViewById(R.id.txt_trackname);
            img_backGround = (ImageView) itemView.findViewById(R.id.img_backGround);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
        }

    }


    /**
     * Receives a row tap together with that row's record.
     */
    public interface videoButtonClickListener {
        void onVideoButtonClickListner(int position, DownloadedRecords downloadedRecords);

    }

}
