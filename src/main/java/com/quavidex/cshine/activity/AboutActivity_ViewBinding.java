/*
 * Connects AboutActivity to its layout. The constructor looks up four views into the activity's
 * fields and attaches debouncing click listeners to four more views, each of which forwards to
 * onViewClicked; unbind reverses both steps. The one-argument constructor searches the window's
 * decor view. The lookup helpers throw if a required id is missing or has the wrong type. The
 * listener views are kept in fields so unbind can detach them.
 */
package com.quavidex.cshine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewRlUserAgreement;

  private View viewRlPrivacyPolicy;

  private View viewLayLeft;

  private View viewRlVersion;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
    // Each of the four click rows is found, remembered for unbind, and given a listener that
    // passes the clicked view on, so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onViewClicked'");
    viewRlUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "method 'onViewClicked'");
    viewRlPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    viewLayLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onViewClicked'");
    viewRlVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops them from pointing at views after unbinding.
    target.layRoot = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.mTvNew = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    viewRlUserAgreement.setOnClickListener(null);
    viewRlUserAgreement = null;
    viewRlPrivacyPolicy.setOnClickListener(null);
    viewRlPrivacyPolicy = null;
    viewLayLeft.setOnClickListener(null);
    viewLayLeft = null;
    viewRlVersion.setOnClickListener(null);
    viewRlVersion = null;
  }
}
