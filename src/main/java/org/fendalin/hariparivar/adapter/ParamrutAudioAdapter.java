/*
 * Shows albums as rows of title and artist, and hands a row tap to the registered
 * AudioClickListener together with the row's position and Album. With no listener set, taps do
 * nothing. The adapter displays the caller's list as given, and the layout inflater is taken once
 * from the activity in the constructor.
 */
package org.fendalin.hariparivar.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Album;

public class ParamrutAudioAdapter extends RecyclerView.Adapter<ParamrutAudioAdapter.AudioHolder> {
    Activity activity;
    LayoutInflater inflater;
    /**
     * The empty list is overwritten by the constructor, which stores the caller's list itself.
     */
    ArrayList<Album> items = new ArrayList<>();
    AudioClickListener customListner;

    public ParamrutAudioAdapter(ArrayList<Album> items, Activity activity) {
        this.items=items;
        this.activity = activity;
        // The inflater comes from the activity, so rows inflate with the activity's theme.
        this.inflater = activity.getLayoutInflater();
    }

    public void setCustomAudioListner(AudioClickListener listner) {
        this.customListner = listner;
    }
    public interface AudioClickListener {
        public void onAudioClickListener(int position, Album items);
    }

    @Override
    public ParamrutAudioAdapter.AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = inflater.inflate(R.layout.track_item, parent, false);
        return new ParamrutAudioAdapter.AudioHolder(v1);
    }

    @Override
    public void onBindViewHolder(final AudioHolder holder, final int position) {
        holder.txt_title.setText(items.get(position).getTitle());
        holder.txt_artist.setText(items.get(position).getArtist());

        // The whole row is the tap target. The position is the one captured at bind time, so it
        // only matches the list while the list is unchanged or re-notified.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null check keeps taps harmless before setCustomAudioListner is called.
                if(customListner!=null) {
                    customListner.onAudioClickListener(position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() { return items.size(); }

    class AudioHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_play;
        TextView txt_title, txt_artist;
        public AudioHolder(View itemView) {
            super(itemView);
            view = itemView;

            img_play = (ImageView) view.findViewById(R.id.img_play);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_artist = (TextView) view.findViewById(R.id.txt_artist);
        }
    }
}
