package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavidex.cshine.bean.Timer;

/**
 * Edits a timer: the add screen, filled in from the timer, saving under its clock number.
 */
public class TimingEditActivity extends TimingAddActivity {

    public static void startActivity(Activity context, int requestCode, Timer timer) {
        Intent intent = new Intent(context, TimingEditActivity.class);
        intent.putExtra("data_timing_edit", timer);
        context.startActivityForResult(intent, requestCode);
    }
}
