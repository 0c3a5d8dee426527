/*
 * Binds TimingActivity's root layout, title, empty-state text and SwipeMenuRecyclerView into its
 * fields. The add-timing TextView is bound both as a field and as a click source. It and the left
 * header area both call onViewClicked, which switches on view id. unbind clears the fields,
 * detaches both listeners and throws on a second call.
 */
package com.quavidex.cshine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.swipe.SwipeMenuRecyclerView;

public class TimingActivity_ViewBinding implements Unbinder {
  private TimingActivity target;

  private View tvAddTimingView;
  private View layLeft;

  public TimingActivity_ViewBinding(TimingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimingActivity_ViewBinding(final TimingActivity target, View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNoTiming = Utils.findRequiredViewAsType(source, R.id.tv_empty_timing, "field 'tvNoTiming'", TextView.class);
    target.rvTiming = Utils.findRequiredViewAsType(source, R.id.rv_timing, "field 'rvTiming'", SwipeMenuRecyclerView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_add_timing, "field 'tvAddTiming' and method 'onViewClicked'");
    // castView checks the view already found against TextView and throws if the layout supplies
    // another type.
    target.tvAddTiming = Utils.castView(view, R.id.tv_add_timing, "field 'tvAddTiming'", TextView.class);
    tvAddTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    // Held only so that unbind can detach its listener.
    layLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.tvNoTiming = null;
    target.rvTiming = null;
    target.tvAddTiming = null;

    tvAddTimingView.setOnClickListener(null);
    tvAddTimingView = null;
    layLeft.setOnClickListener(null);
    layLeft = null;
  }
}
