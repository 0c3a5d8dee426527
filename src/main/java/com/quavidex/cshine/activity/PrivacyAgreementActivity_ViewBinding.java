/*
 * Binds PrivacyAgreementActivity's WebView, root layout and title text into the activity's fields,
 * and sends clicks on the left header area to its onClick. unbind clears those fields and the
 * listener, and throws if it is called twice.
 */
package com.quavidex.cshine.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class PrivacyAgreementActivity_ViewBinding implements Unbinder {
  private PrivacyAgreementActivity target;

  private View layLeftView;

  public PrivacyAgreementActivity_ViewBinding(PrivacyAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyAgreementActivity_ViewBinding(final PrivacyAgreementActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Looked up as a plain View because only its click is bound, not a field. If lay_left is
    // missing, findRequiredView throws rather than returning null.
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onClick'");
    layLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyAgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.layRoot = null;
    target.tvTitle = null;

    // Removing the listener needs this stored reference, because the activity holds no field for
    // this view.
    layLeftView.setOnClickListener(null);
    layLeftView = null;
  }
}
