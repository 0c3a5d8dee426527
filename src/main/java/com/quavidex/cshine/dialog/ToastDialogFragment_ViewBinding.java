/*
 * Binds a ToastDialogFragment to its inflated view: the constructor fills tvTip and tvTipDone by
 * view id and sends clicks on the done view to onViewClicked, and unbind reverses each step. The
 * done view is kept in its own field so that unbind can detach its listener after the fragment's
 * fields are cleared.
 */
package com.quavidex.cshine.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class ToastDialogFragment_ViewBinding implements Unbinder {
    private ToastDialogFragment target;

    private View tvTipDoneView;

    @UiThread
    public ToastDialogFragment_ViewBinding(final ToastDialogFragment target, View source) {
        this.target = target;

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        // One lookup serves both the field cast and the click listener. A missing id fails here,
        // and the error carries the quoted description.
        View view = Utils.findRequiredView(source, R.id.tv_tip_done, "field 'tvTipDone' and method 'onViewClicked'");
        target.tvTipDone = Utils.castView(view, R.id.tv_tip_done, "field 'tvTipDone'", TextView.class);
        tvTipDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ToastDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;
        target.tvTipDone = null;

        tvTipDoneView.setOnClickListener(null);
        tvTipDoneView = null;
    }
}
