/*
 * Dialog for setting a countdown. The host passes the current label and switch state through
 * setters, and onViewCreated copies them into the switch and the hour and minute pickers. Confirm
 * hands the switch state and the picked time to the listener and then closes; Cancel closes
 * without calling the listener.
 */
package com.quavidex.cshine.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.SwitchView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Countdown picker: an on/off switch and hours and minutes. The host calls the setters right
 * after show(), before the view exists, so their values are kept and applied to the view.
 */
public class CountDownFragment extends DialogFragment {
    /**
     * Matches the first time in the label: one or two hour digits, a colon, then two minute
     * digits. For example, "1:05" gives hour 1 and minute 5.
     */
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");

    private String countDown;
    private boolean switchOpen;
    private OnConfirmListener listener;
    private SwitchView switchView;
    private NumberPicker pickerHour;
    private NumberPicker pickerMinute;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_count_down, container, false);
        // The title feature is removed here, before the dialog's content is set, because the
        // feature request has to come first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        switchView = rootView.findViewById(R.id.switchview);
        pickerHour = rootView.findViewById(R.id.picker_hour);
        pickerMinute = rootView.findViewById(R.id.picker_minute);
        // The pickers start at their default minimum of 0, so hours run 0..23 and minutes 0..59.
        pickerHour.setMaxValue(23);
        pickerMinute.setMaxValue(59);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Without a listener, Confirm only closes the dialog.
            if (listener != null) {
                listener.onConfirm(switchView.isOpened(), pickerHour.getValue(), pickerMinute.getValue());
            }
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so the views exist and the values stored by the setters
        // can be applied.
        switchView.setOpened(switchOpen);
        // A running countdown's label holds its time as HH:MM; the default label holds none.
        Matcher matcher = TIME.matcher(countDown == null ? "" : countDown);
        // If the label holds no time, the pickers keep their initial 0:00.
        if (matcher.find()) {
            pickerHour.setValue(Integer.parseInt(matcher.group(1)));
            pickerMinute.setValue(Integer.parseInt(matcher.group(2)));
        }
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public void setSwitchOpen(boolean switchOpen) {
        this.switchOpen = switchOpen;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(boolean isSwitchOpen, int hour, int minute);
    }
}
