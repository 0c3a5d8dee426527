/*
 * Connects PermissionInstructionActivity to its layout. The constructor looks up the root layout,
 * the read-and-agree text and the SwitchView by id and assigns them to the activity's fields.
 * Clicks on both the agree and the disagree button go to the activity's single onViewClicked,
 * which has to tell them apart by view id. The two button views are held here only so unbind can
 * detach their listeners.
 */
package com.quavidex.cshine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.SwitchView;

public class PermissionInstructionActivity_ViewBinding implements Unbinder {
  private PermissionInstructionActivity target;

  private View agreeView;

  private View disagreeView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set before
   * this runs.
   */
  public PermissionInstructionActivity_ViewBinding(PermissionInstructionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionInstructionActivity_ViewBinding(final PermissionInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvReadandagree = Utils.findRequiredViewAsType(source, R.id.tv_readandagree, "field 'tvReadandagree'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switchview, "field 'mSwitchView'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onViewClicked'");
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionInstructionActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvReadandagree = null;
    target.mSwitchView = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
