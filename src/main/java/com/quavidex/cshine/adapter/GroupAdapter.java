/*
 * Shows light groups as AdapterView rows, each with a name, a device count read from the database,
 * an on/off icon and an edit button. setGroups replaces the rows, and getView binds each row and
 * wires its taps. A switch tap either toggles the group BleManager already holds or asks
 * BleManager to take this group over. updateSwitch then stores the state on the bean and in the
 * database and redraws every row. Row taps go to the OnItemClickListener, and edit taps open
 * GroupInfoActivity.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.activity.GroupInfoActivity;
import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.dialog.ToastNoDoneDialogFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private static final String TAG = GroupAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * This is the adapter's own copy of the rows, so later changes to the caller's list are not
     * shown until setGroups runs again.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();

    private OnItemClickListener listener;

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A row is inflated, and its holder stored as the tag, only when no old
        // view is offered; otherwise the stored holder is reused and every field below is
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupBean bean = groups.get(position);
        holder.tvGroupName.setText(bean.getGroupName());

        //从数据库中获取设备数量
        List<GroupDeviceBean> groupDevices = GreenDaoManager.getInstance().queryGroupDevices(bean.getId());

        // The count is queried on every getView call, so it stays current without setGroups, at
        // the cost of one query per row drawn.
        holder.tvDeviceNum.setText(mContext.getString(R.string.group_device_num, groupDevices.size()));

        // Listeners are set again on each bind because a recycled view may last have shown another
        // group; each lambda captures this position's bean.
        holder.layItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });

        //初始化开关显示状态
        holder.ivLightSwitch.setImageResource(bean.isOpen() ? R.mipmap.light_on : R.mipmap.light_off);

        //设置灯光开关状态
        holder.ivLightSwitch.setOnClickListener(v -> {
            GroupBean groupBean = BleManager.getInstance().getGroup();
            //当前操作的组与该组相同时直接切换开关，否则重新初始化该组
            boolean initResult = true;
            // Groups are matched by id, so a different GroupBean object for the same group still
            // counts. Example: if the held group has this id and the row is off,
            // writeLightSwitch(true) is sent and the row flips to on.
            if (groupBean != null && groupBean.getId().equals(bean.getId())) {
                boolean isOpen = bean.isOpen();
                BleManager.getInstance().writeLightSwitch(!isOpen);
                updateSwitch(bean, !isOpen);
            } else {
                initResult = BleManager.getInstance().initCmdGroup(bean);
                if (initResult) {
                    // initCmdGroup switches the group's lights on (syncGroupSwitch), so the row
                    // shows on, whatever state it had before.
                    updateSwitch(bean, true);
                }
            }

            // Only a failed initCmdGroup leaves initResult false; the toggle branch never shows
            // this dialog.
            if (!initResult) {
                ToastNoDoneDialogFragment dialogFragment = new ToastNoDoneDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.INTENT_TOAST_TIP, mContext.getString(R.string.has_connect_device));
                dialogFragment.setArguments(bundle);
                // mContext must be a MainActivity, because its fragment manager hosts the dialog;
                // any other context fails here with ClassCastException.
                dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "");
            }
        });

        //点击跳转至修改组界面
        holder.imgEdit.setOnClickListener(v -> GroupInfoActivity.startActivity(mContext, true, bean));

        return convertView;
    }


    /*
     * 修改数据库中数据状态
     * */
    private void updateSwitch(GroupBean groupBean, boolean isOpen) {
        // The flag is set on the bean before notifyDataSetChanged so the redraw picks the matching
        // icon. The same value is also written through GreenDaoManager.
        groupBean.setOpen(isOpen);
        GreenDaoManager.getInstance().updateGroupSwitch(groupBean.getId(), isOpen);
        notifyDataSetChanged();
    }


    public void setGroups(List<GroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the row's child views so a recycled row needs no new lookups.
     */
    static class ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.tv_device_num)
        TextView tvDeviceNum;
        @BindView(R.id.iv_light_switch)
        ImageView ivLightSwitch;
        @BindView(R.id.img_edit)
        ImageView imgEdit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(GroupBean groupBean);
    }

}
