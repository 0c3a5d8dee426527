/*
 * Editing state lives in the two pickers and in num, days and isOpen, and showChoices displays the
 * last two. Repeat days and the action are picked in TimingRepeatActivity and
 * TimingSwitchActivity, and their results come back through onActivityResult. Save converts the
 * days and sends everything to the light in one setAlarmOn call, then returns RESULT_OK. An edit
 * intent carries the timer itself, while an add intent carries the light's existing timers.
 */
package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.ble.TimeUtil;
import com.quavidex.cshine.bean.Timer;
import com.quavidex.cshine.manager.BleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a timer, or edits one (TimingEditActivity): its time, repeat days and action. Saving sends
 * the alarm; TimingActivity reads the alarms again when it resumes.
 */
public class TimingAddActivity extends BaseActivity {
    private NumberPicker pickerHour;
    private NumberPicker pickerMinute;
    private TextView tvRepeat;
    private TextView tvSwitch;
    private int num;
    /**
     * An empty list means the timer fires once. isOpen starts true, so a new timer switches the
     * light on.
     */
    private ArrayList<Integer> days = new ArrayList<>();
    private boolean isOpen = true;

    public static void startActivity(Activity context, int requestCode, List<Timer> timers) {
        Intent intent = new Intent(context, TimingAddActivity.class);
        intent.putExtra(Constants.DATA_TIMING_ADD, new ArrayList<>(timers));
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timing_add;
    }

    @Override
    public boolean finishByDisconnect() {
        // This gives the base class's finish-on-disconnect decision. The result is true only while
        // BleManager holds no group.
        return BleManager.getInstance().getGroup() == null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        pickerHour = findViewById(R.id.picker_hour);
        pickerMinute = findViewById(R.id.picker_minute);
        tvRepeat = findViewById(R.id.tv_repeat);
        tvSwitch = findViewById(R.id.tv_switch);
        // The minimums stay at the NumberPicker default of 0, giving 0 to 23 hours and 0 to 59
        // minutes.
        pickerHour.setMaxValue(23);
        pickerMinute.setMaxValue(59);
        Timer timer = (Timer) getIntent().getSerializableExtra(Constants.DATA_TIMING_EDIT);
        if (timer == null) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.add_timing);
            // The new timer takes the lowest clock number the light's timers leave free.
            List<Timer> timers = (List<Timer>) getIntent().getSerializableExtra(Constants.DATA_TIMING_ADD);
            // This is one pass: num goes up each time a timer's number equals it. Numbers 0, 1, 2
            // in that order give 3, and numbers 0, 2 give 1. The result is the lowest free number
            // when the list is in ascending order.
            for (Timer used : timers) {
                if (used.getNum() == num) num++;
            }
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_timing);
            num = timer.getNum();
            pickerHour.setValue(timer.getHour());
            pickerMinute.setValue(timer.getMinute());
            // Days are kept as the integers from DayOfWeek.getValue, the same indexes that
            // showChoices uses into the week array.
            for (TimeUtil.DayOfWeek day : timer.getDayofweek()) days.add(day.getValue());
            isOpen = timer.isOpen();
        }
        showChoices();
        findViewById(R.id.lay_left).setOnClickListener(v -> finish());
        findViewById(R.id.rl_repeat).setOnClickListener(v -> TimingRepeatActivity.startActivity(this, days));
        findViewById(R.id.rl_switch).setOnClickListener(v -> TimingSwitchActivity.startActivity(this, isOpen));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void showChoices() {
        String[] weeks = getResources().getStringArray(R.array.week);
        StringBuilder repeat = new StringBuilder();
        // Days are shown in list order, joined by single spaces: [0, 2] gives the first and third
        // names of the week array.
        for (int day : days) repeat.append(repeat.length() == 0 ? "" : " ").append(weeks[day]);
        tvRepeat.setText(days.isEmpty() ? getString(R.string.only_once) : repeat.toString());
        tvSwitch.setText(isOpen ? R.string.switch_on : R.string.switch_off);
    }

    private void save() {
        TimeUtil.DayOfWeek[] week = new TimeUtil.DayOfWeek[days.size()];
        for (int i = 0; i < week.length; i++) week[i] = TimeUtil.DayOfWeek.valueof(days.get(i));
        // No repeat day means the timer fires only once.
        BleManager.getInstance().setAlarmOn((byte) num, (byte) pickerHour.getValue(), (byte) pickerMinute.getValue(),
                (byte) 0, week, isOpen, days.isEmpty());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current choices as they were, and a missing
        // switch extra defaults to on.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == Constants.REQUEST_REPEAT) {
            days = (ArrayList<Integer>) data.getSerializableExtra(Constants.DATA_REPEAT);
        } else if (requestCode == Constants.REQUEST_SWITCH) {
            isOpen = data.getBooleanExtra(Constants.DATA_SWITCH, true);
        }
        showChoices();
    }
}
