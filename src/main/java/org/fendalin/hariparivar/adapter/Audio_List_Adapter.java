/*
 * Shows a list of Audio items, each in an inflated audio_list row. Each row shows getName in the
 * title view, getDisplayCurrency in the artist view and getPrice in the time view. The adapter
 * keeps the list it is given and reads it on every bind and count.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Audio;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Audio_List_Adapter extends RecyclerView.Adapter<Audio_List_Adapter.ViewHolder> {
    private ArrayList<Audio> audio_list_models;
    Context context;

    public Audio_List_Adapter(Context context, ArrayList<Audio> objVideosList) {
        this.audio_list_models = objVideosList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list, parent, false);
        // The stored context is replaced with the inflated view's context. No code shown here
        // reads it afterwards.
        context = view.getContext();
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(audio_list_models.get(position).getName());
        holder.artist.setText(audio_list_models.get(position).getDisplayCurrency());
        holder.time.setText(audio_list_models.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return audio_list_models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomTextView title;
        private CustomTextView artist;
        private CustomTextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (CustomTextView) itemView.findViewById(R.id.title);
            artist = (CustomTextView) itemView.findViewById(R.id.artist);
            time = (CustomTextView) itemView.findViewById(R.id.time);
            // Every row sends its taps to this holder, but onClick has no body, so a tap changes
            // nothing.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }
}
