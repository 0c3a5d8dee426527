/*
 * Lists scanned lights and drives one connect or disconnect button for the current selection. Scan
 * and connection events reach onEvent, which rebuilds the rows from BleManager's scanned and
 * connected lists in refreshDevices; that also resets the button. The scan starts in onCreate when
 * the adapter is already on, or later through startScanByBleOn, and onDestroy stops it.
 */
package com.quavidex.cshine.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.DeviceScanAdapter;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.Constants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Scans for lights and lists them; the button connects the selected idle lights or disconnects
 * the selected connected ones.
 */
public class DeviceScanActivity extends BaseActivity {
    private DeviceScanAdapter adapter;
    private TextView tvScanState;
    private TextView tvConnect;

    @Override
    protected int getContentView() {
        return R.layout.activity_device_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.add_device);
        findViewById(R.id.lay_left).setOnClickListener(v -> finish());
        tvScanState = findViewById(R.id.tv_scan_state);
        tvConnect = findViewById(R.id.tv_connect);
        RecyclerView recyclerView = findViewById(R.id.rv_device_scan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceScanAdapter(this);
        recyclerView.setAdapter(adapter);
        showDisConnectButton();
        initBle();
        // With Bluetooth off, the scan starts once the adapter reports it is on.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) startScanByBleOn();
    }

    @Override
    protected void startScanByBleOn() {
        BleManager.getInstance().startScan(false);
    }

    public void showDisConnectButton() {
        // Only states 0 and 2 show the button. State 0 labels it connect and connects the
        // selection, state 2 labels it disconnect and disconnects it, and any other value hides
        // it. The listener keeps the state read here, so it acts on that value until this method
        // runs again.
        int state = adapter.getSelectDeviceState();
        tvConnect.setVisibility(state == 0 || state == 2 ? View.VISIBLE : View.GONE);
        tvConnect.setText(state == 2 ? R.string.disconnect : R.string.connect);
        tvConnect.setOnClickListener(v -> {
            if (state == 0) adapter.connectDevices();
            else adapter.disconnectDevices();
        });
    }

    /**
     * Rows are the scanned lights; a light in the connected list shows as connected.
     */
    private void refreshDevices() {
        ArrayList<DeviceBean> connected = BleManager.getInstance().getConnectedDevices();
        // The adapter's own list is cleared and refilled with the same DeviceBean objects that
        // BleManager keeps, so the states set below are what the rows show. A light that is
        // connected but not seen by the scan gets no row.
        ArrayList<DeviceBean> rows = adapter.getDevices();
        rows.clear();
        for (DeviceBean device : BleManager.getInstance().getScanDevices()) {
            // A match is any occurrence of the address in the connected list's text form. A
            // matched light becomes 2, an unmatched light still marked 2 drops to 0, and an
            // unmatched light in any other state keeps that state.
            if (connected.toString().contains(device.getDeviceMac())) {
                device.setDeviceState(2);
            } else if (device.getDeviceState() == 2) {
                device.setDeviceState(0);
            }
            rows.add(device);
        }
        adapter.notifyDataSetChanged();
        showDisConnectButton();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        switch (event.message) {
            case Constants.EVENT_SCAN_START:
                tvScanState.setText(R.string.scanning);
                refreshDevices();
                break;
            case Constants.EVENT_SCAN_STOP:
                tvScanState.setText(R.string.scan_stopped);
                break;
            case Constants.EVENT_DEVICE_DISCONNECTED:
                for (DeviceBean device : adapter.getDevices()) {
                    // The value carries the address of the light that disconnected. Its row is
                    // reset to 0 whatever its state was, and then the rows are rebuilt.
                    if (device.getDeviceMac().equals(event.value)) device.setDeviceState(0);
                }
                refreshDevices();
                break;
            case Constants.EVENT_SCAN_DEVICE:
            case Constants.EVENT_DEVICE_CONNECTED:
                refreshDevices();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The scan started by this screen ends when the screen is destroyed, before the base class
        // tears down.
        BleManager.getInstance().stopScan(true);
        super.onDestroy();
    }
}
