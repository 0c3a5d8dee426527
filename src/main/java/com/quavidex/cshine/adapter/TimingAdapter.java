/*
 * Lists timers as rows showing the start time, an on/off switch and a repeat summary, with a swipe
 * menu for deletion. Taps on the row, the switch and the delete menu go to OnItemClickListener.
 * Row clicks and toggles pass the row position, but deletion passes the timer's own number. The
 * repeat summary joins localized day names and collapses a full weekday, weekend or whole-week set
 * into a single label.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.Timer;
import com.quavidex.cshine.ble.TimeUtil;
import com.quavidex.cshine.weidge.SwitchView;
import com.swipe.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class TimingAdapter extends RecyclerView.Adapter<TimingAdapter.ViewHolder> {
    private static final String TAG = TimingAdapter.class.getSimpleName();
    /**
     * The adapter keeps its own list. setData copies entries in, so later changes to the caller's
     * list do not show until setData is called again.
     */
    private ArrayList<Timer> times = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    private final String[] weeks;

    private String WEEKDAY;
    private String WEEKEND;
    private String EVERYDAY;

    public TimingAdapter(Context context) {
        this.mContext = context;
        weeks = this.mContext.getResources().getStringArray(R.array.week);
        // Reference strings for collapsing the repeat summary. They use the same separator and day
        // order as the binding loop, so the equality checks only match when the array names equal
        // these single-day strings.
        WEEKDAY = this.mContext.getString(R.string.monday) + "、" + this.mContext.getString(R.string.tuesday) + "、" + this.mContext.getString(R.string.wednesday) + "、" + this.mContext.getString(R.string.thursday) + "、" + this.mContext.getString(R.string.friday);
        WEEKEND = this.mContext.getString(R.string.saturday) + "、" + this.mContext.getString(R.string.sunday);
        EVERYDAY = this.mContext.getString(R.string.monday) + "、" + this.mContext.getString(R.string.tuesday) + "、" + this.mContext.getString(R.string.wednesday) + "、" + this.mContext.getString(R.string.thursday) + "、" + this.mContext.getString(R.string.friday) + "、" + this.mContext.getString(R.string.saturday) + "、" + this.mContext.getString(R.string.sunday);
    }

    public void setData(List<Timer> data) {
        times.clear();
        times.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_timing, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Timer timer = times.get(position);
        // Listeners are reattached on every bind because recycled holders keep their previous
        // row's handlers. The lambdas capture this bind's position and timer.
        holder.swipe.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position);
            }
        });
        holder.smMenuViewRight.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemDelete(timer.getNum());
                // The swipe menu closes after the delete is reported. With no listener set, the
                // menu stays open.
                holder.swipe.smoothCloseMenu(0);
            }
        });
        // Only minutes are zero-padded: hour 7 and minute 5 show as 7:05.
        holder.tvTime.setText(timer.getHour() + ":" + (timer.getMinute() < 10 ? ("0" + timer.getMinute()) : timer.getMinute()));
        holder.switchview.setOpened(timer.isOnoff());
        holder.switchview.setOnClickListener(v -> {
            if (null != listener) {
                // Passes the switch state as read when the tap is handled.
                listener.clockOnOrOff(position, holder.switchview.isOpened());
            }
        });
        if (timer.isOnlyOnce()) {
            holder.tvWeek.setText(mContext.getString(R.string.only_once));
        } else {
            TimeUtil.DayOfWeek[] dayofweek = timer.getDayofweek();
            String dayStr = "";
            // Each DayOfWeek value indexes the weeks array directly, so values must lie within its
            // bounds. The first name starts the string and later names are appended after the
            // separator.
            for (int i = 0; i < dayofweek.length; i++) {
                if (TextUtils.isEmpty(dayStr)) {
                    if (dayofweek[i].getValue() == 6) {
                        dayStr = weeks[6];
                    } else {
                        dayStr = weeks[dayofweek[i].getValue()];
                    }
                } else {
                    if (dayofweek[i].getValue() == 6) {
                        dayStr = dayStr + "、" + weeks[6];
                    } else {
                        dayStr = dayStr + "、" + weeks[dayofweek[i].getValue()];
                    }
                }
            }

            // For example, Monday to Friday in order collapse to the working-day label, while any
            // other order or subset keeps the joined names.
            if (dayStr.equals(WEEKDAY)) {
                dayStr = mContext.getResources().getString(R.string.working_day);
            } else if (dayStr.equals(WEEKEND)) {
                dayStr = mContext.getResources().getString(R.string.weekend);
            } else if (dayStr.equals(EVERYDAY)) {
                dayStr = mContext.getResources().getString(R.string.every_day);
            }

            // An empty day list falls back to the only-once label, the same as a one-off timer.
            if (TextUtils.isEmpty(dayStr)) {
                holder.tvWeek.setText(mContext.getString(R.string.only_once));
            } else {
                holder.tvWeek.setText(dayStr);
            }

        }
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_week)
        TextView tvWeek;
        @BindView(R.id.switchview)
        SwitchView switchview;
        @BindView(R.id.swipe_layout)
        SwipeHorizontalMenuLayout swipe;
        @BindView(R.id.smMenuViewRight)
        RelativeLayout smMenuViewRight;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemDelete(int num);

        void onItemClick(int position);

        void clockOnOrOff(int position, boolean isOpen);
    }
}
