/*
 * Binds LightGroupFragment to its layout: the constructor fills four view fields by id and sends
 * clicks on tv_no, tv_virtual_device and img_add to onViewClicked, which tells them apart by view
 * id. Each clickable view is kept in a field so that unbind can detach its listener. unbind nulls
 * the fragment's fields, clears all three listeners, and can run only once.
 */
package com.quavidex.cshine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.FlexibleListView;

public class LightGroupFragment_ViewBinding implements Unbinder {
    private LightGroupFragment target;

    private View tvNoView;
    private View tvVirtualDeviceView;
    private View imgAddView;

    @UiThread
    public LightGroupFragment_ViewBinding(final LightGroupFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description if the layout lacks that id or holds a
        // view of another type.
        target.rvLightGroup = Utils.findRequiredViewAsType(source, R.id.rv_light_group, "field 'rvLightGroup'", FlexibleListView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.llListview = Utils.findRequiredViewAsType(source, R.id.ll_listview, "field 'llListview'", FrameLayout.class);
        target.llVirtualDevice = Utils.findRequiredViewAsType(source, R.id.ll_virtual_device, "field 'llVirtualDevice'", LinearLayout.class);
        // One local is reused for each clickable view. Each listener is a
        // DebouncingOnClickListener, which drops rapid repeat clicks.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_no, "method 'onViewClicked'");
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_virtual_device, "method 'onViewClicked'");
        tvVirtualDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add, "method 'onViewClicked'");
        imgAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LightGroupFragment target = this.target;
        // target is nulled first, so a second unbind throws instead of touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLightGroup = null;
        target.llEmpty = null;
        target.llListview = null;
        target.llVirtualDevice = null;

        // Removing the listeners drops the references to the fragment that the views held through
        // them.
        tvNoView.setOnClickListener(null);
        tvNoView = null;
        tvVirtualDeviceView.setOnClickListener(null);
        tvVirtualDeviceView = null;
        imgAddView.setOnClickListener(null);
        imgAddView = null;
    }
}
