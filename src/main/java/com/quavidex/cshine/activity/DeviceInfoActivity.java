package com.quavidex.cshine.activity;

import com.quavidex.cshine.R;

public class DeviceInfoActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_device_info;
    }
}
