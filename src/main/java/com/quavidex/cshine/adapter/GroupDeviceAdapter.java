/*
 * Lists devices for choosing a group's members and keeps each device's chosen state in hmDevices,
 * keyed by MAC. setDevices and setSelectedDevice seed the map, taps toggle entries, and the owner
 * reads the result through getHmDevices. When a tap would choose one too many, the device goes to
 * the listener instead of being marked.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDeviceAdapter extends RecyclerView.Adapter<GroupDeviceAdapter.ViewHolder> {

    private static final String TAG = GroupDeviceAdapter.class.getSimpleName();

    //增加和删除操作的HashMap
    private HashMap<String, Boolean> hmDevices = new HashMap<>();

    private ArrayList<DeviceBean> devices = new ArrayList<>();

    private Context mContext;

    private OnItemClickListener listener;

    public GroupDeviceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDevices(ArrayList<DeviceBean> devices) {
        //新设备默认未选中，已有设备保留选中状态
        for (DeviceBean bean : devices) {
            String mac = bean.getDeviceMac();
            // Entries whose MAC is absent from the new list stay in the map, are still returned by
            // getHmDevices and still count in checkChosedNum.
            if (hmDevices.get(mac) == null) {
                hmDevices.put(mac, false);
            } else {
                boolean isChose = hmDevices.get(mac);
                hmDevices.put(mac, isChose);
            }
        }
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_group_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // isSelected is captured at bind time. Each change below calls notifyDataSetChanged, so
        // rows are rebound with fresh values before the next tap.
        DeviceBean bean = devices.get(holder.getAdapterPosition());
        holder.tvDeviceName.setText(bean.getDeviceName());
        //当前选中设备的状态
        final Boolean isSelected = hmDevices.get(bean.getDeviceMac());
        holder.tvDeviceName.setSelected(isSelected != null && isSelected);

        holder.layItem.setOnClickListener(view -> {
            if (isSelected != null && isSelected) {
                hmDevices.put(bean.getDeviceMac(), false);
                notifyDataSetChanged();
            } else if (checkChosedNum()) {
                //已经选择项不超过3个
                hmDevices.put(bean.getDeviceMac(), true);
                notifyDataSetChanged();
            } else {
                //已经选择项超过3个
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });

    }

    //判断已经选择的项数量是否未超过3个
    private boolean checkChosedNum() {
        // Every true entry in the map is counted, including MACs that are not in the current list.
        // The check fails only once the count passes 3. With three chosen it returns true and a
        // fourth can still be added; with four chosen, further picks go to the listener.
        int sum = 0;
        for (Map.Entry<String, Boolean> entry : hmDevices.entrySet()) {
            if (entry.getValue()) {
                sum++;
                if (sum > 3)
                    return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    //设置选中的设备
    public void setSelectedDevice(String options) {
        // MACs are comma-separated and blank pieces are skipped, so "a,,b," marks a and b. Entries
        // are only set true, never cleared, and options must not be null.
        String[] opts = options.split(",");
        for (String opt : opts) {
            if (!TextUtils.isEmpty(opt)) {
                hmDevices.put(opt, true);
            }
        }
        notifyDataSetChanged();
    }

    //获得具体的操作HashMap
    public HashMap<String, Boolean> getHmDevices() {
        // Returns the live map, not a copy, so changes made by the caller affect this adapter.
        return hmDevices;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean);
    }
}
