package org.fendalin.hariparivar.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import org.fendalin.hariparivar.R;

/**
 * Group row of the expandable download list (list_album_item), showing the album name.
 */
public class AlbumViewHolder extends GroupViewHolder {

    private TextView albumName;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        albumName = (TextView) itemView.findViewById(R.id.list_item_album_name);
    }

    public void setAlbumTitle(ExpandableGroup group) {
        albumName.setText(group.getTitle());
    }
}
