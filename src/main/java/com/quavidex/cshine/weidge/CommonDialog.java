/*
 * A confirm-style dialog fragment, configured through chained setters that store resource ids and
 * click listeners. show adds it to a FragmentManager. onCreateView inflates the layout and applies
 * the stored values, hiding the title and each button whose id is 0. The setters only take effect
 * if called before the view is created, because their fields are read once there. A button click
 * runs only the listener that was given, and nothing here dismisses the dialog on click.
 */
package com.quavidex.cshine.weidge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavidex.cshine.R;

public class CommonDialog extends DialogFragment {

    private int titleResId = 0;
    private int messageResId = 0;
    private int positiveResId;
    private int negativeResId;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvNegative;
    private TextView tvPositive;

    /**
     * This value is passed to setCancelable, so false, the default, also blocks the back key, not
     * only touches outside the dialog.
     */
    private boolean mCanceledOnTouchOutside = false;

    public CommonDialog setTitle(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public CommonDialog setMessage(int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public CommonDialog setNegativeButton(int negativeResId, View.OnClickListener listener) {
        this.negativeResId = negativeResId;
        this.negativeListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(int positiveResId, View.OnClickListener listener) {
        this.positiveResId = positiveResId;
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Skips adding again while this instance is added, which covers its dialog showing; the add
     * runs at once, so a second call sees it. commitNowAllowingStateLoss allows showing after the
     * host saved state, but the dialog is then not restored with it.
     */
    public void show(FragmentManager fm) {
        if (!isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, "CommonDialog");
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, as after a rotation, it has lost its texts and listeners; its
        // host shows a new one.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Does nothing unless the dialog is showing, so a dismiss before show, or a second
        // dismiss, has no effect.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_common, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvTitle = rootView.findViewById(R.id.tv_title);
        tvMessage = rootView.findViewById(R.id.tv_message);
        tvNegative = rootView.findViewById(R.id.tv_negative);
        tvPositive = rootView.findViewById(R.id.tv_positive);

        setCancelable(mCanceledOnTouchOutside);

        if (titleResId != 0) {
            tvTitle.setText(titleResId);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (messageResId != 0) {
            // With an id of 0 the message view keeps whatever text the layout gives it; unlike the
            // title, it is not hidden.
            tvMessage.setText(messageResId);
        }

        if (negativeResId != 0) {
            tvNegative.setText(negativeResId);
            tvNegative.setOnClickListener(negativeListener);
        } else {
            tvNegative.setVisibility(View.GONE);
        }

        if (positiveResId != 0) {
            tvPositive.setText(positiveResId);
            tvPositive.setOnClickListener(positiveListener);
        } else {
            tvPositive.setVisibility(View.GONE);
        }

        return rootView;
    }
}
