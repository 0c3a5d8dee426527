/*
 * Drives the light's white mode from three controls. Dragging the temperature ring or the
 * brightness bar feeds values into throttled RxJava streams that write to BleManager, while
 * releases and preset taps write directly. showLight copies a light's brightness and temperature
 * back into the controls, both when the tab is shown and when a status event for the current light
 * arrives. A preset is highlighted only when the temperature matches it exactly.
 */
package com.quavidex.cshine.fragment;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.WhiteColorAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.weidge.ColorTemperatureView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * White tab (mode 0): a colour-temperature ring, white presets and a brightness bar. Drags are
 * throttled like the colour tab's; the release position is written directly.
 */
public class WhiteColorFragment extends BaseFragment {
    /**
     * Preset temperatures (0 warm .. 255 cold), in the order of their swatches.
     */
    private static final int[] PRESETS = {0, 85, 170, 255};

    private ColorTemperatureView temperatureView;
    private SeekBar seekBrightness;
    private TextView tvBrightnessPos;
    private WhiteColorAdapter mAdapter;
    /**
     * Emitter for the temperature drag stream. Observable.create runs its lambda when subscribe is
     * called, so this field is set before any listener below can use it.
     */
    private ObservableEmitter<Integer> mTemperatureSubscriber;
    private ObservableEmitter<Integer> mBrightnessSubscriber;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_white_color;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        temperatureView = mViewRoot.findViewById(R.id.color_temperature_view);
        seekBrightness = mViewRoot.findViewById(R.id.seek_brightness);
        tvBrightnessPos = mViewRoot.findViewById(R.id.tv_brightness_pos);
        // throttleFirst passes the first value and drops the rest for 100 ms. For example, drag
        // values at 0, 40, 80 and 120 ms send only the ones at 0 and 120.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mTemperatureSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> BleManager.getInstance().writeLightAppTemperature(value));
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mBrightnessSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> BleManager.getInstance().writeLightBrightness((byte) value.intValue()));

        RecyclerView rvWhiteColor = mViewRoot.findViewById(R.id.rv_white_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvWhiteColor.setLayoutManager(layoutManager);
        mAdapter = new WhiteColorAdapter(mBaseActivity);
        rvWhiteColor.setAdapter(mAdapter);
        // The swatch order matches PRESETS: position 0 is temperature 0, and position 3 is 255.
        mAdapter.setColors(new ArrayList<>(Arrays.asList(R.drawable.bg_white_warm, R.drawable.bg_white_soft,
                R.drawable.bg_white_neutral, R.drawable.bg_white_cold)));
        mAdapter.setListener(pos -> {
            // Turns the ring to the preset's angle and writes the preset temperature to the light.
            temperatureView.setColorTemperature(toDegrees(PRESETS[pos]));
            BleManager.getInstance().writeLightTemperature(PRESETS[pos]);
        });

        temperatureView.setOnColorChangeListener(new ColorTemperatureView.OnColorTemperatureChangedListener() {
            @Override
            public void onSelectStart() {
                // Passing -1 clears the preset highlight as soon as the user starts dragging the
                // ring.
                mAdapter.setSelectPos(-1);
            }

            @Override
            public void onSelecting(int temperature, int color) {
                mTemperatureSubscriber.onNext(temperature);
            }

            @Override
            public void onSelected(int temperature, int color) {
                // The release value is written directly, because the throttle may have dropped the
                // last drag value.
                BleManager.getInstance().writeLightTemperature(temperature);
            }
        });
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean byUser) {
                // Progress 0..99 is brightness 1..100.
                tvBrightnessPos.setText((i + 1) + "%");
                // Only user drags are sent. When showLight calls setProgress, the text updates but
                // nothing is written back to the light.
                if (byUser) mBrightnessSubscriber.onNext(i + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Written directly on release, so the final position is not lost to the throttle.
                BleManager.getInstance().writeLightBrightness((byte) (seekBar.getProgress() + 1));
            }
        });
    }

    /**
     * The ring takes an angle: temperature 255 sits at 30 degrees and 0 at 210, 255/180 per degree
     * (see ColorTemperatureView.getColorTemperature).
     */
    private static float toDegrees(int temperature) {
        // For example, 85 gives 210 - 60 = 150 degrees, and 170 gives 90 degrees.
        return 210 - temperature * 180f / 255f;
    }

    private void showLight(Light light) {
        // Brightness 1..100 maps back to progress 0..99.
        seekBrightness.setProgress(light.getBrightness() - 1);
        tvBrightnessPos.setText(light.getBrightness() + "%");
        // Temperatures above 255 are shown at the cold end, 30 degrees.
        int temperature = Math.min(light.getColorTemperature(), 255);
        temperatureView.setColorTemperature(toDegrees(temperature));
        int preset = -1;
        for (int i = 0; i < PRESETS.length; i++) {
            // Only an exact match highlights a preset: 170 selects position 2, while 100 selects
            // none (-1).
            if (PRESETS[i] == temperature) preset = i;
        }
        mAdapter.setSelectPos(preset);
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        Light light = BleManager.getInstance().getLight();
        // The controls are refreshed only while the tab is shown and a light is held.
        if (isShow && light != null) showLight(light);
    }

    @Override
    public void getEventBus(EventBusMessage eventBusMessage) {
        // Only light status events refresh the controls.
        if (!Constants.MSG_EVENT_LIGHT_STATUS.equals(eventBusMessage.message)) return;
        Light light = (Light) eventBusMessage.value;
        // Status from any light other than the one BleManager holds is ignored.
        if (!BleManager.getInstance().isCurrentLight(light.getMac())) return;
        showLight(light);
    }
}
