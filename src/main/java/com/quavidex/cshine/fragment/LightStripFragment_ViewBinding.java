/*
 * Binds LightStripFragment to its layout: the constructor fills the list, the empty view and the
 * device frame by id. It routes clicks on tv_no, lay_virtual_device and img_add to onViewClicked,
 * which switches on the view id. unbind clears the fragment's fields and all three listeners, and
 * can run only once.
 */
package com.quavidex.cshine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.cshine.R;

public class LightStripFragment_ViewBinding implements Unbinder {
    private LightStripFragment target;

    private View tvNoView;
    private View layVirtualDeviceView;
    private View imgAddView;

    @UiThread
    public LightStripFragment_ViewBinding(final LightStripFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another type, fails here with the quoted description in the
        // error.
        target.rvLightStrip = Utils.findRequiredViewAsType(source, R.id.rv_light_strip, "field 'rvLightStrip'", ListView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.flDevice = Utils.findRequiredViewAsType(source, R.id.fl_device, "field 'flDevice'", FrameLayout.class);
        // Reused for each clickable view in turn. Each listener is debounced, so rapid repeat taps
        // are dropped.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_no, "method 'onViewClicked'");
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_virtual_device, "method 'onViewClicked'");
        layVirtualDeviceView = view;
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
        LightStripFragment target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLightStrip = null;
        target.llEmpty = null;
        target.flDevice = null;

        // Each kept view loses its listener, and with it the listener's reference to the fragment.
        tvNoView.setOnClickListener(null);
        tvNoView = null;
        layVirtualDeviceView.setOnClickListener(null);
        layVirtualDeviceView = null;
        imgAddView.setOnClickListener(null);
        imgAddView = null;
    }
}
