package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.Timer;

public class TimingEditActivity extends BaseActivity {

    public static void startActivity(Activity context, int requestCode, Timer timer) {
        Intent intent = new Intent(context, TimingEditActivity.class);
        intent.putExtra("data_timing_edit", timer);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timing_add;
    }
}
