/*
 * Fills the layout, picture and name fields of a RhythmAdapter.SceneHolder from an inflated rhythm
 * row and can clear them. ButterKnife.bind, called in the holder's constructor, runs it.
 */
package com.quavidex.cshine.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class RhythmAdapter$SceneHolder_ViewBinding implements Unbinder {
  private RhythmAdapter.SceneHolder target;

  public RhythmAdapter$SceneHolder_ViewBinding(RhythmAdapter.SceneHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.layScene = Utils.findRequiredViewAsType(source, R.id.lay_scene, "field 'layScene'", FrameLayout.class);
    target.ivScene = Utils.findRequiredViewAsType(source, R.id.iv_scene, "field 'ivScene'", ImageView.class);
    target.tvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'tvSceneName'", TextView.class);
  }

  @Override
  public void unbind() {
    RhythmAdapter.SceneHolder target = this.target;
    // unbind succeeds only once; later calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layScene = null;
    target.ivScene = null;
    target.tvSceneName = null;
  }
}
