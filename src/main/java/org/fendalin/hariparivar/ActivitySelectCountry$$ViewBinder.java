/*
 * Wires the enter button of ActivitySelectCountry: bind looks up the required view, stores it in
 * the target's field and routes its clicks to submit, and unbind clears the field so the view is
 * no longer held.
 */
package org.fendalin.hariparivar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivitySelectCountry$$ViewBinder<T extends ActivitySelectCountry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout lacks R.id.btn_enter.
    view = finder.findRequiredView(source, R.id.btn_enter, "field 'btn_enter' and method 'submit'");
    target.btn_enter = finder.castView(view, R.id.btn_enter, "field 'btn_enter'");
    // ButterKnife's debouncing listener drops rapid repeat taps, so submit runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_enter = null;
  }
}
