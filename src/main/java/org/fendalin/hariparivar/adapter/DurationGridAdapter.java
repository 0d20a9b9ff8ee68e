/*
 * Shows a grid of DurationVo items, one per card, with the duration as hours, minutes and seconds
 * and the title, or "N/A" when the title is empty. A tap and a long press on a card are both
 * passed to the ButtonClickListener. Each callback carries the card's position, its item and the
 * pos value given to the constructor. The layout inflater is made once from the constructor's
 * context and used to create every card.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.DurationVo;

public class DurationGridAdapter extends RecyclerView.Adapter<DurationGridAdapter.MyNewViewHolder> {
    Context context;
    List<DurationVo> arrayItems;
    /**
     * This value is fixed at construction and reported unchanged for every card, so every callback
     * from this adapter carries the same pos.
     */
    int pos;
    String playlist_id, audio_id;
    private ButtonClickListener customListner;
    LayoutInflater inflater;

    public void setCustomVideoButtonListner(ButtonClickListener listener) {
        this.customListner = listener;
    }


    public DurationGridAdapter(String playlist_id, String audio_id, Context context, List<DurationVo> arrayItems, int pos) {
        this.arrayItems = arrayItems;
        this.context = context;
        this.playlist_id = playlist_id;
        this.audio_id = audio_id;
        this.pos = pos;
        // onCreateViewHolder uses this inflater, so the constructor's context themes the cards,
        // not the parent's context.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.playlist_duration_item, parent, false);
        return new MyNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyNewViewHolder holder, int position) {
        // The duration string is read as milliseconds. The hours are whole hours, the minutes are
        // whole minutes minus the hours in minutes, and the seconds are whole seconds minus the
        // whole minutes in seconds. For example, "3725000" gives 1 h, 62 − 60 = 2 min and 3725 −
        // 3720 = 5 s, so it shows "01:02:05". A null or non-numeric string throws
        // NumberFormatException. A duration of 100 hours or more prints three or more hour digits.
        String hms = String.format("%02d:%02d:%02d",

                TimeUnit.MILLISECONDS.toHours(Long.parseLong(arrayItems.get(position).getDuration())),

                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(arrayItems.get(position).getDuration())) -

                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Long.parseLong(arrayItems.get(position).getDuration()))),

                TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(arrayItems.get(position).getDuration())) -

                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(arrayItems.get(position).getDuration())))

        );

        holder.txt_duration.setText(hms);


        // A title that CommonUtility.stringHasValue rejects shows "N/A" instead.
        if (CommonUtility.stringHasValue(arrayItems.get(position).getTitle())) {
            holder.txt_title.setText(arrayItems.get(position).getTitle());
        } else {
            holder.txt_title.setText("N/A");
        }


        holder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (customListner != null) {
                    // The position is the one captured at bind time.
                    customListner.onListItemLongClickListner(position, arrayItems.get(position), pos);
                }
                // Consumed, so the tap (playback) does not follow the long press.
                return true;
            }
        });


        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // A plain tap passes the same three values as a long press, so the listener
                    // tells the two apart only by which method is called.
                    customListner.onListItemClickListner(position, arrayItems.get(position), pos);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayItems.size();
    }

    /**
     * Both methods receive the card's position, its DurationVo and the adapter's fixed pos.
     */
    public interface ButtonClickListener {
        void onListItemLongClickListner(int position, DurationVo items, int pos);

        void onListItemClickListner(int position, DurationVo items, int pos);

    }


    public class MyNewViewHolder extends RecyclerView.ViewHolder {
        TextView txt_duration;
        TextView txt_title;
        CardView card_view;

        public MyNewViewHolder(View itemView) {
            super(itemView);
            txt_duration = (TextView) itemView.findViewById(R.id.txt_duration);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
