package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavidex.cshine.bean.Timer;
import com.quavidex.cshine.utils.Constants;

/**
 * Edits a timer: the add screen, filled in from the timer, saving under its clock number.
 */
public class TimingEditActivity extends TimingAddActivity {

    public static void startActivity(Activity context, int requestCode, Timer timer) {
        Intent intent = new Intent(context, TimingEditActivity.class);
        intent.putExtra(Constants.DATA_TIMING_EDIT, timer);
        context.startActivityForResult(intent, requestCode);
    }
}
