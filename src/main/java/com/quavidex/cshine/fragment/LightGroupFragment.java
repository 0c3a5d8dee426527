/*
 * Lists the light groups stored in the database and lets the user open a group's colour settings,
 * add a group, or try a virtual device. initGroupData is the one refresh path: it rereads the
 * groups, switches between the empty view and the list, and shows the virtual-device panel only
 * while no BLE device is connected. It runs on creation, on each visibility change and on
 * group-update events. Adding a group requires fewer than six stored groups and at least one
 * connected device.
 */
package com.quavidex.cshine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.GroupEditActivity;
import com.quavidex.cshine.adapter.GroupAdapter;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.dialog.ToastNoDoneDialogFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.weidge.FlexibleListView;

import java.util.ArrayList;
import java.util.List;

public class LightGroupFragment extends BaseFragment {
    private static final String TAG = LightGroupFragment.class.getSimpleName();

    @BindView(R.id.ll_virtual_device)
    LinearLayout llVirtualDevice;
    @BindView(R.id.rv_light_group)
    FlexibleListView rvLightGroup;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_listview)
    FrameLayout llListview;
    private GroupAdapter mGroupAdapter;
    private int oldY;

    private ArrayList<GroupBean> groups = new ArrayList<>();


    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initGroup();
        initGroupData();
    }

    private void initGroup() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Inflated without a parent and added as a list header before the adapter is set.
        View headerView = getLayoutInflater().inflate(R.layout.item_headview, null);
        rvLightGroup.addHeaderView(headerView);
        mGroupAdapter = new GroupAdapter(getActivity());
        rvLightGroup.setNestedScrollingEnabled(false);
        rvLightGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.setListener(bean -> {
            // initCmdGroup reports whether the group can be used, and only then does
            // ColorSettingActivity open. Otherwise a one-second tip shows the has_connect_device
            // string.
            if (BleManager.getInstance().initCmdGroup(bean)) {
                startActivity(new Intent(mContext, ColorSettingActivity.class));
            } else {
                ToastNoDoneDialogFragment toastNoDoneDialogFragment = new ToastNoDoneDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.INTENT_TOAST_TIP, getString(R.string.has_connect_device));
                toastNoDoneDialogFragment.setArguments(bundle);
                toastNoDoneDialogFragment.show(getActivity().getSupportFragmentManager(), "");
            }
        });
    }

    private void initGroupData() {
        List<GroupBean> groupBeans = GreenDaoManager.getInstance().queryGroups();
        logShow("group: " + groupBeans.size());
        // The field list is replaced rather than appended to, so repeated refreshes do not
        // duplicate groups.
        groups.clear();
        groups.addAll(groupBeans);
        llEmpty.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
        llListview.setVisibility(groups.size() == 0 ? View.GONE : View.VISIBLE);
        logShow("group: " + groups.size());
        // The adapter receives the query result itself, not the groups field.
        mGroupAdapter.setGroups(groupBeans);
        ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
        // INVISIBLE rather than GONE keeps the panel's space in the layout while devices are
        // connected.
        llVirtualDevice.setVisibility(connectedDevices.size() == 0 ? View.VISIBLE : View.INVISIBLE);


    }


    @OnClick({R.id.tv_no
            , R.id.img_add
            , R.id.tv_virtual_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_add:
            case R.id.tv_no:
                List<GroupBean> groups = GreenDaoManager.getInstance().queryGroups();
                // The cap is six groups: with six already stored, a request to add a seventh is
                // refused with the add_group_max tip.
                if (groups.size() >= 6) {
                    ToastNoDoneDialogFragment toastNoDoneDialogFragment = new ToastNoDoneDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.INTENT_TOAST_TIP, getString(R.string.add_group_max));
                    toastNoDoneDialogFragment.setArguments(bundle);
                    toastNoDoneDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    return;
                }
                ArrayList<DeviceBean> devices = BleManager.getInstance().getConnectedDevices();
                // A new group needs at least one connected device; with none, the
                // has_connect_device tip is shown instead.
                if (devices.size() == 0) {
                    ToastNoDoneDialogFragment toastNoDoneDialogFragment = new ToastNoDoneDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.INTENT_TOAST_TIP, getString(R.string.has_connect_device));
                    toastNoDoneDialogFragment.setArguments(bundle);
                    toastNoDoneDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    return;
                }
                Intent intent = new Intent(mContext, GroupEditActivity.class);
                intent.putExtra(Constants.INTENT_GROUP_ADD, true);
                startActivity(intent);
                break;
            case R.id.tv_virtual_device:
                // BleManager is set up for the virtual device before the colour screen opens.
                BleManager.getInstance().initVirtualDevice();
                startActivity(new Intent(mContext, ColorSettingActivity.class));
                break;
        }
    }

    @Override
    public void getEventBus(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.message) {
            case Constants.EVENT_UPDATE_GROUP:
                initGroupData();
                break;
            case Constants.EVENT_DEVICE_CONNECTED:
                // When a device connects while BleManager holds a current group, the group is
                // reread by id so that initCmdGroup gets the stored copy. An empty query result
                // skips this step, and the result of initCmdGroup is ignored here.
                GroupBean connectGroup = BleManager.getInstance().getGroup();
                if (connectGroup != null) {
                    List<GroupBean> groupBeans = GreenDaoManager.getInstance().queryGroup(connectGroup.getId());
                    if (groupBeans.size() > 0) {
                        GroupBean groupBean = groupBeans.get(0);
                        BleManager.getInstance().initCmdGroup(groupBean);
                    }
                }
                break;
        }

    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        // Reloads on every call, whether the fragment is hidden or shown. onCreateView also calls
        // this right after initAllMembersData, so the first display loads the groups twice.
        initGroupData();
    }

    private void logShow(String text) {
        // Logs at error level under the class-name tag.
        Log.e(TAG, text);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_light_group;
    }
}
