// Stand-in for the expandable-recycler-view library: lists groups and shows a group's children while it is expanded.
package com.thoughtbot.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Unlike the library adapter, this stub has no public toggle, expand-state query, expand/collapse
 * listener or saved-state restore, and it gives group holders no expand or collapse callbacks.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** Maps a flat list position to {group index, child index}; the child index is -1 for a group row. */
    private int[] unflatten(int flatPosition) {
        int pos = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            int children = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (pos < children) {
                return new int[]{g, pos};
            }
            pos -= children;
        }
        throw new IndexOutOfBoundsException("position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (expanded[g]) {
                count += groups.get(g).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            // The library routes a group tap through GroupViewHolder; here the adapter itself puts
            // the listener on the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggleGroup(position);
                    }
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    /** Expands or collapses the group whose row is at groupRow. */
    private void toggleGroup(int groupRow) {
        int g = unflatten(groupRow)[0];
        int children = groups.get(g).getItemCount();
        expanded[g] = !expanded[g];
        if (expanded[g]) {
            notifyItemRangeInserted(groupRow + 1, children);
        } else {
            notifyItemRangeRemoved(groupRow + 1, children);
        }
    }
}
