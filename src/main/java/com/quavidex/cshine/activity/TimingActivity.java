/*
 * Screen that lists the alarm timers stored on the connected light, with a cap of three. Each
 * resume asks BleManager to read the alarms. The reply arrives as a MSG_EVENT_READ_CLOCK event,
 * whose Light value rebuilds the timers list; that list drives the adapter, the empty-state text
 * and the add button. Adapter callbacks send delete, enable and disable commands through
 * BleManager, and a deletion also updates the list locally.
 */
package com.quavidex.cshine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.adapter.TimingAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.bean.Timer;
import com.quavidex.cshine.ble.TimeUtil;
import com.quavidex.cshine.dialog.TimingToastFragment;
import com.quavidex.cshine.manager.BleManager;
import com.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimingActivity extends BaseActivity implements TimingAdapter.OnItemClickListener {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_empty_timing)
    TextView tvNoTiming;
    @BindView(R.id.rv_timing)
    SwipeMenuRecyclerView rvTiming;
    @BindView(R.id.tv_add_timing)
    TextView tvAddTiming;
    TimingAdapter timingAdapter;

    /**
     * Filled only from read events and shortened by deletions. It is passed to the adapter again
     * after each change.
     */
    private List<Timer> timers;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TimingActivity.class));
    }

    public TimingActivity() {
        timers = new ArrayList<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timing;
    }

    @Override
    public boolean finishByDisconnect() {
        return BleManager.getInstance().getGroup() == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after 100 ms on RxJava's computation scheduler, because timer is not moved to the
        // main thread. The results come back through onEvent.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> BleManager.getInstance().readAlarm());
    }

    private void initUI() {
        tvTitle.setText(R.string.timing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTiming.setLayoutManager(layoutManager);// 布局管理器。
        rvTiming.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        timingAdapter = new TimingAdapter(this);
        rvTiming.setAdapter(timingAdapter);
        timingAdapter.setListener(this);

        if (timers.size() == 3) {
            tvAddTiming.setEnabled(false);
        }

        timingAdapter.setData(timers);
    }


    @OnClick({R.id.lay_left, R.id.tv_add_timing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_left:
                finish();
                break;
            case R.id.tv_add_timing:
                // At the three-timer cap, a toast fragment is shown instead of opening the add
                // screen.
                if (timers.size() == 3) {
                    new TimingToastFragment().show(getSupportFragmentManager(), "");
                    return;
                }
                TimingAddActivity.startActivity(this, Constants.REQUEST_TIMING_ADD, timers);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes into timers, so it has to match the order the adapter was last
        // given.
        TimingEditActivity.startActivity(this, Constants.REQUEST_TIMING_EDIT, timers.get(position));
    }

    @Override
    public void onItemDelete(int num) {
        // The delete command is sent before the local list changes. The cast keeps only the low
        // eight bits of num.
        BleManager.getInstance().deleteAlarm(((byte) num));
        for (Timer timer : timers) {
            if (num == timer.getNum()) {
                timers.remove(timer);
                // Leaving the loop right after remove is required, because advancing the for-each
                // iterator after that change would throw ConcurrentModificationException. If no
                // timer has this number, the list stays unchanged.
                break;
            }
        }
        timingAdapter.setData(timers);
        timingAdapter.notifyDataSetChanged();
        tvNoTiming.setVisibility(timers.size() == 0 ? View.VISIBLE : View.GONE);
        tvAddTiming.setEnabled(timers.size() < 3);
    }

    @Override
    public void clockOnOrOff(int position, boolean enabled) {
        Timer timer = timers.get(position);
        // Enabling sends the whole stored setting again, with a literal 0 as the fourth argument.
        // Disabling needs only the timer number.
        if (enabled) {
            BleManager.getInstance()
                    .setAlarmOn((byte) timer.getNum(),
                            (byte) timer.getHour(),
                            (byte) timer.getMinute(),
                            (byte) 0,
                            timer.getDayofweek(),
                            timer.isOpen(),
                            timer.isOnlyOnce());
        } else {
            BleManager.getInstance()
                    .setAlarmOff(
                            (byte) timer.getNum());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        switch (event.message) {
            case Constants.MSG_EVENT_READ_CLOCK:
                Timer timer;
                byte week;
                // Each read replaces the list entirely, and the new timers follow the map's
                // iteration order.
                timers.clear();
                Light light = ((Light) event.value);
                for (Map.Entry<Integer, Light.Clock> entry : light.getClocks().entrySet()) {
                    Light.Clock clock = entry.getValue();
                    week = clock.getWeek();
                    // The raw week byte is used twice: its low seven bits become the day array,
                    // and its 0x80 bit becomes the last argument. A count-down action equal to 1
                    // becomes the fourth argument.
                    timer = new Timer(clock.getNumber(),
                            clock.getHour(),
                            clock.getMinute(),
                            getWeeks(clock.getWeek()),
                            clock.getCountDownAction() == 1,
                            clock.isEnable(),
                            (week & 0x80) != 0);
                    timers.add(timer);
                }
                timingAdapter.setData(timers);
                tvNoTiming.setVisibility(timers.size() == 0 ? View.VISIBLE : View.GONE);
                // The cap of three, as in initUI, once the light's timers are known.
                tvAddTiming.setEnabled(timers.size() < 3);
                break;
        }
    }

    /**
     * Bit i, for i from 0 to 6, adds TimeUtil.DayOfWeek.valueof(i) in ascending order. For
     * example, week 0x05 has bits 0 and 2 set and yields [valueof(0), valueof(2)]. A week of 0, or
     * of only 0x80, yields an empty array.
     */
    private TimeUtil.DayOfWeek[] getWeeks(byte week) {
        ArrayList<TimeUtil.DayOfWeek> dayOfWeeks = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if ((week & (1 << i)) != 0) {
                dayOfWeeks.add(TimeUtil.DayOfWeek.valueof(i));
            }
        }
        TimeUtil.DayOfWeek[] weeks = new TimeUtil.DayOfWeek[dayOfWeeks.size()];
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = dayOfWeeks.get(i);
        }
        return weeks;
    }
}
