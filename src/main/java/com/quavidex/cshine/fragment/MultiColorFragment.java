/*
 * Drives a colour-light control screen: a hue ring, a row of seven preset colours, and brightness
 * and saturation sliders, each turning user input into writes on the shared BleManager light.
 * While a slider or the ring is dragged, values go into three RxJava emitters that pass at most
 * one value per 100 ms, and releasing the control writes the final value directly. Colour writes
 * pair the picked RGB with a copy whose HSV saturation is replaced by the slider percent. Showing
 * the fragment or a light-status event refreshes the widgets from the current Light, and slider
 * callbacks send nothing unless the user moved them.
 */
package com.quavidex.cshine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.DefaultColorAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.weidge.NewHSVRingColorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MultiColorFragment extends BaseFragment {
    private static final String TAG = MultiColorFragment.class.getSimpleName();

    @BindView(R.id.color_ring_view)
    NewHSVRingColorView ringColorView;
    @BindView(R.id.seek_brightness)
    SeekBar seekBrightness;
    @BindView(R.id.seek_saturation)
    SeekBar seekSaturation;
    @BindView(R.id.rv_default_temperature)
    RecyclerView rvDefaultTemperature;
    @BindView(R.id.tv_brightness_pos)
    TextView tvBrightnessPos;
    @BindView(R.id.tv_saturation_pos)
    TextView tvSaturationPos;
    @BindView(R.id.ivBgColor)
    ImageView ivBgColor;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * Background drawables for the preset row, kept in the same order and count as colors, because
     * the adapter reports a position that the listener in initUI uses to index colors.
     */
    private ArrayList<Integer> bgDrawables = new ArrayList<>();
    private DefaultColorAdapter mAdapter;
    // 特别处理的饱和度、亮度、颜色控制
    private ObservableEmitter<Integer> mBrightnessSubscriber;
    private ObservableEmitter<Integer> mSaturationSubscriber;
    private ObservableEmitter<Light.Color> mColorSubscriber;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_multicolor;
    }

    /**
     * Preset colours as 0xAARRGGBB ints with full alpha; the alpha byte is masked away wherever
     * they are split into channels.
     */
    private ArrayList<Integer> colors = new ArrayList<>();

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // initDebounceListener runs first so the emitters exist before initListener attaches
        // callbacks that push into them, and initUI runs before initData because initData hands
        // the drawables to the adapter that initUI creates.
        initDebounceListener();
        initUI();
        initData();
        initListener();
    }

    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new DefaultColorAdapter(mBaseActivity);
        rvDefaultTemperature.setLayoutManager(linearLayoutManager);
        rvDefaultTemperature.setHasFixedSize(true);
        rvDefaultTemperature.setNestedScrollingEnabled(false);
        rvDefaultTemperature.setAdapter(mAdapter);

        // Tapping a preset splits its ARGB int into channels, e.g. 0xfffc7e08 gives red 252, green
        // 126, blue 8, then sends that RGB as both the adjusted and the raw colour with saturation
        // 100; the setProgress(100) call is not by the user, so the saturation listener sends no
        // second write.
        mAdapter.setListener(pos -> {
            int temp = colors.get(pos);
            int red = (temp & 0xff0000) >> 16;
            int green = (temp & 0x00ff00) >> 8;
            int blue = (temp & 0x0000ff);
            ringColorView.setColor(red, green, blue);
            seekSaturation.setProgress(100);
            ivBgColor.setColorFilter(Color.rgb(red, green, blue));
            ivCover.setBackgroundColor(Color.rgb(red, green, blue));
            BleManager.getInstance().writeLightSaturation((byte) red, (byte) green, (byte) blue, (byte) red, (byte) green, (byte) blue, (byte) 100);
        });
    }

    private void initData() {
        colors.add(0xffff0000);
        colors.add(0xff00ff00);
        colors.add(0xff0000ff);
        colors.add(0xfffc7e08);
        colors.add(0xffffe247);
        colors.add(0xff23fdfa);
        colors.add(0xfffc40f7);

        bgDrawables.add(R.drawable.bg_ff0000_5);
        bgDrawables.add(R.drawable.bg_00ff00_5);
        bgDrawables.add(R.drawable.bg_0000ff_5);
        bgDrawables.add(R.drawable.bg_fc7e08_5);
        bgDrawables.add(R.drawable.bg_ffe247_5);
        bgDrawables.add(R.drawable.bg_23fdfa_5);
        bgDrawables.add(R.drawable.bg_fc40f7_5);

        mAdapter.setColors(bgDrawables);
    }

    /**
     * Each Observable.create lambda runs at subscribe time and stores its emitter in a field, so
     * callbacks can push values in later; throttleFirst passes the first value of each 100 ms
     * window and drops the rest, and results are handled on the main thread. The brightness stream
     * narrows the 1 to 100 percent to a byte for the write.
     */
    private void initDebounceListener() {
        // 亮度节流
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mBrightnessSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Integer value) -> BleManager.getInstance().writeLightBrightness((byte) value.intValue()));

        // 饱和度节流
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mSaturationSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Integer saturation) -> {
                    // Starts from the colour stored in the light rather than from the ring, so
                    // getLight must return a light here.
                    Light.Color color = BleManager.getInstance().getLight().getColor();

                    float[] hsv = new float[3];
                    logShow("r: " + color.getOr());
                    logShow("g: " + color.getOg());
                    logShow("b: " + color.getOb());
                    // Masking with 0xff turns the signed bytes back into 0 to 255, e.g. byte -4
                    // becomes 252.
                    int red = color.getOr() & 0xff;
                    int green = color.getOg() & 0xff;
                    int blue = color.getOb() & 0xff;
                    Color.colorToHSV(Color.rgb(red, green, blue), hsv);
                    // Only HSV saturation is replaced while hue and value stay, e.g. pure red
                    // (255,0,0) at slider 50 comes back near (255,128,128).
                    hsv[1] = saturation / 100.0f;
                    int saturationColor = Color.HSVToColor(hsv);
                    red = Color.red(saturationColor);
                    green = Color.green(saturationColor);
                    blue = Color.blue(saturationColor);
                    // Sends the adjusted RGB, then the stored unadjusted RGB, then the saturation
                    // percent.
                    BleManager.getInstance().writeLightSaturation((byte) red, (byte) green, (byte) blue,
                            color.getOr(), color.getOg(), color.getOb(),
                            (byte) saturation.intValue());
                });
        // 颜色节流
        Observable.create((ObservableOnSubscribe<Light.Color>) emitter -> mColorSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Light.Color color) -> {
                    // Ring drags land here; saturation comes from the slider, the preview views
                    // show the raw ring colour, and the light gets both the saturation-adjusted
                    // and the raw colour.
                    int saturation = seekSaturation.getProgress();
                    float[] hsv = new float[3];
                    byte r = color.getOr();
                    byte g = color.getOg();
                    byte b = color.getOb();
                    logShow("r: " + r);
                    logShow("g: " + g);
                    logShow("b: " + b);
                    int red = r & 0xff;
                    int green = g & 0xff;
                    int blue = b & 0xff;
                    Color.colorToHSV(Color.rgb(red, green, blue), hsv);
                    hsv[1] = (float) saturation / 100;
                    int saturationColor = Color.HSVToColor(hsv);
                    red = Color.red(saturationColor);
                    green = Color.green(saturationColor);
                    blue = Color.blue(saturationColor);
                    ivBgColor.setColorFilter(Color.rgb(r & 0xff, g & 0xff, b & 0xff));
                    ivCover.setBackgroundColor(Color.rgb(r & 0xff, g & 0xff, b & 0xff));
                    BleManager.getInstance().writeLightSaturation((byte) red, (byte) green, (byte) blue,
                            r, g, b,
                            (byte) saturation);
                });
    }

    /**
     * On becoming visible, loads brightness, saturation and colour from the current light, or does
     * nothing if there is none.
     */
    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        if (isShow) {
            Light light = BleManager.getInstance().getLight();
            if (light == null) return;
            // The slider holds brightness minus one, so a stored 1% sits at progress 0; this
            // setProgress is not by the user, so no write goes back to the light.
            seekBrightness.setProgress(light.getBrightness() - 1);
            tvBrightnessPos.setText(light.getBrightness() + "%");
            seekSaturation.setProgress(light.getSaturation());

            Light.Color color = light.getColor();
            ringColorView.setColor(color.getOr() & 0xff, color.getOg() & 0xff, color.getOb() & 0xff);
            ivBgColor.setColorFilter(Color.rgb(color.getOr() & 0xff, color.getOg() & 0xff, color.getOb() & 0xff));
            ivCover.setBackgroundColor(Color.rgb(color.getOr() & 0xff, color.getOg() & 0xff, color.getOb() & 0xff));
            // Highlights the first preset whose channels equal the light's colour exactly; if none
            // matches, the adapter's selection is left as it was.
            for (int i = 0; i < colors.size(); i++) {
                int temp = colors.get(i);
                int red = (temp & 0xff0000) >> 16;
                int green = (temp & 0x00ff00) >> 8;
                int blue = (temp & 0x0000ff);
                if (((color.getOr() & 0xff) == red) && (color.getOg() & 0xff) == green && ((color.getOb() & 0xff) == blue)) {
                    mAdapter.setSelectPos(i);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    /**
     * Acts only on light-status messages for the light whose MAC matches the current one,
     * refreshing the same widgets as onShowFragment except the preset highlight.
     */
    @Override
    public void getEventBus(EventBusMessage eventBusMessage) {
        String message = eventBusMessage.message;
        Object object = eventBusMessage.value;
        switch (message) {
            case Constants.MSG_EVENT_LIGHT_STATUS:
                // 更新UI
                Light light = (Light) object;
                if (light == null) return;
                if (!BleManager.getInstance().isCurrentLight(light.getMac())) {
                    return;
                }
                seekBrightness.setProgress(light.getBrightness() - 1);
                tvBrightnessPos.setText(light.getBrightness() + "%");
                seekSaturation.setProgress(light.getSaturation());

                Light.Color color = light.getColor();
                ringColorView.setColor(color.getOr() & 0xff, color.getOg() & 0xff, color.getOb() & 0xff);
                ivBgColor.setColorFilter(Color.rgb(color.getOr() & 0xff, color.getOg() & 0xff, color.getOb() & 0xff));
                ivCover.setBackgroundColor(Color.rgb(color.getOr() & 0xff, color.getOg() & 0xff, color.getOb() & 0xff));
                break;
        }
    }

    private void initListener() {
        // 亮度
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean byUser) {
                // Shifts progress up by one to match the minus one applied when loading, and only
                // user moves are pushed into the throttled stream.
                i += 1;
                tvBrightnessPos.setText(i + "%");
                if (byUser) {
                    mBrightnessSubscriber.onNext(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any manual change drops the preset highlight.
                mAdapter.setSelectPos(-1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final value is written directly, because throttleFirst may have
                // dropped the last values of the drag.
                int i = seekBar.getProgress() + 1;
                tvBrightnessPos.setText(i + "%");
                BleManager.getInstance().writeLightBrightness((byte) i);
            }
        });
        // 饱和度
        seekSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean byUser) {
                tvSaturationPos.setText(i + "%");
                if (byUser) {
                    mSaturationSubscriber.onNext(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mAdapter.setSelectPos(-1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Repeats the saturation stream's conversion without throttling on release, so the
                // final slider position reaches the light.
                int i = seekBar.getProgress();
                tvSaturationPos.setText(i + "%");
                Light.Color color = BleManager.getInstance().getLight().getColor();

                float[] hsv = new float[3];
                logShow("r: " + color.getOr());
                logShow("g: " + color.getOg());
                logShow("b: " + color.getOb());
                int red = color.getOr() & 0xff;
                int green = color.getOg() & 0xff;
                int blue = color.getOb() & 0xff;
                Color.colorToHSV(Color.rgb(red, green, blue), hsv);
                hsv[1] = (float) i / 100;
                int saturationColor = Color.HSVToColor(hsv);
                red = Color.red(saturationColor);
                green = Color.green(saturationColor);
                blue = Color.blue(saturationColor);
                BleManager.getInstance().writeLightSaturation((byte) red, (byte) green, (byte) blue,
                        color.getOr(), color.getOg(), color.getOb(),
                        (byte) i);
            }
        });
        // 色环
        ringColorView.setOnColorChangeListener(new NewHSVRingColorView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int position) {

            }

            @Override
            public void onColorSelecting(int red, int green, int blue, int alpha) {
                mAdapter.setSelectPos(-1);
                Light.Color color = new Light.Color((byte) red, (byte) green, (byte) blue);
                mColorSubscriber.onNext(color);
            }

            @Override
            public void onColorSelected(int r, int g, int b) {
                mAdapter.setSelectPos(-1);
                int saturation = seekSaturation.getProgress();
                float[] hsv = new float[3];
                logShow("r: " + r);
                logShow("g: " + g);
                logShow("b: " + b);
                int red = r & 0xff;
                int green = g & 0xff;
                int blue = b & 0xff;
                Color.colorToHSV(Color.rgb(red, green, blue), hsv);
                hsv[1] = (float) saturation / 100;
                int saturationColor = Color.HSVToColor(hsv);
                red = Color.red(saturationColor);
                green = Color.green(saturationColor);
                blue = Color.blue(saturationColor);
                ivBgColor.setColorFilter(Color.rgb(r, g, b));
                ivCover.setBackgroundColor(Color.rgb(r, g, b));
                BleManager.getInstance().writeLightSaturation((byte) red, (byte) green, (byte) blue,
                        (byte) r, (byte) g, (byte) b,
                        (byte) saturation);
            }
        });
    }

    /**
     * Writes at error level under the class tag.
     */
    private void logShow(String errorLog) {
        Log.e(TAG, errorLog);
    }

}
