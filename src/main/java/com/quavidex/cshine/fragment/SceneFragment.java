/*
 * Drives the scene screen for a single light or a group: it builds seven scene entries with types
 * 2 to 8, shows them in a horizontal list, and sends the chosen scene, effect mode, brightness and
 * speed to the device through BleManager. User actions update the view first and then write to the
 * device. A light status from the event bus, or the cached light when the screen is shown, is
 * pushed back into the same views through refreshDeviceView. mSceneType and mSceneEffect hold the
 * current choice and are read through the two getters, while the seek bars feed the throttled
 * streams set up in initDebounceListener.
 */
package com.quavidex.cshine.fragment;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.SceneAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.bean.SceneBean;
import com.quavidex.cshine.dialog.EditSceneDialogFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.utils.DensityUtil;
import com.quavidex.cshine.utils.EqualItemDecoration;
import com.quavidex.cshine.weidge.InterceptTouchFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 场景调节Fragment
 *
 */
public class SceneFragment extends BaseFragment {

    @BindView(R.id.iv_scene)
    ImageView ivScene;
    @BindView(R.id.iv_edit_scene)
    ImageView ivEditScene;
    @BindView(R.id.tv_static)
    TextView tvStatic;
    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.tv_breathe)
    TextView tvBreathe;
    @BindView(R.id.seek_brightness)
    SeekBar seekBrightness;
    @BindView(R.id.tv_brightness_pos)
    TextView tvBrightness;
    @BindView(R.id.lay_speed)
    InterceptTouchFrameLayout laySpeed;
    @BindView(R.id.seek_speed)
    SeekBar seekSpeed;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.rv_scene)
    RecyclerView rvScene;

    /**
     * Scene type, kept within 2 to 8 by setScenePic; 2 is the type of the first entry built in
     * initData. The value is sent as the scene byte by the mode buttons and handed to the edit
     * dialog.
     */
    private int mSceneType = 2;
    private int mSceneEffect = 0;
    private SceneAdapter mSceneAdapter;
    private List<SceneBean> mScenes;
    private LinearLayoutManager layoutManager;
    /**
     * Emitters captured when the throttled streams are subscribed; the seek bar listeners push
     * user values into them, so they are usable only after initDebounceListener has run.
     */
    private ObservableEmitter<Integer> mBrightnessSubscriber;
    private ObservableEmitter<Integer> mSpeedSubscriber;

    private GroupBean group;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // Order matters: initData fills mScenes before initView hands it to the adapter. With no
        // group the edit button is shown; with a group it is INVISIBLE, so it is hidden but still
        // takes its layout space.
        group = BleManager.getInstance().getGroup();
        ivEditScene.setVisibility(group == null ? View.VISIBLE : View.INVISIBLE);
        initData();
        initView();
        initDebounceListener();
    }

    /**
     * Each stream lets the first value in every 100 ms window through and drops the rest, so a
     * drag sends at most about ten writes a second; each value is cast to a byte on the main
     * thread before the write.
     */
    private void initDebounceListener() {
        // 防抖监听
        Observable
                .create((ObservableOnSubscribe<Integer>) emitter -> mBrightnessSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> BleManager.getInstance().writeLightBrightness((byte) integer.intValue()));
        Observable
                .create((ObservableOnSubscribe<Integer>) emitter -> mSpeedSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> BleManager.getInstance().writeLightSpeed((byte) integer.intValue()));
    }

    @Override
    protected void onShowFragment(boolean visibility) {
        if (!visibility) {
            return;
        }
        // 向设备读取当前场景
        BleManager.getInstance().readModeColor((byte) mSceneType);
        // The cached light is shown at once after the read request; with no cached light the views
        // keep their current values.
        Light light = BleManager.getInstance().getLight();
        if (light == null) {
            return;
        }
        refreshDeviceView(light);
    }

    @Override
    @OnClick({R.id.iv_edit_scene, R.id.tv_static, R.id.tv_dynamic, R.id.tv_breathe})
    public void onClick(View view) {
        // Each mode button updates the selection first, then writes that mode together with the
        // current scene type; the edit button opens the dialog for the current scene type.
        switch (view.getId()) {
            case R.id.iv_edit_scene:
                EditSceneDialogFragment editSceneDialogFragment = new EditSceneDialogFragment(mSceneType);
                editSceneDialogFragment.showDialog(mBaseActivity.getSupportFragmentManager(), editSceneDialogFragment);
                break;
            case R.id.tv_static:
                setSceneMode(Constants.SCENE_MODE_STATIC);
                BleManager.getInstance().writeLightMode((byte) mSceneType, Constants.SCENE_MODE_STATIC);
                break;
            case R.id.tv_dynamic:
                setSceneMode(Constants.SCENE_MODE_DYNAMIC);
                BleManager.getInstance().writeLightMode((byte) mSceneType, Constants.SCENE_MODE_DYNAMIC);
                break;
            case R.id.tv_breathe:
                setSceneMode(Constants.SCENE_MODE_BREATHER);
                BleManager.getInstance().writeLightMode((byte) mSceneType, Constants.SCENE_MODE_BREATHER);
                break;
            default:
                break;
        }
    }

    @Override
    public void getEventBus(EventBusMessage messageEvent) {
        // Events are ignored while hidden or after destruction. A light status is applied only
        // when its MAC matches the current light, so updates for other lights leave this screen
        // unchanged.
        if (!isShow || mIsDestroy) {
            return;
        }
        String message = messageEvent.message;
        switch (message) {
            case Constants.MSG_EVENT_LIGHT_STATUS:
                Light light = (Light) messageEvent.value;
                if (!BleManager.getInstance().isCurrentLight(light.getMac())) {
                    return;
                }
                refreshDeviceView(light);
                break;
            default:
                break;
        }
    }

    private void initData() {
        int[] strings = new int[]{
                R.string.scene_read, R.string.scene_work, R.string.scene_casual,
                R.string.scene_soft, R.string.scene_mixed, R.string.scene_colorful, R.string.scene_gorgeous
        };
        int[] icons = new int[]{
                R.mipmap.scenes_little_read,
                R.mipmap.scenes_little_work,
                R.mipmap.scenes_little_casual,
                R.mipmap.scenes_little_soft,
                R.mipmap.scenes_little_colorful,
                R.mipmap.scenes_little_colorful1,
                R.mipmap.scenes_little_gorgeous
        };
        mScenes = new ArrayList<>();
        // Entry i gets type i + 2, so the seven entries carry types 2 to 8, the same range
        // setScenePic accepts; icons is indexed by the loop over strings, so the two arrays must
        // stay the same length.
        for (int i = 0; i < strings.length; i++) {
            SceneBean scene = new SceneBean(i + 2, strings[i], icons[i]);
            mScenes.add(scene);
        }
    }

    private void initView() {
        boolean largeScreen = DensityUtil.isLargeScreen(mContext);
        if (largeScreen) {
            // 大屏时放大场景图
            ViewGroup.LayoutParams layoutParams = ivScene.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(220);
            layoutParams.height = DensityUtil.dp2px(220);
            ivScene.setLayoutParams(layoutParams);
        }
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvScene.setLayoutManager(layoutManager);
        rvScene.addItemDecoration(new EqualItemDecoration(25, 0));
        mSceneAdapter = new SceneAdapter(mScenes, largeScreen);
        rvScene.setAdapter(mSceneAdapter);
        mSceneAdapter.setSceneSelectListener(new SceneAdapter.SceneSelectListener() {
            @Override
            public void onSelected(int position) {
                // setScenePic treats the value as a scene type. In a group the scene is synced to
                // the whole group; otherwise it is written to the light with -1 as the mode
                // argument.
                setScenePic(position);
                if (group != null) {
                    BleManager.getInstance().syncGroupScene((byte) position);
                } else {
                    BleManager.getInstance().writeLightMode((byte) position, (byte) -1);
                }
            }

            @Override
            public void onSelectPositionChange(int position) {
                int startPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                int endPos = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls only when the item is not fully on screen. If no item is completely
                // visible, both lookups return -1, endPos < position holds, and the list scrolls.
                if (startPos > position || endPos < position) {
                    rvScene.smoothScrollToPosition(position);
                }
            }
        });
        setSceneMode(Constants.SCENE_MODE_STATIC);
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by one, so progress 0 shows and sends 1% and brightness never
                // drops to 0; refreshDeviceView subtracts the same one. Only user drags reach the
                // throttled stream, so setProgress from a device update changes the label but
                // writes nothing back.
                int brightness = progress + 1;
                tvBrightness.setText(brightness + "%");
                if (fromUser) {
                    mBrightnessSubscriber.onNext(brightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int brightness = seekBar.getProgress() + 1;
                tvBrightness.setText(brightness + "%");
                // Written directly because the throttle may have dropped the last value of the
                // drag; this sends the final position to the device.
                BleManager.getInstance().writeLightBrightness((byte) brightness);
            }
        });
        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Speed has no offset: progress 0 shows and sends 0%.
                tvSpeed.setText(progress + "%");
                if (fromUser) {
                    mSpeedSubscriber.onNext(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int speed = seekBar.getProgress();
                tvSpeed.setText(speed + "%");
                // As with brightness, the final position is written outside the throttle so it
                // cannot be dropped.
                BleManager.getInstance().writeLightSpeed((byte) speed);
            }
        });
    }

    /**
     * The light mode is masked to 0..255, and any value outside 2 to 8 makes setScenePic fall back
     * to type 2; for example, a mode of -1 becomes 255 and shows the reading scene. Progress is
     * set in code, so the seek bar listeners update the labels but send nothing.
     */
    private void refreshDeviceView(Light light) {
        // 显示对应的场景
        setScenePic(light.getLightMode() & 0xFF);
        // 显示对应的场景模式
        setSceneMode(light.getLightEffect().getValue());
        // 显示对应的亮度
        seekBrightness.setProgress(light.getBrightness() - 1);
        tvBrightness.setText(light.getBrightness() + "%");
        // 显示对应速度
        seekSpeed.setProgress(light.getSpeed());
        // 列表选中对应场景
        mSceneAdapter.setSelectSceneType(light.getLightMode() & 0xFF);
    }

    /**
     * 设置场景灯光界面
     */
    private void setScenePic(int position) {
        // Stored before the switch. The default branch replaces any value outside 2 to 8 with 2,
        // so mSceneType stays in that range.
        mSceneType = position;
        switch (position) {
            case 2:
                replaceByAnimate(R.mipmap.reading);
                break;
            case 3:
                replaceByAnimate(R.mipmap.work);
                break;
            case 4:
                replaceByAnimate(R.mipmap.casual);
                break;
            case 5:
                replaceByAnimate(R.mipmap.soft);
                break;
            case 6:
                replaceByAnimate(R.mipmap.colorful1);
                break;
            case 7:
                replaceByAnimate(R.mipmap.colorful2);
                break;
            case 8:
                replaceByAnimate(R.mipmap.colorful3);
                break;
            default:
                mSceneType = 2;
                replaceByAnimate(R.mipmap.reading);
        }
    }

    /**
     * 根据动画替换掉场景图
     * 旧图先翻转到90度，换图后再翻转回来
     */
    private int lastRes;

    private void replaceByAnimate(int res) {
        // lastRes starts at 0, which no resource id uses, so the first call animates; asking for
        // the image already shown does nothing.
        if (lastRes == res) {
            return;
        }
        lastRes = res;
        final Drawable drawable = getResources().getDrawable(res);
        // Reset to 0 so each flip starts face-on, even if an earlier flip stopped partway.
        ivScene.setRotationY(0F);
        ivScene.animate().rotationY(90)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivScene.setImageDrawable(drawable);
                        // Jumping to 270 leaves the view edge-on, so the new image turns the last
                        // 90 degrees to 360 into view. The listener is cleared because the view's
                        // animator is reused; keeping it would run this end handler again and
                        // loop.
                        ivScene.setRotationY(270F);
                        ivScene.animate().rotationY(360F).setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * 设置灯光模式
     * 0 为静态
     * 1 为动态
     * 2 为呼吸
     */
    private void setSceneMode(int sceneMode) {
        // 保存场景模式
        mSceneEffect = sceneMode;
        // Speed is adjustable only in non-static modes. Each label is selected only when the value
        // equals its own constant.
        laySpeed.setEnabled(sceneMode != Constants.SCENE_MODE_STATIC);
        tvStatic.setSelected(sceneMode == Constants.SCENE_MODE_STATIC);
        tvDynamic.setSelected(sceneMode == Constants.SCENE_MODE_DYNAMIC);
        tvBreathe.setSelected(sceneMode == Constants.SCENE_MODE_BREATHER);
    }

    /**
     * Current scene type, within 2 to 8.
     */
    public int getSceneType() {
        return mSceneType;
    }

    public int getSceneEffect() {
        return mSceneEffect;
    }
}
