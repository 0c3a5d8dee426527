/*
 * Fills the six view fields of a timer row holder from its inflated layout, looking each one up by
 * id and casting it to the declared type, and nulls all six on unbind.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.SwitchView;
import com.swipe.SwipeHorizontalMenuLayout;

public class TimingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimingAdapter.ViewHolder target;

  @UiThread
  public TimingAdapter$ViewHolder_ViewBinding(TimingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.switchview = Utils.findRequiredViewAsType(source, R.id.switchview, "field 'switchview'", SwitchView.class);
    // The swipe container and its right-side menu are bound too, so the adapter can listen for
    // taps on the row and on the delete menu and close the menu afterwards.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipe'", SwipeHorizontalMenuLayout.class);
    target.smMenuViewRight = Utils.findRequiredViewAsType(source, R.id.smMenuViewRight, "field 'smMenuViewRight'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimingAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvTime = null;
    target.tvWeek = null;
    target.switchview = null;
    target.swipe = null;
    target.smMenuViewRight = null;
  }
}
