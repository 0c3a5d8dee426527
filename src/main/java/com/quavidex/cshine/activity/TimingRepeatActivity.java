/*
 * The picked days are kept in a seven-flag array indexed by day, filled from the incoming list and
 * replaced by the adapter's listener on each change. Both the back arrow and system back turn the
 * flags into an ascending list and leave with RESULT_OK, so the caller always receives a result.
 */
package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.adapter.WeekAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a timer's repeat days (0 Monday .. 6 Sunday). Leaving returns them under "data_repeat",
 * and "data_repeat_onlyonce" when none is picked.
 */
public class TimingRepeatActivity extends BaseActivity {
    private final boolean[] selected = new boolean[7];

    public static void startActivity(Activity context, List<Integer> days) {
        Intent intent = new Intent(context, TimingRepeatActivity.class);
        intent.putExtra(Constants.DATA_REPEAT, new ArrayList<>(days));
        context.startActivityForResult(intent, Constants.REQUEST_REPEAT);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timing_repeat;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.repeat);
        List<Integer> days = (List<Integer>) getIntent().getSerializableExtra(Constants.DATA_REPEAT);
        // Each incoming day must be between 0 and 6, the valid indexes of selected.
        for (int day : days) selected[day] = true;
        RecyclerView rvRepeat = findViewById(R.id.rv_repeat);
        rvRepeat.setLayoutManager(new LinearLayoutManager(this));
        WeekAdapter adapter = new WeekAdapter(this, getResources().getStringArray(R.array.week), days);
        // Copies the first seven entries of the array the adapter passes, so that array must hold
        // at least seven.
        adapter.setListener(positions -> System.arraycopy(positions, 0, selected, 0, selected.length));
        rvRepeat.setAdapter(adapter);
        findViewById(R.id.lay_left).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day = 0; day < selected.length; day++) {
            // Days come back in ascending order whatever order they were picked in: picking 6 and
            // then 0 returns [0, 6].
            if (selected[day]) days.add(day);
        }
        Intent intent = new Intent();
        intent.putExtra(Constants.DATA_REPEAT, days);
        // True exactly when no day is picked. TimingAddActivity reads only the list and treats an
        // empty list the same way.
        intent.putExtra(Constants.DATA_REPEAT_ONLYONCE, days.isEmpty());
        setResult(RESULT_OK, intent);
        finish();
    }
}
