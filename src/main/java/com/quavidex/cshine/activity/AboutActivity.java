/*
 * Shows the about screen: the app version, a marker that is visible only when the application
 * holds a download URL, and rows that open that download, the privacy policy or the user
 * agreement, or close the screen. ButterKnife binds the views in the base class onCreate before
 * initUI reads them. All clicks go through one handler that switches on the view id.
 */
package com.quavidex.cshine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;
import com.quavidex.cshine.SLSApplication;
import com.quavidex.cshine.utils.AppUtils;
import com.quavidex.cshine.utils.Constants;

/**
 * about us
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_new)
    TextView mTvNew;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false is the isDarkFont flag; on API 23 and later layRoot is padded down by the status
        // bar height so its content clears the translucent bar.
        initTitle(layRoot, false);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.about);
        tvVersion.setText(AppUtils.getVersion());
        // A null or empty URL hides the new-version marker, and the same check decides whether the
        // version row does anything.
        if (TextUtils.isEmpty(SLSApplication.getInstance().getApkUrl())) {
            mTvNew.setVisibility(View.GONE);
        } else {
            mTvNew.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_version, R.id.lay_left, R.id.rl_privacy_policy, R.id.rl_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_version:
                String apkUrl = SLSApplication.getInstance().getApkUrl();
                // With no URL the click does nothing. When Constants.LANG_ZH is set, the stored
                // URL is opened; otherwise the fixed Constants.APK_URL is opened, so the stored
                // value then only decides whether anything opens.
                if (!TextUtils.isEmpty(apkUrl)) {
                    if (Constants.LANG_ZH) {
                        AppUtils.openUrlWithBrowser(mContext, apkUrl);
                    } else {
                        AppUtils.openUrlWithBrowser(mContext, Constants.APK_URL);
                    }
                }
                break;
            case R.id.rl_privacy_policy:
                // Both policy rows open the same activity and differ only in their title and URL
                // string resources.
                PrivacyAgreementActivity.startActivity(this, getString(R.string.privacy_policy), getString(R.string.url_privacy));
                break;
            case R.id.rl_user_agreement:
                PrivacyAgreementActivity.startActivity(this, getString(R.string.user_agreement), getString(R.string.url_user));
                break;
            case R.id.lay_left:
                finish();
                break;
        }
    }
}
