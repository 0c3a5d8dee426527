/*
 * Fills the view fields of a GroupAdapter.ViewHolder from an inflated group row and can clear them
 * again. ButterKnife.bind, called in the holder's constructor, finds this class by its name and
 * runs the constructor.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class GroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.ViewHolder target;

  public GroupAdapter$ViewHolder_ViewBinding(GroupAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given type. It throws if
    // the view is absent or has another type, and the quoted text names the field in that error.
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    target.ivLightSwitch = Utils.findRequiredViewAsType(source, R.id.iv_light_switch, "field 'ivLightSwitch'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call drops the holder reference, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvGroupName = null;
    target.tvDeviceNum = null;
    target.ivLightSwitch = null;
    target.imgEdit = null;
  }
}
