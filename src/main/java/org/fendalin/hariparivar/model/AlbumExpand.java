/*
 * Groups a list of Tracks under a title so an expandable RecyclerView can show them as one
 * collapsible section.
 */
package org.fendalin.hariparivar.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class AlbumExpand extends ExpandableGroup<Tracks> {

    /**
     * The title becomes the group header and the items become its child rows; nothing else is
     * stored here.
     */
    public AlbumExpand(String title, List<Tracks> items) {
        super(title, items);
    }
}
