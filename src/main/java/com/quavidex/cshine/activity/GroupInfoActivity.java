/*
 * Shows one group and keeps it current. showGroup draws the title and one line per member from the
 * database. After EVENT_UPDATE_GROUP, onEvent re-reads the group by id, for example when
 * GroupEditActivity saves changes started from this screen. Delete removes the stored group, posts
 * the group update and the finish message, and closes this screen.
 */
package com.quavidex.cshine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A group's name and lights, with editing and deleting. The group comes from the extras, or is
 * the one being controlled when opened from the colour screen.
 */
public class GroupInfoActivity extends BaseActivity {
    private GroupBean mGroup;

    public static void startActivity(Context context, boolean edit, GroupBean groupBean) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(Constants.INTENT_GROUP_DETAIL, groupBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        findViewById(R.id.lay_left).setOnClickListener(v -> finish());
        mGroup = getIntent().getParcelableExtra(Constants.INTENT_GROUP_DETAIL);
        // Without the extra, the group that BleManager holds is shown. One of the two must be
        // non-null, since the group's name and id are read at once.
        if (mGroup == null) mGroup = BleManager.getInstance().getGroup();
        showGroup();
        findViewById(R.id.tv_edit_group).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GroupEditActivity.class);
            // The edit screen receives this group without the add flag, so it opens in edit mode
            // and saves under the same id.
            intent.putExtra(Constants.INTENT_GROUP_DETAIL, mGroup);
            startActivity(intent);
        });
        findViewById(R.id.tv_delete_group).setOnClickListener(v -> {
            GreenDaoManager.getInstance().deleteGroup(mGroup.getId());
            EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_UPDATE_GROUP));
            EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_FINISH_ACTIVITY));
            finish();
        });
    }

    private void showGroup() {
        ((TextView) findViewById(R.id.tv_title)).setText(mGroup.getGroupName());
        // Names are joined one per line and trimmed, so no blank line trails. A group with no
        // members shows empty text.
        StringBuilder names = new StringBuilder();
        for (GroupDeviceBean member : GreenDaoManager.getInstance().queryGroupDevices(mGroup.getId())) {
            DeviceBean device = GreenDaoManager.getInstance().queryDevice(member.getDeviceMac());
            // A forgotten light stays in its groups under its address.
            names.append(device == null ? member.getDeviceMac() : device.getDeviceName()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_group_devices)).setText(names.toString().trim());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        if (!Constants.EVENT_UPDATE_GROUP.equals(event.message)) return;
        List<GroupBean> groups = GreenDaoManager.getInstance().queryGroup(mGroup.getId());
        // An empty result means the group is no longer stored, for instance after a delete. The
        // screen then keeps what it last showed.
        if (groups.isEmpty()) return;
        mGroup = groups.get(0);
        showGroup();
    }
}
