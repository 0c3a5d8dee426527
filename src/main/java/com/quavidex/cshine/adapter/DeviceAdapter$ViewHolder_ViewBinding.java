/*
 * Fills a DeviceAdapter row's container, name text and switch icon into its ViewHolder by id, and
 * nulls them on unbind. A missing or mistyped view fails while binding, with the field named in
 * the message. Because target is cleared on the first unbind, a second unbind throws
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

public class DeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.ViewHolder target;

  public DeviceAdapter$ViewHolder_ViewBinding(DeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivLightSwitch = Utils.findRequiredViewAsType(source, R.id.iv_light_switch, "field 'ivLightSwitch'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvDeviceName = null;
    target.ivLightSwitch = null;
  }
}
