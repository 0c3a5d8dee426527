/*
 * One screen serves both new and existing groups. It shows the name field, a horizontal list of
 * background choices from the group_bg array, and the currently connected lights, which can be
 * selected. In edit mode the fields start from the passed group and its stored members. Save
 * writes the group, replaces its member rows with the selected lights and posts EVENT_UPDATE_GROUP
 * so that listening screens reload.
 */
package com.quavidex.cshine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.GroupBgAdapter;
import com.quavidex.cshine.adapter.GroupDeviceAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.dialog.ToastNoDoneDialogFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Creates a group ("intent_group_add") or edits the one in "intent_group_detail": its name, its
 * background and its lights, picked from the connected ones.
 */
public class GroupEditActivity extends BaseActivity {
    private EditText etGroupName;
    private GroupBgAdapter bgAdapter;
    private GroupDeviceAdapter deviceAdapter;
    private GroupBean mGroup;
    /**
     * An index into the group_bg array. It stays 0 for a new group until a background is picked.
     */
    private int bgIndex;

    @Override
    protected int getContentView() {
        return R.layout.activity_group_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        findViewById(R.id.lay_left).setOnClickListener(v -> finish());
        // When this is false, the INTENT_GROUP_DETAIL extra must hold the group, because its
        // fields are read straight away below.
        boolean add = getIntent().getBooleanExtra(Constants.INTENT_GROUP_ADD, false);
        ((TextView) findViewById(R.id.tv_title)).setText(add ? R.string.add_group : R.string.edit_group);
        etGroupName = findViewById(R.id.et_group_name);
        bgAdapter = new GroupBgAdapter(this, getResources().obtainTypedArray(R.array.group_bg));
        bgAdapter.setListener(position -> {
            bgIndex = position;
            bgAdapter.setCurIndex(position);
        });
        RecyclerView rvBg = findViewById(R.id.rv_group_bg);
        rvBg.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvBg.setAdapter(bgAdapter);
        deviceAdapter = new GroupDeviceAdapter(this);
        // This listener only shows the group_device_max tip. The selection itself stays in the
        // adapter until save reads it through getHmDevices.
        deviceAdapter.setListener(bean -> showTip(getString(R.string.group_device_max)));
        RecyclerView rvDevice = findViewById(R.id.rv_group_device);
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        rvDevice.setAdapter(deviceAdapter);
        // Only lights that are connected now are offered, whether adding or editing.
        deviceAdapter.setDevices(BleManager.getInstance().getConnectedDevices());
        if (!add) {
            mGroup = getIntent().getParcelableExtra(Constants.INTENT_GROUP_DETAIL);
            etGroupName.setText(mGroup.getGroupName());
            bgIndex = mGroup.getGroupBgIndex();
            // Member addresses are joined with a trailing comma: members AA and BB give "AA,BB,"
            // for the adapter to mark as selected.
            StringBuilder macs = new StringBuilder();
            for (GroupDeviceBean device : GreenDaoManager.getInstance().queryGroupDevices(mGroup.getId())) {
                macs.append(device.getDeviceMac()).append(',');
            }
            deviceAdapter.setSelectedDevice(macs.toString());
        }
        // Runs after the edit branch, so an existing group's stored background is the one
        // highlighted.
        bgAdapter.setCurIndex(bgIndex);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = etGroupName.getText().toString().trim();
        // A name that is empty or only blanks shows a tip and nothing is written.
        if (TextUtils.isEmpty(name)) {
            showTip(getString(R.string.group_name_empty));
            return;
        }
        GreenDaoManager dao = GreenDaoManager.getInstance();
        long id;
        if (mGroup == null) {
            id = dao.insertGroup(new GroupBean(name, bgIndex));
        } else {
            id = mGroup.getId();
            // The stored group, so that its switch state is kept.
            GroupBean group = dao.queryGroup(id).get(0);
            group.setGroupName(name);
            group.setGroupBgIndex(bgIndex);
            dao.updateGroup(id, group);
            // Every member row is removed and the selected lights are written back, so deselecting
            // a light drops it from the group.
            dao.deleteGroupDevices(id);
        }
        for (Map.Entry<String, Boolean> entry : deviceAdapter.getHmDevices().entrySet()) {
            // Only entries marked true become members. Each row stores the address and the group
            // id, which for a new group is the id that insertGroup returned.
            if (entry.getValue()) dao.insertGroupDevice(id, new GroupDeviceBean(entry.getKey(), id));
        }
        EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_UPDATE_GROUP));
        finish();
    }

    private void showTip(String tip) {
        ToastNoDoneDialogFragment dialogFragment = new ToastNoDoneDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INTENT_TOAST_TIP, tip);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "");
    }
}
