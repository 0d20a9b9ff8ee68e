/*
 * Feeds Album entries to an AdapterView, building one track_item row per entry with its title and
 * artist.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Album;

public class TrackAdapter extends BaseAdapter {

    Context context;
    /**
     * This empty list is replaced by the constructor argument, which is then used by reference.
     */
    ArrayList<Album> DataList= new ArrayList<Album>();
    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater;

    public  TrackAdapter(Context context, ArrayList<Album> albumList)
    {
        this.DataList = albumList;
        this.context = context;
        // The inflater is fetched once from the given context and reused for every row.
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return DataList.size();
    }

    @Override
    public Object getItem(int position) {
        return DataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused; the Holder only
        // groups the two lookups and is not stored on the view.
        Holder holder = new Holder();

        View rowView = inflater.inflate(R.layout.track_item, null);

        holder.tvtitle    = (TextView) rowView.findViewById(R.id.txt_title);
        holder.tvartist    = (TextView) rowView.findViewById(R.id.txt_artist);

        holder.tvtitle.setText(DataList.get(position).getTitle());
        holder.tvartist.setText(DataList.get(position).getArtist());
        return rowView;
    }

    public class Holder
    {
        TextView tvtitle,tvartist;
    }
}
