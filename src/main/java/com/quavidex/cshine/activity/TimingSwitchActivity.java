/*
 * Lets the user pick an on or an off option and returns the pick to the launching activity as a
 * boolean result. startActivity passes the current value as an extra, initView checks the matching
 * row, and row taps move the check mark and update isOpen. Both the title's left button and the
 * back key send isOpen back with RESULT_OK and finish. finishByDisconnect reports true once
 * BleManager holds no group.
 */
package com.quavidex.cshine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.manager.BleManager;

public class TimingSwitchActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_open)
    ImageView imgOpen;
    @BindView(R.id.img_close)
    ImageView imgClose;

    /**
     * Current choice, seeded from the launch extra. Row taps change only this field, and the
     * caller sees it only when the screen closes.
     */
    private boolean isOpen;

    /**
     * Opens with request code REQUEST_SWITCH, so the caller reads the choice in onActivityResult
     * under the "switch" key.
     */
    public static void startActivity(Activity context, boolean isOpen) {
        Intent intent = new Intent(context, TimingSwitchActivity.class);
        intent.putExtra(Constants.DATA_SWITCH, isOpen);
        context.startActivityForResult(intent, Constants.REQUEST_SWITCH);
    }

    @Override
    public boolean finishByDisconnect() {
        return BleManager.getInstance().getGroup() == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.light_switch));

        // Defaults to true when the extra is absent, so a launch without the flag checks the open
        // row.
        isOpen = getIntent().getBooleanExtra(Constants.DATA_SWITCH, true);
        if (isOpen) {
            imgOpen.setImageResource(R.mipmap.scan_device_selected);
        } else {
            imgClose.setImageResource(R.mipmap.scan_device_selected);
        }
    }

    @OnClick({R.id.lay_left, R.id.rl_open, R.id.rl_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_left:
                Intent intent = new Intent();
                intent.putExtra(Constants.DATA_SWITCH, isOpen);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_open:
                imgOpen.setImageResource(R.mipmap.scan_device_selected);
                // Resource id 0 removes the image, so after any tap exactly one of the two rows
                // carries the check mark.
                imgClose.setImageResource(0);
                isOpen = true;
                break;
            case R.id.rl_close:
                imgClose.setImageResource(R.mipmap.scan_device_selected);
                imgOpen.setImageResource(0);
                isOpen = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the left button, so both exits report the current choice as RESULT_OK and
        // no path returns a cancel.
        Intent intent = new Intent();
        intent.putExtra(Constants.DATA_SWITCH, isOpen);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_timing_switch;
    }
}
