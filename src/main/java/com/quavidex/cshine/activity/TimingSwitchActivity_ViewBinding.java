/*
 * Connects TimingSwitchActivity's annotated fields and its click handler to a view hierarchy, and
 * undoes this on unbind. The one-argument constructor uses the window's decor view as the root.
 * The two-argument one looks up each view by id, fills the four fields, and routes clicks on the
 * left button and both rows to the activity's onClick. The three clickable views are kept so
 * unbind can detach their listeners.
 */
package com.quavidex.cshine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class TimingSwitchActivity_ViewBinding implements Unbinder {
  private TimingSwitchActivity target;

  private View layLeftView;

  private View rlOpenView;

  private View rlCloseView;

  public TimingSwitchActivity_ViewBinding(TimingSwitchActivity target) {
    // The decor view holds the whole window content, so every lookup below searches the full
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  public TimingSwitchActivity_ViewBinding(final TimingSwitchActivity target, View source) {
    this.target = target;

    // Throws an exception naming the quoted field when the id is missing or the view has another
    // type. A layout change therefore fails here rather than later as a null field.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgOpen = Utils.findRequiredViewAsType(source, R.id.img_open, "field 'imgOpen'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onClick'");
    layLeftView = view;
    // All three sources share onClick, which tells them apart by view id. The debouncing listener
    // filters rapid repeat clicks before forwarding them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open, "method 'onClick'");
    rlOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onClick'");
    rlCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimingSwitchActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.imgOpen = null;
    target.imgClose = null;

    // Detaching the listeners drops the anonymous classes that hold the activity. The stored views
    // exist only for this step.
    layLeftView.setOnClickListener(null);
    layLeftView = null;
    rlOpenView.setOnClickListener(null);
    rlOpenView = null;
    rlCloseView.setOnClickListener(null);
    rlCloseView = null;
  }
}
