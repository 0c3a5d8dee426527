/*
 * Fills the five views of a DeviceScanAdapter row into its ViewHolder: container, name, state
 * text, state icon and divider. unbind clears them. vDivider uses the untyped lookup because the
 * holder declares it as a plain View. A missing id fails while binding, and a second unbind throws
 * IllegalStateException.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class DeviceScanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceScanAdapter.ViewHolder target;

  public DeviceScanAdapter$ViewHolder_ViewBinding(DeviceScanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
    target.ivDeviceState = Utils.findRequiredViewAsType(source, R.id.iv_device_state, "field 'ivDeviceState'", ImageView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    DeviceScanAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail the check above.
    this.target = null;

    target.layItem = null;
    target.tvDeviceName = null;
    target.tvDeviceState = null;
    target.ivDeviceState = null;
    target.vDivider = null;
  }
}
