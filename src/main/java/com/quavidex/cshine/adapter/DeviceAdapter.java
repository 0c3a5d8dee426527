/*
 * Backs an AdapterView list of devices, each row showing a name and a light on/off icon. setData
 * replaces the list. getView recycles rows through a ViewHolder kept in the view tag and looks up
 * the matching Light in BleManager by MAC address to draw the icon. It then installs two click
 * handlers: the icon toggles the light through BleManager, and the row forwards its DeviceBean to
 * the listener.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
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
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.manager.BleManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private static final String TAG = DeviceAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Owned copy refilled by setData; getView positions index this list.
     */
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    private OnItemClickListener listener;

    public DeviceAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * reset data
     */
    public void setData(List<DeviceBean> data) {
        devices.clear();
        devices.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * log show
     */
    private void logShow(String log) {
        Log.e(TAG, log);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever setData reorders the data.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and id lookup happen only when no recycled view is offered. Later calls
            // reuse the holder from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceBean deviceBean = devices.get(pos);
        // Fetched on every getView, so the icon shows BleManager's state at the moment the row is
        // drawn.
        Light light = BleManager.getInstance().getLight(deviceBean.getDeviceMac());
        holder.ivLightSwitch.setImageResource(light.isOnOff() ? R.mipmap.light_on : R.mipmap.light_off);// 设置开关状态
        holder.tvDeviceName.setText(deviceBean.getDeviceName());// 设置名称

        holder.ivLightSwitch.setOnClickListener(v -> { // 开关灯
            BleManager.getInstance().initCmdDevice(deviceBean); // 先初始化，再读写
            // The stored state is read and inverted, with the icon changed before any device
            // reply. For example, isOnOff true shows the off icon and calls
            // writeLightSwitch(false). initCmdDevice runs first because the write takes no device
            // argument.
            boolean onOff = light.isOnOff();
            holder.ivLightSwitch.setImageResource(onOff ? R.mipmap.light_off : R.mipmap.light_on);
            BleManager.getInstance().writeLightSwitch(!onOff);
        });
        // Row taps and icon taps are separate, so switching the light never opens the row's item
        // action.
        holder.layItem.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(deviceBean);
            }
        });
        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.iv_light_switch)
        ImageView ivLightSwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceBean device);
    }
}
