/*
 * Spaces RecyclerView items by giving every child the constructor's pixel gap on its right side
 * only; no vertical gap is set.
 */
package org.fendalin.hariparivar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationAudioNew extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecorationAudioNew(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }

}
