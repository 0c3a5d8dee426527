package com.quavidex.cshine.dialog;

import com.quavidex.cshine.R;
import com.quavidex.cshine.utils.Constants;

/**
 * "<name> disconnected" tip; the name comes under the "intent_disconnect_name" argument. Done
 * closes it and calls the done listener.
 */
public class DisconnectTipDialogFragment extends ToastDialogFragment {
    private OnDoneListener doneListener;

    @Override
    protected String getTip() {
        return getString(R.string.device_disconnected, getArguments().getString(Constants.INTENT_DISCONNECT_NAME));
    }

    @Override
    public void onViewClicked() {
        super.onViewClicked();
        if (doneListener != null) doneListener.onDone();
    }

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
