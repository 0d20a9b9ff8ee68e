package org.fendalin.hariparivar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivitySelectCountry$$ViewBinder<T extends ActivitySelectCountry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The numeric id is the resolved R.id.btn_enter; it throws if the layout lacks that view.
    view = finder.findRequiredView(source, 2131296378, "field 'btn_enter' and method 'submit'");
    target.btn_enter = finder.castView(view, 2131296378, "field 'btn_enter'");
    // The debouncing listener drops repeated taps, so submit is not started twice.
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
