/*
 * Works on the light that BleManager holds as the current one. Renaming writes the trimmed text to
 * the database by address and posts EVENT_UPDATE_DEVICE. Each switch writes its new setting to the
 * light, and forgetting disconnects, deletes the stored light and closes the screen. On open it
 * asks the light for its auto switch settings, and the switches show them only when a
 * MSG_EVENT_CON_DISCON_ON_OFF message reaches onEvent.
 */
package com.quavidex.cshine.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.weidge.SwitchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The light being controlled: its name and address, renaming, the automatic on at connect and off
 * at disconnect, and forgetting it.
 */
public class DeviceInfoActivity extends BaseActivity {
    private DeviceBean mDevice;
    private TextView tvTitle;
    private SwitchView svAutoOn;
    private SwitchView svAutoOff;

    @Override
    protected int getContentView() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        findViewById(R.id.lay_left).setOnClickListener(v -> finish());
        // Read once here, so the screen keeps this bean even if BleManager's current device
        // changes while the screen is open.
        mDevice = BleManager.getInstance().getDeviceBean();
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mDevice.getDeviceName());
        ((TextView) findViewById(R.id.tv_device_mac)).setText(mDevice.getDeviceMac());
        EditText etDeviceName = findViewById(R.id.et_device_name);
        etDeviceName.setText(mDevice.getDeviceName());
        findViewById(R.id.tv_rename).setOnClickListener(v -> {
            String name = etDeviceName.getText().toString().trim();
            // Stored under the light's address. The title is set directly, and EVENT_UPDATE_DEVICE
            // lets subscribed screens reload the name.
            GreenDaoManager.getInstance().updateDeviceName(mDevice.getDeviceMac(), name);
            tvTitle.setText(name);
            EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_UPDATE_DEVICE));
        });
        svAutoOn = findViewById(R.id.sv_auto_on);
        svAutoOff = findViewById(R.id.sv_auto_off);
        // The switch has already flipped when its listener runs.
        svAutoOn.setOnClickListener(v -> BleManager.getInstance().writeAutoConnectSwitch(svAutoOn.isOpened()));
        svAutoOff.setOnClickListener(v -> BleManager.getInstance().writeAutoDisconnectedSwitch(svAutoOff.isOpened()));
        findViewById(R.id.tv_forget).setOnClickListener(v -> {
            // The link goes first, then the stored light.
            BleManager.getInstance().disconnect(mDevice.getDeviceMac());
            GreenDaoManager.getInstance().deleteDevice(mDevice.getDeviceMac());
            EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_UPDATE_DEVICE));
            // Posted after the update event, and then finish closes this screen as well.
            EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_FINISH_ACTIVITY));
            finish();
        });
        BleManager.getInstance().readLightAutoSwitch();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        // The base class handles every message first; this override only adds the switch refresh.
        super.onEvent(event);
        if (Constants.MSG_EVENT_CON_DISCON_ON_OFF.equals(event.message)) {
            // For this message the value must be a Light. Both switches are set from it, which
            // replaces whatever the user last toggled.
            Light light = (Light) event.value;
            svAutoOn.setOpened(light.isConnectAutoOpenLight());
            svAutoOff.setOpened(light.isDisConnectAutoCloseLight());
        }
    }
}
