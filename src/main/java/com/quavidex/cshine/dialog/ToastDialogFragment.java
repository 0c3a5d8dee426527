/*
 * Base class for tip dialogs. onCreateView binds the views and shows the text from getTip(), and
 * the done button closes the dialog. Subclasses change the text by overriding getTip, and add
 * actions by overriding onViewClicked and calling super.
 */
package com.quavidex.cshine.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;

/**
 * Tip dialog with a done button. Callers pass the text under the "intent_toast_tip" argument.
 */
public class ToastDialogFragment extends DialogFragment {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_tip_done)
    TextView tvTipDone;

    private Unbinder bind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_toast, container, false);
        bind = ButterKnife.bind(this, rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog does not close the tip; the done button does.
        getDialog().setCanceledOnTouchOutside(false);
        tvTip.setText(getTip());
        return rootView;
    }

    protected String getTip() {
        return getArguments().getString(Constants.INTENT_TOAST_TIP);
    }

    @OnClick(R.id.tv_tip_done)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings that ButterKnife made in onCreateView.
        bind.unbind();
    }
}
