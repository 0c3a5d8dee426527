/*
 * One screen serves any page. The caller passes a title and a URL through startActivity, the title
 * goes into the bar, the URL is loaded into the WebView, and the back area closes the screen.
 */
package com.quavidex.cshine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.cshine.R;

/**
 * Shows the user agreement or the privacy policy page in a WebView.
 */
public class PrivacyAgreementActivity extends BaseActivity {
    /**
     * These keys are private, so startActivity is the only way shown here to fill them.
     */
    private static final String INTENT_TITLE = "intent_title";
    private static final String INTENT_URL = "intent_url";

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyAgreementActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        tvTitle.setText(getIntent().getStringExtra(INTENT_TITLE));
        // Links inside the page stay in this WebView instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Loaded after the client is set, so the client is already in place for the first page.
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    @OnClick(R.id.lay_left)
    public void onClick(View view) {
        finish();
    }
}
