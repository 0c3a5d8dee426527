/*
 * Binds the add-tile holder's ivAdd field to the R.id.iv_add ImageView in the item view, and
 * clears that field again on unbind.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class SceneColorAdapter$AddColorHolder_ViewBinding implements Unbinder {
  private SceneColorAdapter.AddColorHolder target;

  @UiThread
  public SceneColorAdapter$AddColorHolder_ViewBinding(SceneColorAdapter.AddColorHolder target,
      View source) {
    this.target = target;

    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    SceneColorAdapter.AddColorHolder target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
  }
}
