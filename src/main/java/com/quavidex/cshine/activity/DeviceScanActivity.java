package com.quavidex.cshine.activity;

import com.quavidex.cshine.R;

public class DeviceScanActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_device_scan;
    }

    public void showDisConnectButton() {
    }
}
