/*
 * Fills the two TextViews of a DefaultColorAdapter row into its ViewHolder by id and nulls them on
 * unbind. A missing or wrongly typed view fails while binding, with the field named in the
 * message.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class DefaultColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DefaultColorAdapter.ViewHolder target;

  public DefaultColorAdapter$ViewHolder_ViewBinding(DefaultColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDefaultTemperature = Utils.findRequiredViewAsType(source, R.id.tv_default_temperature, "field 'tvDefaultTemperature'", TextView.class);
    target.tvOutCircle = Utils.findRequiredViewAsType(source, R.id.tv_out_circle, "field 'tvOutCircle'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.tvDefaultTemperature = null;
    target.tvOutCircle = null;
  }
}
