/*
 * Lists the BLE devices that BleManager reports as connected. A tapped device opens colour
 * settings, the add controls open the scan screen, and the virtual-device control opens colour
 * settings for a virtual device. initDeviceData rebuilds the list from BleManager and toggles
 * between the empty view and the device frame. It runs on creation, on each visibility change and
 * on connect, disconnect or device-update events, while status events only redraw the existing
 * rows.
 */
package com.quavidex.cshine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.DeviceScanActivity;
import com.quavidex.cshine.adapter.DeviceAdapter;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.Constants;

import java.util.ArrayList;

public class LightStripFragment extends BaseFragment {
    private static final String TAG = LightStripFragment.class.getSimpleName();
    @BindView(R.id.rv_light_strip)
    ListView rvLightStrip;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.fl_device)
    FrameLayout flDevice;
    private DeviceAdapter mDeviceAdapter;

    private ArrayList<DeviceBean> devices = new ArrayList<>();

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initUI();
        initDeviceData();
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The header is inflated with no parent and added before setAdapter.
        View headerView = getLayoutInflater().inflate(R.layout.item_headview, null);
        rvLightStrip.addHeaderView(headerView);
        mDeviceAdapter = new DeviceAdapter(getActivity());
        rvLightStrip.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setListener(bean -> {
            // BleManager is set to the tapped device before ColorSettingActivity starts.
            BleManager.getInstance().initCmdDevice(bean);
            startActivity(new Intent(mContext, ColorSettingActivity.class));
        });
    }

    private void initDeviceData() {
        ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
        // The fragment's own list is cleared and refilled before it goes to the adapter. With no
        // connected devices, only the empty view shows.
        devices.clear();
        devices.addAll(connectedDevices);
        mDeviceAdapter.setData(devices);
        llEmpty.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
        flDevice.setVisibility(devices.size() == 0 ? View.GONE : View.VISIBLE);
    }


    @OnClick({R.id.tv_no
            , R.id.img_add
            , R.id.lay_virtual_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the empty-state button and the add icon open DeviceScanActivity.
            case R.id.tv_no:
            case R.id.img_add:
                startActivity(new Intent(mContext, DeviceScanActivity.class));
                break;
            case R.id.lay_virtual_device:
                BleManager.getInstance().initVirtualDevice();
                startActivity(new Intent(mContext, ColorSettingActivity.class));
                break;
        }
    }

    @Override
    public void getEventBus(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.message) {
            case Constants.EVENT_MAIN_UPDATE_UI:
            // Light-status and UI-update events only redraw rows; the device list itself is not
            // reread.
            case Constants.MSG_EVENT_LIGHT_STATUS:
                mDeviceAdapter.notifyDataSetChanged();
                break;
            case Constants.EVENT_UPDATE_DEVICE:
            // Any change in which devices are connected rebuilds the list from BleManager.
            case Constants.EVENT_DEVICE_CONNECTED:
            case Constants.EVENT_DEVICE_DISCONNECTED:
                initDeviceData();
                break;

        }

    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        // Runs on every visibility change, hidden or shown, and once more right after
        // initAllMembersData.
        initDeviceData();
    }

    private void logShow(String text) {
        // Logs at error level under the class-name tag.
        Log.e(TAG, text);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_light_strip;
    }
}
