package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.Timer;

import java.util.ArrayList;
import java.util.List;

public class TimingAddActivity extends BaseActivity {

    public static void startActivity(Activity context, int requestCode, List<Timer> timers) {
        Intent intent = new Intent(context, TimingAddActivity.class);
        intent.putExtra("data_timing_add", new ArrayList<>(timers));
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timing_add;
    }
}
