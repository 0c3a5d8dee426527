package com.quavidex.cshine.dialog;

import com.quavidex.cshine.R;

/**
 * Tip shown when the light already holds three timers.
 */
public class TimingToastFragment extends ToastDialogFragment {

    @Override
    protected String getTip() {
        return getString(R.string.timing_max);
    }
}
