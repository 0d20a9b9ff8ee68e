/*
 * Binds PlaylistFragment's view fields for ButterKnife: bind fills all ten from the inflated
 * layout and unbind clears them again. The ids and field names here must match the fragment's
 * @Bind declarations, since each assignment writes the target's field directly.
 */
package org.fendalin.hariparivar.fragment;

import android.view.View;

import butterknife.ButterKnife;

import org.fendalin.hariparivar.R;

public class PlaylistFragment$$ViewBinder<T extends org.fendalin.hariparivar.fragment.PlaylistFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup searches source for the id and fails with an error naming the quoted
     * field if it is missing, so a layout lacking any of these ids cannot be bound; castView then
     * casts the view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view_playlist, "field 'recycler_view_playlist'");
        target.recycler_view_playlist = finder.castView(view, R.id.recycler_view_playlist, "field 'recycler_view_playlist'");
        view = finder.findRequiredView(source, R.id.fab_addplaylist, "field 'fab_addplaylist'");
        target.fab_addplaylist = finder.castView(view, R.id.fab_addplaylist, "field 'fab_addplaylist'");
        view = finder.findRequiredView(source, R.id.txtnorecord, "field 'txtnorecord'");
        target.txtnorecord = finder.castView(view, R.id.txtnorecord, "field 'txtnorecord'");
        view = finder.findRequiredView(source, R.id.txt_atoz, "field 'txt_atoz'");
        target.txt_atoz = finder.castView(view, R.id.txt_atoz, "field 'txt_atoz'");
        view = finder.findRequiredView(source, R.id.txt_ztoa, "field 'txt_ztoa'");
        target.txt_ztoa = finder.castView(view, R.id.txt_ztoa, "field 'txt_ztoa'");
        view = finder.findRequiredView(source, R.id.txt_lowprice, "field 'txt_lowprice'");
        target.txt_lowprice = finder.castView(view, R.id.txt_lowprice, "field 'txt_lowprice'");
        view = finder.findRequiredView(source, R.id.txt_highprice, "field 'txt_highprice'");
        target.txt_highprice = finder.castView(view, R.id.txt_highprice, "field 'txt_highprice'");
        view = finder.findRequiredView(source, R.id.txt_newest, "field 'txt_newest'");
        target.txt_newest = finder.castView(view, R.id.txt_newest, "field 'txt_newest'");
        view = finder.findRequiredView(source, R.id.txt_oldest, "field 'txt_oldest'");
        target.txt_oldest = finder.castView(view, R.id.txt_oldest, "field 'txt_oldest'");
        view = finder.findRequiredView(source, R.id.txtmaintitle, "field 'txtmaintitle'");
        target.txtmaintitle = finder.castView(view, R.id.txtmaintitle, "field 'txtmaintitle'");
    }

    /**
     * Sets every bound field back to null so the fragment no longer references its views; the
     * fields must not be used again until the next bind.
     */
    @Override public void unbind(T target) {
        target.recycler_view_playlist = null;
        target.fab_addplaylist = null;
        target.txtnorecord = null;
        target.txt_atoz = null;
        target.txt_ztoa = null;
        target.txt_lowprice = null;
        target.txt_highprice = null;
        target.txt_newest = null;
        target.txt_oldest = null;
        target.txtmaintitle = null;
    }
}
