/*
 * Spaces RecyclerView items by giving every child the constructor's pixel gap on its right and
 * bottom sides, leaving left and top untouched.
 */
package org.fendalin.hariparivar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationAudio extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecorationAudio(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;

        outRect.bottom = space;
    }

}
