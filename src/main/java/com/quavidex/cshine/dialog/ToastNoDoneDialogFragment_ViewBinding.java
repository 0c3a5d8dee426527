/*
 * Binds the single tvTip field of ToastNoDoneDialogFragment by view id, and fails with the field
 * description if the layout lacks it. unbind clears the field and nulls target, so a second call
 * throws IllegalStateException.
 */
package com.quavidex.cshine.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class ToastNoDoneDialogFragment_ViewBinding implements Unbinder {
    private ToastNoDoneDialogFragment target;

    @UiThread
    public ToastNoDoneDialogFragment_ViewBinding(final ToastNoDoneDialogFragment target, View source) {
        this.target = target;

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToastNoDoneDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;
    }
}
