/*
 * Spaces RecyclerView items with the constructor's pixel gap below every child only, leaving the
 * other three sides of each item untouched.
 */
package org.fendalin.hariparivar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration_nonRL extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration_nonRL(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }

}
