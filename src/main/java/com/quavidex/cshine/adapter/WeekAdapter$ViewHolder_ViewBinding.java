/*
 * Connects the four view fields of a weekday row holder to views in its inflated layout, and
 * releases them on unbind.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class WeekAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeekAdapter.ViewHolder target;

  @UiThread
  public WeekAdapter$ViewHolder_ViewBinding(WeekAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    // The divider is bound as a plain View with no cast, since the holder only toggles its
    // visibility.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    WeekAdapter.ViewHolder target = this.target;
    // A repeat unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgSelect = null;
    target.rlRoot = null;
    target.line = null;
  }
}
