/*
 * Shows one light, or a group when BleManager holds a current group, with four mode tabs (white,
 * multicolor, scene, rhythm), each a fragment swapped into R.id.main_fragment. On create it fills
 * the title and on/off state from BleManager and picks the tab from the light's current mode. It
 * then asks the device for all parameters after 200 ms and, for a single light only, for its
 * countdown after 500 ms. Replies come back as EventBus messages to onEvent on the main thread,
 * which re-syncs the power overlay, the selected tab and the countdown label. Tab clicks write the
 * new mode to the device, and the countdown dialog writes a countdown and starts a local
 * per-minute timer that rewrites the label; selectIndex is shared by switchCenter,
 * initSwitchCenter, updateBottom and the click guards so a tab already shown is not switched
 * again.
 */
package com.quavidex.cshine.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.ble.DeviceCommand;
import com.quavidex.cshine.dialog.CountDownFragment;
import com.quavidex.cshine.fragment.MultiColorFragment;
import com.quavidex.cshine.fragment.RhythmFragment;
import com.quavidex.cshine.fragment.SceneFragment;
import com.quavidex.cshine.fragment.WhiteColorFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorSettingActivity extends BaseActivity {
    private static final String TAG = ColorSettingActivity.class.getSimpleName();
    //白光
    private final static int INDEX_WHITE_COLOR = 0x00;
    //多彩
    private final static int INDEX_MULTICOLOR = 0x01;
    //场景
    private final static int INDEX_SCENES = 0x02;
    //节奏
    private final static int INDEX_RHYTHM = 0x03;

    /**
     * These fields are filled by ColorSettingActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_white_color)
    TextView tvWhiteColor;
    @BindView(R.id.tv_multicolor)
    TextView tvMulticolor;
    @BindView(R.id.tv_scenes)
    TextView tvScenes;
    @BindView(R.id.tv_rhythm)
    TextView tvRhythm;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.iv_light_switch)
    ImageView ivLightSwitch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_tab_white_color)
    RelativeLayout rlTabWhiteColor;
    @BindView(R.id.rl_tab_multicolor)
    RelativeLayout rlTabMulticolor;
    @BindView(R.id.rl_tab_scenes)
    RelativeLayout rlTabScenes;
    @BindView(R.id.rl_tab_rhythm)
    RelativeLayout rlTabRhythm;
    @BindView(R.id.v_close)
    View vClose;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.lay_countdown)
    RelativeLayout layCountdown;
    @BindView(R.id.lay_timing)
    RelativeLayout layTiming;

    /**
     * Null means a single light: the countdown and timing rows show, lay_right opens
     * DeviceInfoActivity, and a disconnect always finishes the screen.
     */
    private GroupBean mGroup;
    /**
     * Set by switchCenter before it returns, so the click handler can cast it to the fragment
     * class it just asked for.
     */
    public Fragment mCurFragment;
    /**
     * Last Light from a status event, returned by getLight(); null until the first
     * MSG_EVENT_LIGHT_STATUS arrives.
     */
    private Light light;
    /**
     * At most one local timer exists, because startCountDownTimer does nothing while this is
     * non-null, so callers cancel first to restart it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int getContentView() {
        return R.layout.activity_color_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        mGroup = BleManager.getInstance().getGroup();
        initUI();
        initData();
        ivRight.setImageResource(R.mipmap.more);
        // Observable.timer emits on RxJava's computation scheduler by default, so readAllParameter
        // runs off the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(aLong -> BleManager.getInstance().readAllParameter());
        if (null == mGroup) {
            Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(aLong -> BleManager.getInstance().readCountdown());
        }
    }

    private void initData() {
        // Masking keeps the mode in 0..255, so a mode above 0x7F held as a negative byte, e.g.
        // -94, becomes 162 (0xA2) and matches the rhythm range in initSwitchCenter.
        initSwitchCenter(BleManager.getInstance().getLight().getLightMode() & 0xFF);
    }

    private void initUI() {
        String deviceAlias = BleManager.getInstance().getName();
        // An empty or null alias falls back to the virtual_model string.
        String title = TextUtils.isEmpty(deviceAlias) ? getString(R.string.virtual_model) : deviceAlias;
        tvTitle.setText(title);
        Light light = BleManager.getInstance().getLight();
        ivLightSwitch.setImageResource(light.isOnOff() ? R.mipmap.ic_light_on : R.mipmap.ic_light_off);
        vClose.setVisibility(light.isOnOff() ? View.GONE : View.VISIBLE);
        // Lights without colour temperature lose the white tab entirely.
        rlTabWhiteColor.setVisibility(light.isTemperatureEnable() ? View.VISIBLE : View.GONE);
        updateBottom();
    }

    private void updateBottom() {
        // INVISIBLE rather than GONE keeps the rows' space in the layout; while selectIndex is
        // still -1, a single light shows both rows.
        layCountdown.setVisibility((mGroup == null && selectIndex != INDEX_RHYTHM) ? View.VISIBLE : View.INVISIBLE);
        layTiming.setVisibility((mGroup == null && selectIndex != INDEX_RHYTHM) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * -1 matches no tab, so the first initSwitchCenter call always switches.
     */
    private int selectIndex = -1;

    @Override
    public boolean finishByDisconnect() {
        // A group stays open while checkGroupOnline reports it online; a single light always
        // returns true.
        if (null != mGroup) {
            return !BleManager.getInstance().checkGroupOnline();
        }
        return true;
    }

    /**
     * Fragments are looked up by class-name tag, so each tab class has at most one instance; the
     * old one is hidden, not removed, which keeps its view and state.
     */
    public void switchCenter(Class<? extends Fragment> fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fc = fm.findFragmentByTag(fragment.getName());
        if (fc == null) {
            try {
                fc = fragment.newInstance();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (mCurFragment != null && mCurFragment != fc) {
            ft.hide(mCurFragment);
        }
        if (!fc.isAdded()) {
            ft.add(R.id.main_fragment, fc, fragment.getName());
        } else {
            ft.show(fc);
        }
        // commitAllowingStateLoss avoids an exception when an EventBus event switches tabs after
        // the state is saved; the commit is asynchronous, so the fragment is attached later.
        ft.commitAllowingStateLoss();
        mCurFragment = fc;
        // Only the white and multicolor tabs get a bold face and background; the scene and rhythm
        // tabs only change their selected state.
        tvWhiteColor.setSelected(false);
        tvMulticolor.setSelected(false);
        tvScenes.setSelected(false);
        tvRhythm.setSelected(false);
        tvWhiteColor.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvMulticolor.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        rlTabWhiteColor.setBackgroundResource(0);
        rlTabMulticolor.setBackgroundResource(0);
        if (mCurFragment instanceof WhiteColorFragment) {
            selectIndex = INDEX_WHITE_COLOR;
            tvWhiteColor.setSelected(true);
            tvWhiteColor.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            rlTabWhiteColor.setBackgroundResource(R.drawable.bg_edf166_9);
        } else if (mCurFragment instanceof MultiColorFragment) {
            initTitle(layRoot, false);
            selectIndex = INDEX_MULTICOLOR;
            tvMulticolor.setSelected(true);
            tvMulticolor.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            rlTabMulticolor.setBackgroundResource(R.drawable.bg_edf166_9);
        } else if (mCurFragment instanceof SceneFragment) {
            initTitle(layRoot, false);
            selectIndex = INDEX_SCENES;
            tvScenes.setSelected(true);
        } else if (mCurFragment instanceof RhythmFragment) {
            initTitle(layRoot, false);
            selectIndex = INDEX_RHYTHM;
            tvRhythm.setSelected(true);
        }
        // The bottom rows depend on the new selectIndex, so this runs after it is set.
        updateBottom();
    }

    @OnClick({R.id.iv_close, R.id.lay_left, R.id.lay_right, R.id.iv_light_switch, R.id.rl_tab_white_color, R.id.rl_tab_multicolor, R.id.rl_tab_scenes, R.id.rl_tab_rhythm, R.id.tv_countdown, R.id.v_close, R.id.tv_timing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // wasOn is the state before the toggle. The icon, the overlay and the write all use
                // its opposite.
                boolean wasOn = BleManager.getInstance().getLight().isOnOff();
                ivClose.setImageResource(wasOn ? R.mipmap.off : R.mipmap.on);
                vClose.setVisibility(wasOn ? View.VISIBLE : View.GONE);
                if (mCurFragment instanceof RhythmFragment && !wasOn) {
                    ((RhythmFragment) mCurFragment).startRecording();
                }
                BleManager.getInstance().writeLightSwitch(!wasOn);
                // A label that differs from the plain countdown string means a countdown is set,
                // so turning power on or off also cancels it on the device and resets the label.
                if (!tvCountdown.getText().toString().equals(getString(R.string.countdown))) {
                    BleManager.getInstance().writeCountdownOff();
                    tvCountdown.setText(R.string.countdown);
                }
                break;
            case R.id.iv_light_switch:
                break;
            case R.id.lay_left:
                finish();
                break;
            case R.id.lay_right:
                if (mGroup == null) {
                    startActivity(new Intent(mContext, DeviceInfoActivity.class));
                } else {
                    startActivity(new Intent(mContext, GroupInfoActivity.class));
                }
                break;
            case R.id.rl_tab_white_color:
                // Each tab returns early when already selected, so no mode is rewritten to the
                // device.
                if (selectIndex == INDEX_WHITE_COLOR) return;
                switchCenter(WhiteColorFragment.class);
                BleManager.getInstance().writeLightMode((byte) INDEX_WHITE_COLOR, (byte) 0);
                break;
            case R.id.rl_tab_multicolor:
                if (selectIndex == INDEX_MULTICOLOR) return;
                switchCenter(MultiColorFragment.class);
                BleManager.getInstance().writeLightMode((byte) INDEX_MULTICOLOR, (byte) 0);
                break;
            case R.id.rl_tab_scenes:
                if (selectIndex == INDEX_SCENES) return;
                switchCenter(SceneFragment.class);
                // Read after switchCenter, when mCurFragment is already the SceneFragment; its
                // type and effect are written as the two mode bytes.
                int sceneType = ((SceneFragment) mCurFragment).getSceneType();
                int sceneEffect = ((SceneFragment) mCurFragment).getSceneEffect();
                BleManager.getInstance().writeLightMode((byte) sceneType, (byte) sceneEffect);
                break;
            case R.id.rl_tab_rhythm:
                if (selectIndex == INDEX_RHYTHM) return;
                switchCenter(RhythmFragment.class);
                ((RhythmFragment) mCurFragment).getRhythmType();
                break;
            case R.id.tv_countdown:
                // May be null; then the dialog's switch state is left as it is.
                Light.CountDownTimer timer = BleManager.getInstance().getLight().getCountDownTimer();
                CountDownFragment countDownFragment = new CountDownFragment();
                countDownFragment.show(getSupportFragmentManager(), "");
                countDownFragment.setCountDown(tvCountdown.getText().toString());
                if (null != timer) {
                    countDownFragment.setSwitchOpen(timer.isEnable());
                }
                // The countdown does the opposite of the current state: a light that is on gets a
                // shut-down label and writeCountdownOn with false. For 1 h 30 min that writes (1,
                // 30, 0, false) and starts a 90-minute local timer, after cancelling the old one
                // so the new one can start.
                countDownFragment.setConfirmListener((isSwitchOpen, hour, minute) -> {
                    cancelCountdownTImer();
                    if (isSwitchOpen) {
                        boolean onOff = BleManager.getInstance().getLight().isOnOff();
                        setCountDownTIme(hour, minute, onOff);
                        BleManager.getInstance().writeCountdownOn((byte) hour, (byte) minute, (byte) 0, !onOff);
                        startCountDownTimer(hour * 60 + minute, onOff);
                    } else {
                        tvCountdown.setText(getString(R.string.countdown));
                        BleManager.getInstance().writeCountdownOff();
                    }
                });
                break;
            case R.id.tv_timing:
                TimingActivity.startActivity(this);
                break;
        }
    }

    /**
     * time is in minutes and the timer ticks once a minute. isOnOff is fixed at start and picks
     * the label wording for every tick.
     */
    private void startCountDownTimer(int time, boolean isOnOff) {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(time * 60 * 1000, 60 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The first tick fires at once with slightly less than the full time left.
                    // Adding a minute before the truncating division shows the minute in progress:
                    // 5,399,990 ms becomes 5,459,990, giving 1 h and 30 min, so "01:30" rather
                    // than "01:29".
                    millisUntilFinished += 60 * 1000;
                    int h = (int) ((millisUntilFinished / 1000) / 60 / 60);
                    int m = (int) (((millisUntilFinished - h * 60 * 60 * 1000) / 1000) / 60);
                    setCountDownTIme(h, m, isOnOff);

                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later countdown start a new timer.
                    cancelCountdownTImer();
                    tvCountdown.setText(R.string.countdown);
                }
            };
            mCountDownTimer.start();
        }
    }

    private void cancelCountdownTImer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage msg) {
        // The base class handles its own messages first; cases here only add screen-specific
        // handling.
        super.onEvent(msg);
        switch (msg.message) {
            //组信息更新
            case Constants.EVENT_UPDATE_GROUP:
                List<GroupBean> groupList = GreenDaoManager.getInstance().queryGroup(mGroup.getId());
                // No stored group with that id leaves the screen as it is.
                if (groupList.size() <= 0) {
                    return;
                }
                GroupBean groupBean = groupList.get(0);
                // A group left with no connected light closes, as when its lights go offline.
                if (!BleManager.getInstance().initCmdGroup(groupBean)) {
                    finish();
                    return;
                }
                initUI();
                break;
            case Constants.EVENT_UPDATE_DEVICE:
                // Re-reads the current device by MAC, re-inits its commands, then redraws the
                // title and switch state.
                DeviceBean device = GreenDaoManager.getInstance().queryDevice(BleManager.getInstance().getDeviceBean().getDeviceMac());
                if (device == null) {
                    return;
                }
                BleManager.getInstance().initCmdDevice(device);
                initUI();
                break;
            case Constants.EVENT_FINISH_ACTIVITY:
                finish();
                break;
            case Constants.MSG_EVENT_LIGHT_STATUS:
                // The field is set before the MAC check, so getLight() returns the last status
                // received for any light.
                light = ((Light) msg.value);
                if (!BleManager.getInstance().isCurrentLight(light.getMac())) return;
                ivLightSwitch.setImageResource(light.isOnOff() ? R.mipmap.ic_light_on : R.mipmap.ic_light_off);
                vClose.setVisibility(light.isOnOff() ? View.GONE : View.VISIBLE);
                // Changes the tab to match the device without writing the mode back.
                initSwitchCenter(light.getLightMode() & 0xFF);
                break;
            case Constants.MSG_EVENT_READ_COUNTDDOWN:
                Light value = (Light) msg.value;
                Light.CountDownTimer countDownTimer = value.getCountDownTimer();
                byte hour = countDownTimer.getHour();
                byte minute = countDownTimer.getMinute();
                // startCountDownTimer leaves an already running local timer in place.
                if (countDownTimer.isEnable()) {
                    setCountDownTIme(hour, minute, value.isOnOff());
                    startCountDownTimer(hour * 60 + minute, value.isOnOff());
                } else {
                    tvCountdown.setText(R.string.countdown);
                }
                break;
        }
    }


    /**
     * Maps a device mode to a tab and switches only when it differs, so repeated status events
     * don't rerun the fragment transaction; it never writes to the device.
     */
    private void initSwitchCenter(int lightMode) {
        if (lightMode == DeviceCommand.MODE_WHITE) {
            if (selectIndex != INDEX_WHITE_COLOR)
                switchCenter(WhiteColorFragment.class);
        } else if (lightMode == DeviceCommand.MODE_COLOR) {
            if (selectIndex != INDEX_MULTICOLOR)
                switchCenter(MultiColorFragment.class);
        } else if (lightMode == 0xA2 || lightMode == 0xA3 || lightMode == 0xA4 || lightMode == 0xA5 || lightMode == 0xA6 || lightMode == 0xA7 || lightMode == 0xA8) {
            // modes 0xA2..0xA8 belong to the rhythm tab, any other mode is a scene
            if (selectIndex != INDEX_RHYTHM)
                switchCenter(RhythmFragment.class);
        } else if (selectIndex != INDEX_SCENES)
            switchCenter(SceneFragment.class);
    }

    private void setCountDownTIme(int h, int m, boolean isOnOff) {
        // A zero time shows as one minute, so the label never reads 00:00: h=0, m=0 gives "00:01",
        // and h=2, m=5 gives "02:05". isOnOff picks the shut_down or turn_on_light wording.
        int time = ((m == 0 && h == 0) ? 1 : m);
        String hours = (h < 10 ? ("0" + h) : (h + ""));
        String minutes = (time < 10 ? ("0" + time) : (time + ""));
        if (isOnOff) {
            tvCountdown.setText(getString(R.string.shut_down, hours + ":" + minutes));
        } else {
            tvCountdown.setText(getString(R.string.turn_on_light, hours + ":" + minutes));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps its ticks from writing to views after the screen is gone.
        BleManager.getInstance().unInitCmd();
        cancelCountdownTImer();
    }

    public Light getLight() {
        return light;
    }

    private void logShow(String s) {
        Log.e(TAG, s);
    }
}
