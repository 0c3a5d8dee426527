/*
 * Looks up the activity's views by id, stores them in its fields and routes clicks on eleven views
 * to onViewClicked, in ButterKnife's Unbinder form. The constructor does all lookups; each click
 * view is also kept here so unbind can detach its listener. unbind nulls the activity's fields,
 * then clears the listeners, and may run only once.
 */
package com.quavidex.cshine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class ColorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call sees null and throws.
   */
  private ColorSettingActivity target;

  /**
   * These hold the clicked views so unbind can remove their listeners; lay_left, lay_right and
   * tv_timing have no matching activity field.
   */
  private View countdownView;
  private View lightSwitchView;

  private View whiteColorTabView;
  private View multicolorTabView;
  private View scenesTabView;
  private View rhythmTabView;

  private View layLeftView;
  private View layRightView;
  private View ivCloseView;
  private View vCloseView;
  private View timingView;

  public ColorSettingActivity_ViewBinding(ColorSettingActivity target) {
    // Uses the window's decor view as root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ColorSettingActivity_ViewBinding(final ColorSettingActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has the wrong
    // type; the quoted text names the field in that message.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvWhiteColor = Utils.findRequiredViewAsType(source, R.id.tv_white_color, "field 'tvWhiteColor'", TextView.class);
    target.tvMulticolor = Utils.findRequiredViewAsType(source, R.id.tv_multicolor, "field 'tvMulticolor'", TextView.class);
    target.tvScenes = Utils.findRequiredViewAsType(source, R.id.tv_scenes, "field 'tvScenes'", TextView.class);
    target.tvRhythm = Utils.findRequiredViewAsType(source, R.id.tv_rhythm, "field 'tvRhythm'", TextView.class);

    View view;
    // The view serves both a field and the click handler, so it is found once and then
    // type-checked with castView.
    view = Utils.findRequiredView(source, R.id.tv_countdown, "field 'tvCountdown' and method 'onViewClicked'");
    target.tvCountdown = Utils.castView(view, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    countdownView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is handled,
    // so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_light_switch, "field 'ivLightSwitch' and method 'onViewClicked'");
    target.ivLightSwitch = Utils.castView(view, R.id.iv_light_switch, "field 'ivLightSwitch'", ImageView.class);
    lightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

    view = Utils.findRequiredView(source, R.id.rl_tab_white_color, "field 'rlTabWhiteColor' and method 'onViewClicked'");
    target.rlTabWhiteColor = Utils.castView(view, R.id.rl_tab_white_color, "field 'rlTabWhiteColor'", RelativeLayout.class);
    whiteColorTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_tab_multicolor, "field 'rlTabMulticolor' and method 'onViewClicked'");
    target.rlTabMulticolor = Utils.castView(view, R.id.rl_tab_multicolor, "field 'rlTabMulticolor'", RelativeLayout.class);
    multicolorTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_tab_scenes, "field 'rlTabScenes' and method 'onViewClicked'");
    target.rlTabScenes = Utils.castView(view, R.id.rl_tab_scenes, "field 'rlTabScenes'", RelativeLayout.class);
    scenesTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_tab_rhythm, "field 'rlTabRhythm' and method 'onViewClicked'");
    target.rlTabRhythm = Utils.castView(view, R.id.rl_tab_rhythm, "field 'rlTabRhythm'", RelativeLayout.class);
    rhythmTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.v_close, "field 'vClose' and method 'onViewClicked'");
    // Declared as a plain View, so no cast is needed.
    target.vClose = view;
    vCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.layCountdown = Utils.findRequiredViewAsType(source, R.id.lay_countdown, "field 'layCountdown'", RelativeLayout.class);
    target.layTiming = Utils.findRequiredViewAsType(source, R.id.lay_timing, "field 'layTiming'", RelativeLayout.class);

    // Only a click listener is needed here, so the view is kept in this class and not assigned to
    // the activity.
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.lay_right, "method 'onViewClicked'");
    layRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_timing, "method 'onViewClicked'");
    timingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

  }

  /**
   * Fields are nulled first, then each saved view drops its listener, since the anonymous
   * listeners hold a reference to the activity.
   */
  @Override
  public void unbind() {
    ColorSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvWhiteColor = null;
    target.tvMulticolor = null;
    target.tvScenes = null;
    target.tvRhythm = null;
    target.tvCountdown = null;
    target.ivLightSwitch = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.rlTabWhiteColor = null;
    target.rlTabMulticolor = null;
    target.rlTabScenes = null;
    target.rlTabRhythm = null;
    target.vClose = null;
    target.ivClose = null;
    target.layCountdown = null;
    target.layTiming = null;

    // Each saved view must still be non-null here, so unbind runs only after the constructor has
    // finished.
    countdownView.setOnClickListener(null);
    countdownView = null;
    lightSwitchView.setOnClickListener(null);
    lightSwitchView = null;
    whiteColorTabView.setOnClickListener(null);
    whiteColorTabView = null;
    multicolorTabView.setOnClickListener(null);
    multicolorTabView = null;
    scenesTabView.setOnClickListener(null);
    scenesTabView = null;
    rhythmTabView.setOnClickListener(null);
    rhythmTabView = null;
    vCloseView.setOnClickListener(null);
    vCloseView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    layLeftView.setOnClickListener(null);
    layLeftView = null;
    layRightView.setOnClickListener(null);
    layRightView = null;
    timingView.setOnClickListener(null);
    timingView = null;
  }
}
