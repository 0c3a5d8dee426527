package com.quavidex.cshine.activity;

import android.content.Context;
import android.content.Intent;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.GroupBean;

public class GroupInfoActivity extends BaseActivity {

    public static void startActivity(Context context, boolean edit, GroupBean groupBean) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("intent_group_detail", groupBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_info;
    }
}
