/*
 * Binds the delete-tile holder's ivDel field to the R.id.iv_del ImageView in the item view, and
 * clears that field again on unbind.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class SceneColorAdapter$DelColorHolder_ViewBinding implements Unbinder {
  private SceneColorAdapter.DelColorHolder target;

  @UiThread
  public SceneColorAdapter$DelColorHolder_ViewBinding(SceneColorAdapter.DelColorHolder target,
      View source) {
    this.target = target;

    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
  }

  @Override
  public void unbind() {
    SceneColorAdapter.DelColorHolder target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDel = null;
  }
}
