/*
 * Shows a short tip dialog with no title and a transparent background, and closes it on its own
 * after one second. The text comes from the INTENT_TOAST_TIP argument. The timer subscription is
 * kept so that onDismiss can cancel it when the dialog closes early, and the view binding is
 * released in onDestroy.
 */
package com.quavidex.cshine.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ToastNoDoneDialogFragment extends DialogFragment {

    @BindView(R.id.tv_tip)
    TextView tvTip;

    private Disposable subscribe;
    private Unbinder bind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_toast_no_done, container, false);
        bind = ButterKnife.bind(this, rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));

        // Arguments must be set before show. With none, getArguments() returns null and this line
        // throws.
        String message = getArguments().getString(Constants.INTENT_TOAST_TIP);
        tvTip.setText(message);

        // Dismiss automatically after one second
        subscribe = Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(aLong -> dismissAllowingStateLoss());

        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing stops the pending timer, so it cannot call dismiss again on a dialog that has
        // already closed.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tvTip binding made in onCreateView.
        bind.unbind();
    }

}
