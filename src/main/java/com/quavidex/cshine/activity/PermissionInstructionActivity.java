/*
 * Consent sits behind the switch. Agreeing with the switch off only shows a toast and keeps the
 * screen open. Agreeing with it on records the consent through SharePreferecnceUtils and replaces
 * this screen with SplashActivity.
 */
package com.quavidex.cshine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.SetPromptInstance;
import com.quavidex.cshine.utils.SharePreferecnceUtils;
import com.quavidex.cshine.utils.ToastUI;
import com.quavidex.cshine.weidge.SwitchView;

/**
 * First-start consent: the user reads why the app needs its permissions, ticks the agreement
 * switch and agrees. Agreeing stores the consent and goes back through the splash, which then asks
 * for the permissions; disagreeing leaves the app.
 */
public class PermissionInstructionActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_readandagree)
    TextView tvReadandagree;
    @BindView(R.id.switchview)
    SwitchView mSwitchView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PermissionInstructionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission_instruction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        // SetPromptInstance fills the read-and-agree text view; what the text shows is decided
        // there.
        new SetPromptInstance(this).setPrompt(tvReadandagree);
    }

    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // The switch is read at the moment of the click, not when it is toggled.
                if (!mSwitchView.isOpened()) {
                    ToastUI.showShort(R.string.please_agree_first);
                    return;
                }
                // The consent is stored before SplashActivity starts, so the splash already sees
                // it. Finishing here keeps this screen off the back stack.
                SharePreferecnceUtils.setPermissionConfirm();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                break;
            case R.id.btn_disagree:
                // Nothing is stored, so the consent flag stays unset.
                finish();
                break;
        }
    }
}
