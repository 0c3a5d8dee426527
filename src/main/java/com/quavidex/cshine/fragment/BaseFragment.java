/*
 * Base class for the app's fragments: it inflates the layout named by getContentViewId, binds
 * views, and runs the subclass's initAllMembersData. It then reports visibility through
 * onShowFragment and registers with the default EventBus. View creation, hide/show changes and the
 * user-visible hint all update isShow and call onShowFragment together, so subclasses can refresh
 * whenever visibility flips. onDestroy marks the fragment destroyed, releases the bindings and
 * unregisters from EventBus.
 */
package com.quavidex.cshine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.cshine.activity.BaseActivity;
import com.quavidex.cshine.bean.EventBusMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity mBaseActivity;
    protected Context mContext;

    private Unbinder mBind;
    protected View mViewRoot;
    protected boolean mIsDestroy;
    protected boolean isShow=false;
    private RxPermissions rxPermissions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a BaseActivity; any other context throws ClassCastException
        // here.
        this.mBaseActivity = (BaseActivity) context;
        this.mContext = this.mBaseActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(getContentViewId(), container, false);
        mBind = ButterKnife.bind(this, mViewRoot);
        initAllMembersData(savedInstanceState);
        isShow=true;
        // Runs after initAllMembersData, so subclasses can rely on their views and members being
        // set up when they handle the first visibility report.
        onShowFragment(true);
        // Registration lasts until onDestroy, so a recreated view keeps the first one.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return mViewRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShow = !hidden;
        onShowFragment(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isShow = isVisibleToUser;
        onShowFragment(isVisibleToUser);
    }

    protected void onShowFragment(boolean isShow) {

    }

    public abstract int getContentViewId();

    /**
     * This annotated method gives EventBus a subscriber method on every subclass. Subclass
     * overrides therefore receive the events, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventBusMessage eventBusMessage) {

    }

    protected abstract void initAllMembersData(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        mIsDestroy = true;
        if (mBind != null) {
            mBind.unbind();
        }
        // Paired with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

}
