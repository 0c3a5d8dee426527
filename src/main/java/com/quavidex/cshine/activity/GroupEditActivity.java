package com.quavidex.cshine.activity;

import com.quavidex.cshine.R;

public class GroupEditActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_group_edit;
    }
}
