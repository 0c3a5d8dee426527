package com.quavidex.cshine.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quavidex.cshine.R;
import com.quavidex.cshine.fragment.LightGroupFragment;
import com.quavidex.cshine.fragment.LightStripFragment;
import com.quavidex.cshine.manager.BleManager;

/**
 * Main screen: the connected lights and the groups, one tab each. The tabs are shown and hidden,
 * so each fragment's view exists before it is told that it shows. Once Bluetooth is on it scans,
 * so that lights stored with auto-connect reconnect by themselves.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG_LIGHTS = "lights";
    private static final String TAG_GROUPS = "groups";

    private TextView tvTabLights;
    private TextView tvTabGroups;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        tvTabLights = findViewById(R.id.tv_tab_lights);
        tvTabGroups = findViewById(R.id.tv_tab_groups);
        tvTabLights.setOnClickListener(v -> showTab(TAG_LIGHTS));
        tvTabGroups.setOnClickListener(v -> showTab(TAG_GROUPS));
        findViewById(R.id.tv_about).setOnClickListener(v -> AboutActivity.startActivity(this));
        showTab(TAG_LIGHTS);
        // Lights stored with auto-connect are queued when the scan sees them.
        initBle();
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) BleManager.getInstance().startScan(false);
    }

    @Override
    protected void startScanByBleOn() {
        // The adapter has just come on: the scan waits for it to settle.
        BleManager.getInstance().startScan(true);
    }

    private void showTab(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (String tabTag : new String[]{TAG_LIGHTS, TAG_GROUPS}) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag);
            if (tabTag.equals(tag)) {
                if (fragment == null) {
                    fragment = TAG_LIGHTS.equals(tag) ? new LightStripFragment() : new LightGroupFragment();
                    transaction.add(R.id.fl_main_content, fragment, tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        tvTabLights.setSelected(TAG_LIGHTS.equals(tag));
        tvTabGroups.setSelected(TAG_GROUPS.equals(tag));
    }
}
