/*
 * Wires the two TextView fields of a WhiteColorAdapter.ViewHolder to views in its item layout, and
 * later clears them. The constructor looks each one up by id. unbind nulls both fields and drops
 * the target.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class WhiteColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WhiteColorAdapter.ViewHolder target;

  @UiThread
  public WhiteColorAdapter$ViewHolder_ViewBinding(WhiteColorAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // field name is used in that message.
    target.tvDefaultTemperature = Utils.findRequiredViewAsType(source, R.id.tv_default_temperature, "field 'tvDefaultTemperature'", TextView.class);
    target.tvOutCircle = Utils.findRequiredViewAsType(source, R.id.tv_out_circle, "field 'tvOutCircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteColorAdapter.ViewHolder target = this.target;
    // Because target is cleared next, unbind works only once; a second call raises
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDefaultTemperature = null;
    target.tvOutCircle = null;
  }
}
