/*
 * Shows downloaded tracks grouped under albums, using the expandable list adapter from the
 * thoughtbot library. Group rows inflate list_album_item into an AlbumViewHolder, and track rows
 * inflate download_list_item into a TrackViewHolder. Binding a track row passes the constructor's
 * context to TrackViewHolder.bind, which loads the thumbnail and launches the player from that
 * context. The groups handed to the constructor decide the rows, and the library counts them.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.ViewHolder.AlbumViewHolder;
import org.fendalin.hariparivar.ViewHolder.TrackViewHolder;
import org.fendalin.hariparivar.model.AlbumExpand;
import org.fendalin.hariparivar.model.Tracks;

public class DownloadLIst_ExpandAdapter extends ExpandableRecyclerViewAdapter<AlbumViewHolder, TrackViewHolder> {
    Context context;

    public DownloadLIst_ExpandAdapter(Context context, List<? extends ExpandableGroup> groups) {
        super(groups);
        this.context = context;
    }

    @Override
    public AlbumViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_album_item, parent, false);
        return new AlbumViewHolder(view);

    }

    @Override
    public TrackViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(TrackViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every group must be an AlbumExpand, or this cast throws ClassCastException. childIndex
        // counts within this group, not across the flat list.
        final Tracks track = ((AlbumExpand) group).getItems().get(childIndex);
        holder.bind(context, track);


    }

    @Override
    public void onBindGroupViewHolder(AlbumViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setAlbumTitle(group);

    }
}
