package com.quavidex.cshine.fragment;

import android.os.Bundle;

import com.quavidex.cshine.R;

public class WhiteColorFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_white_color;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
    }
}
