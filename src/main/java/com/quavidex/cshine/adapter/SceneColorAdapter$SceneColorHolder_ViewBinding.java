/*
 * Binds the swatch holder's sceneColor field to the SceneColorView with id R.id.scene_color, and
 * clears it again on unbind.
 */
package com.quavidex.cshine.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.SceneColorView;

public class SceneColorAdapter$SceneColorHolder_ViewBinding implements Unbinder {
  private SceneColorAdapter.SceneColorHolder target;

  @UiThread
  public SceneColorAdapter$SceneColorHolder_ViewBinding(SceneColorAdapter.SceneColorHolder target,
      View source) {
    this.target = target;

    // The lookup casts to SceneColorView, so the item layout must use that view type under this
    // id.
    target.sceneColor = Utils.findRequiredViewAsType(source, R.id.scene_color, "field 'sceneColor'", SceneColorView.class);
  }

  @Override
  public void unbind() {
    SceneColorAdapter.SceneColorHolder target = this.target;
    // Unbinding twice throws, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneColor = null;
  }
}
