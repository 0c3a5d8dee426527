/*
 * Lists scanned devices with their connection state and lets the user select some to connect or
 * disconnect as a batch. Each DeviceBean carries an int state (0 idle, 1 connecting, 2 connected,
 * 3 disconnecting, 4 shown as idle) and a selected flag. onBindViewHolder maps the state to a
 * label, colour and spinner, and a row tap toggles selection under a rule based on
 * getSelectDeviceState. connectDevices and disconnectDevices act on the selected rows, clear their
 * selection and ask the host DeviceScanActivity to refresh its button. The context passed in must
 * therefore be that activity.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.activity.DeviceScanActivity;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceScanAdapter extends RecyclerView.Adapter<DeviceScanAdapter.ViewHolder> {
    private static final String TAG = DeviceScanAdapter.class.getSimpleName();

    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Both colours are resolved once in the constructor rather than on every bind.
     */
    private final int colorConnect;
    private final int colorIdle;
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    /**
     * One instance is started on every icon in state 1 or 3, so all spinners share its timing.
     */
    private final RotateAnimation mRotateAnim;
    private int clickConnect = 0;

    public DeviceScanAdapter(Context context) {
        this.mContext = context;
        colorConnect = ContextCompat.getColor(mContext, R.color.color_47ca64);
        colorIdle = ContextCompat.getColor(mContext, R.color.color_bcbcbc);
        // Pivots at half of the view's own width and height so the icon spins about its centre. It
        // turns linearly once per 1000 ms and repeats forever.
        mRotateAnim = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setFillAfter(true);
        mRotateAnim.setDuration(1000);
    }

    @Override
    public DeviceScanAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DeviceScanAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_scan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DeviceScanAdapter.ViewHolder holder, final int pos) {
        final DeviceBean deviceBean = devices.get(holder.getAdapterPosition());
        // Only the last row gets the rounded bottom background and a hidden divider. Every other
        // row sets both back, because a recycled holder may still carry the last row's look.
        if (holder.getAdapterPosition() == devices.size() - 1) {
            holder.layItem.setBackground(mContext.getDrawable(R.drawable.bg_connect_down));// 最后一个带圆角
            holder.vDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
            holder.layItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_323232));
        }
        holder.tvDeviceName.setText(deviceBean.getDeviceName());// 设备名称

        if (deviceBean.getDeviceState() == 0) { // 未连接
            holder.ivDeviceState.setVisibility(View.GONE);
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.connect_idle);
        } else if (deviceBean.getDeviceState() == 2) { // 已连接
            holder.ivDeviceState.setVisibility(View.GONE);
            holder.tvDeviceState.setTextColor(colorConnect);
            holder.tvDeviceState.setText(R.string.connected);
        } else if (deviceBean.getDeviceState() == 1) { // 连接中
            holder.ivDeviceState.setImageResource(R.mipmap.connecting);
            holder.ivDeviceState.startAnimation(mRotateAnim);
            holder.ivDeviceState.setVisibility(View.VISIBLE);
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.connecting);
        } else if (deviceBean.getDeviceState() == 3) { // 断开中
            holder.ivDeviceState.setImageResource(R.mipmap.connecting);
            holder.ivDeviceState.startAnimation(mRotateAnim);
            holder.ivDeviceState.setVisibility(View.VISIBLE);
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.disconnecting);
        } else if (deviceBean.getDeviceState() == 4) {
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.connect_idle);
            holder.ivDeviceState.setVisibility(View.GONE);
        } else {
            holder.ivDeviceState.setVisibility(View.GONE);
        }
        // Runs after the state branch, so a selected row's icon becomes the check mark whatever
        // the state branch set.
        if (deviceBean.isSelected()) {
            holder.ivDeviceState.setImageResource(R.mipmap.scan_device_selected); // 选中小绿勾
            holder.ivDeviceState.setVisibility(View.VISIBLE);
        }
        holder.layItem.setOnClickListener(view -> {
            // Rows still connecting ignore taps, so their selection cannot change mid-connect.
            if (deviceBean.getDeviceState() == 1) { // do nothing
                return;
            }
            // With nothing selected, any tapped row toggles. With an idle row selected, only idle
            // rows toggle, and with a connected row selected, only connected rows toggle. Other
            // selected states toggle nothing. For example, after selecting an idle row, tapping a
            // connected row changes nothing, but tapping the idle row again deselects it and
            // returns the state to -1.
            if (getSelectDeviceState() == -1) { // 没有选中，点击后为选中
                deviceBean.setSelected(!deviceBean.isSelected());
            } else if (getSelectDeviceState() == 0) { // 选中为未连接状态，则连接其他的
                if (deviceBean.getDeviceState() == 0) {
                    deviceBean.setSelected(!deviceBean.isSelected()); // 点击后为选中
                }
            } else if (getSelectDeviceState() == 2) { // 选中为连接状态，则断开
                if (deviceBean.getDeviceState() == 2) {
                    deviceBean.setSelected(!deviceBean.isSelected());
                }
            }
            ((DeviceScanActivity) mContext).showDisConnectButton();
            notifyDataSetChanged();
        });
    }

    public void connectDevices() {
        // Emits indices 0 to n-1, the first at once and then one every 100 ms. With three devices,
        // indices 0, 1 and 2 arrive at 0, 100 and 200 ms. Only selected rows pass the filter. Each
        // one is queued in BleManager for auto connection, marked connecting and deselected, so
        // the calls are spaced 100 ms apart.
        Flowable.intervalRange(0, devices.size(), 0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(l -> devices.get(l.intValue()).isSelected())
                .subscribe(l -> {
                    DeviceBean deviceBean = devices.get(l.intValue());
                    BleManager.getInstance().addAutoConnectDevice(deviceBean);
                    deviceBean.setDeviceState(1);
                    deviceBean.setSelected(false);
                });
        // Scheduled at 100 ms per device, for example 300 ms for three, which is 100 ms after the
        // last index is due. A single redraw then shows the new states, because the per-device
        // step does not notify.
        Observable.timer(100 * devices.size(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    ((DeviceScanActivity) mContext).showDisConnectButton();
                    notifyDataSetChanged();
                });
    }

    public void disconnectDevices() {
        for (DeviceBean deviceBean : devices) {
            if (deviceBean.isSelected()) {
                // Clears the stored auto-connect flag for this MAC and marks the row idle and
                // unselected before the disconnect call. The list is redrawn once after the loop.
                GreenDaoManager.getInstance().updateDeviceAuto(deviceBean.getDeviceMac(), false);
                deviceBean.setDeviceState(0);
                deviceBean.setSelected(false);
                BleManager.getInstance().disconnect(deviceBean.getDeviceMac()); // disconnect
            }
        }
        ((DeviceScanActivity) mContext).showDisConnectButton();
        notifyDataSetChanged();
    }

    /**
     * Returns the state of the first selected row in list order, or -1 when none is selected. The
     * tap rule treats this value as the state of the whole selection.
     */
    public int getSelectDeviceState() {
        for (DeviceBean deviceBean : devices) {
            if (deviceBean.isSelected()) {
                return deviceBean.getDeviceState();
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    private void logShow(String log) {
        Log.e(TAG, log);
    }

    /**
     * Returns the live list rather than a copy. Callers that add or edit entries change what the
     * adapter shows and must notify it themselves.
     */
    public ArrayList<DeviceBean> getDevices() {
        return devices;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceBean device);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_state)
        TextView tvDeviceState;
        @BindView(R.id.iv_device_state)
        ImageView ivDeviceState;
        @BindView(R.id.v_divider)
        View vDivider;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
