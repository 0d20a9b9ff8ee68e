/*
 * Wires MainActivity's five tab ImageViews from the inflated layout into its fields, and clears
 * them again later. ButterKnife.bind on the activity drives bind, and unbind drops the references.
 */
package org.fendalin.hariparivar;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the field's type. findRequiredView fails when
   * source has no view with that id, and its message names the field.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_now_playing, "field 'bt_now_playing'");
    target.bt_now_playing = finder.castView(view, R.id.bt_now_playing, "field 'bt_now_playing'");
    view = finder.findRequiredView(source, R.id.bt_user, "field 'bt_user'");
    target.bt_user = finder.castView(view, R.id.bt_user, "field 'bt_user'");
    view = finder.findRequiredView(source, R.id.bt_audio, "field 'bt_audio'");
    target.bt_audio = finder.castView(view, R.id.bt_audio, "field 'bt_audio'");
    view = finder.findRequiredView(source, R.id.bt_video, "field 'bt_video'");
    target.bt_video = finder.castView(view, R.id.bt_video, "field 'bt_video'");
    view = finder.findRequiredView(source, R.id.bt_option, "field 'bt_option'");
    target.bt_option = finder.castView(view, R.id.bt_option, "field 'bt_option'");
  }

  /**
   * Nulls the same five fields, so the activity no longer holds the views.
   */
  public void unbind(T target) {
    target.bt_now_playing = null;
    target.bt_user = null;
    target.bt_audio = null;
    target.bt_video = null;
    target.bt_option = null;
  }
}
