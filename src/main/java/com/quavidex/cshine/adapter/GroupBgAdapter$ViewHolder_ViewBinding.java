/*
 * Fills the two view fields of a GroupBgAdapter.ViewHolder from an inflated background row and can
 * clear them. ButterKnife.bind, called in the holder's constructor, runs it.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.EllipseImageView;

public class GroupBgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupBgAdapter.ViewHolder target;

  public GroupBgAdapter$ViewHolder_ViewBinding(GroupBgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.eivBgGroup = Utils.findRequiredViewAsType(source, R.id.eiv_group_bg, "field 'eivBgGroup'", EllipseImageView.class);
  }

  @Override
  public void unbind() {
    GroupBgAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call finds the target already dropped and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.eivBgGroup = null;
  }
}
