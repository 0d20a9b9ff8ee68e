// Stand-in for the expandable-recycler-view library: the holder of a group row; a tap on it toggles the group.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lacks the library's expand() and collapse() hooks, so overriding them here does not compile.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
