/*
 * Binds the fragment's eight view fields: the constructor looks up each view in the given layout
 * by id and expected type and assigns it to the fragment, and unbind sets the same fields back to
 * null. The descriptive string passed with each lookup names the field in the error ButterKnife
 * reports when a required view is missing or of another type.
 */
package com.quavidex.cshine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.NewHSVRingColorView;

public class MultiColorFragment_ViewBinding implements Unbinder {
  private MultiColorFragment target;

  public MultiColorFragment_ViewBinding(MultiColorFragment target, View source) {
    this.target = target;

    target.ringColorView = Utils.findRequiredViewAsType(source, R.id.color_ring_view, "field 'ringColorView'", NewHSVRingColorView.class);
    target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seek_brightness, "field 'seekBrightness'", SeekBar.class);
    target.seekSaturation = Utils.findRequiredViewAsType(source, R.id.seek_saturation, "field 'seekSaturation'", SeekBar.class);
    target.rvDefaultTemperature = Utils.findRequiredViewAsType(source, R.id.rv_default_temperature, "field 'rvDefaultTemperature'", RecyclerView.class);
    target.tvBrightnessPos = Utils.findRequiredViewAsType(source, R.id.tv_brightness_pos, "field 'tvBrightnessPos'", TextView.class);
    target.tvSaturationPos = Utils.findRequiredViewAsType(source, R.id.tv_saturation_pos, "field 'tvSaturationPos'", TextView.class);
    target.ivBgColor = Utils.findRequiredViewAsType(source, R.id.ivBgColor, "field 'ivBgColor'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiColorFragment target = this.target;
    // A second unbind throws, because the first call clears target and that field alone marks a
    // live binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ringColorView = null;
    target.seekBrightness = null;
    target.seekSaturation = null;
    target.rvDefaultTemperature = null;
    target.tvBrightnessPos = null;
    target.tvSaturationPos = null;
    target.ivBgColor = null;
    target.ivCover = null;
  }
}
