package com.quavidex.cshine.dialog;

import androidx.fragment.app.DialogFragment;

public class CountDownFragment extends DialogFragment {

    public void setCountDown(String countDown) {
    }

    public void setSwitchOpen(boolean switchOpen) {
    }

    public void setConfirmListener(OnConfirmListener listener) {
    }

    public interface OnConfirmListener {
        void onConfirm(boolean isSwitchOpen, int hour, int minute);
    }
}
