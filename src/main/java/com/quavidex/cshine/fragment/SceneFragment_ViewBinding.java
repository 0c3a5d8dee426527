/*
 * Connects SceneFragment to its inflated layout. The constructor looks up each required view in
 * the source view, casts it and stores it in the fragment's fields. It also attaches a debouncing
 * click listener to the edit button and the three mode labels, which forwards to the fragment's
 * onClick. unbind reverses this by clearing the fields and the listeners; it may run only once per
 * binding, since a second call throws.
 */
package com.quavidex.cshine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.InterceptTouchFrameLayout;

public class SceneFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private SceneFragment target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View editSceneClickView;
  private View staticClickView;
  private View dynamicClickView;
  private View breatheClickView;

  public SceneFragment_ViewBinding(SceneFragment target, View source) {
    this.target = target;

    target.ivScene = Utils.findRequiredViewAsType(source, R.id.iv_scene, "field 'ivScene'", ImageView.class);
    View view;
    // The description strings appear in the error raised when a required view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_edit_scene, "field 'ivEditScene' and method 'onClick'");
    target.ivEditScene = Utils.castView(view, R.id.iv_edit_scene, "field 'ivEditScene'", ImageView.class);
    editSceneClickView = view;
    // DebouncingOnClickListener passes the click to doClick, which hands the view to onClick,
    // where its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_static, "field 'tvStatic' and method 'onClick'");
    target.tvStatic = Utils.castView(view, R.id.tv_static, "field 'tvStatic'", TextView.class);
    staticClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic' and method 'onClick'");
    target.tvDynamic = Utils.castView(view, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    dynamicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_breathe, "field 'tvBreathe' and method 'onClick'");
    target.tvBreathe = Utils.castView(view, R.id.tv_breathe, "field 'tvBreathe'", TextView.class);
    breatheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seek_brightness, "field 'seekBrightness'", SeekBar.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness_pos, "field 'tvBrightness'", TextView.class);
    target.laySpeed = Utils.findRequiredViewAsType(source, R.id.lay_speed, "field 'laySpeed'", InterceptTouchFrameLayout.class);
    target.seekSpeed = Utils.findRequiredViewAsType(source, R.id.seek_speed, "field 'seekSpeed'", SeekBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.rvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'rvScene'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails at the check above instead of
    // touching released views.
    this.target = null;

    target.ivScene = null;
    target.ivEditScene = null;
    target.tvStatic = null;
    target.tvDynamic = null;
    target.tvBreathe = null;
    target.seekBrightness = null;
    target.tvBrightness = null;
    target.laySpeed = null;
    target.seekSpeed = null;
    target.tvSpeed = null;
    target.rvScene = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, and through
    // them this binding and the fragment.
    editSceneClickView.setOnClickListener(null);
    editSceneClickView = null;
    staticClickView.setOnClickListener(null);
    staticClickView = null;
    dynamicClickView.setOnClickListener(null);
    dynamicClickView = null;
    breatheClickView.setOnClickListener(null);
    breatheClickView = null;
  }
}
