package com.quavidex.cshine.fragment;

import android.os.Bundle;

import com.quavidex.cshine.R;

public class RhythmFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_rhythm;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
    }

    public void startRecording() {
    }

    public byte getRhythmType() {
        return 0;
    }
}
