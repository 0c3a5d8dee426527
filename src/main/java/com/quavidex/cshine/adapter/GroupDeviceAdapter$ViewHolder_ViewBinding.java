/*
 * Fills the layout and name fields of a GroupDeviceAdapter.ViewHolder from an inflated device row
 * and can clear them again. ButterKnife.bind, called in the holder's constructor, runs it.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class GroupDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupDeviceAdapter.ViewHolder target;

  public GroupDeviceAdapter$ViewHolder_ViewBinding(GroupDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupDeviceAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvDeviceName = null;
  }
}
