/*
 * Shows one scene's colours as a horizontal list and passes each pick to the adapter's setColor. A
 * pick from the colour ring goes with colorW set to RGB_ONLY; a pick from the white bar goes with
 * its white value. On opening, the fragment loads the scene's default colours, registers on
 * EventBus and asks the light for its stored colours for the scene; the MSG_EVENT_MODE_COLOR reply
 * then replaces the list. Save encodes the list held here and writes it to the light as the
 * scene's colours.
 */
package com.quavidex.cshine.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.SceneColorAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.SceneColorBean;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.utils.SceneDefaultColor;
import com.quavidex.cshine.weidge.LinearWhiteView;
import com.quavidex.cshine.weidge.NewHSVRingColorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the colour list (1 to 8 colours) of one scene: a colour from the ring, or a white from
 * the white bar (colorW 0..100; 101 means the colour is RGB only). The list shown is the light's,
 * read on opening; until it arrives, the scene's defaults.
 */
public class EditSceneDialogFragment extends DialogFragment {
    private static final int RGB_ONLY = 101;

    private int sceneType;
    private SceneColorAdapter mAdapter;
    private List<SceneColorBean> sceneColors;
    private NewHSVRingColorView ringColorView;
    private LinearWhiteView linearWhiteView;

    /**
     * The framework uses the no-argument constructor when it re-creates the fragment; sceneType is
     * then 0.
     */
    public EditSceneDialogFragment() {
    }

    public EditSceneDialogFragment(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Shows the dialog passed in, under this class's simple name as its tag.
     */
    public void showDialog(FragmentManager manager, DialogFragment dialog) {
        dialog.show(manager, EditSceneDialogFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_edit_scene, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ringColorView = rootView.findViewById(R.id.color_ring_view);
        linearWhiteView = rootView.findViewById(R.id.linear_white_view);
        RecyclerView rvSceneColor = rootView.findViewById(R.id.rv_scene_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSceneColor.setLayoutManager(layoutManager);
        // The defaults fill the list until the light's reply arrives. The same list object is
        // given to the adapter.
        sceneColors = SceneDefaultColor.getDefaultSceneColor(sceneType);
        mAdapter = new SceneColorAdapter(sceneColors);
        rvSceneColor.setAdapter(mAdapter);
        mAdapter.setSceneColorListener(this::showColor);
        // The first colour is shown on opening, so get(0) needs a list with at least one entry.
        showColor(sceneColors.get(0).getColor(), sceneColors.get(0).getColorW());

        ringColorView.setOnColorChangeListener(new NewHSVRingColorView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int colorInt) {
            }

            @Override
            public void onColorSelecting(int r, int g, int b, int colorInt) {
                // Ring picks carry no white, so colorW is RGB_ONLY both while dragging and on
                // release.
                mAdapter.setColor(Color.rgb(r, g, b), RGB_ONLY);
            }

            @Override
            public void onColorSelected(int r, int g, int b) {
                mAdapter.setColor(Color.rgb(r, g, b), RGB_ONLY);
            }
        });
        linearWhiteView.setOnColorTemperatureListener(new LinearWhiteView.OnColorTemperatureListener() {
            @Override
            public void onColorTemperatureSelected(int colorW, int colorInt) {
                // The ring's selection circle is hidden while a white is chosen, so only one
                // control shows a selection.
                ringColorView.setShowSelectCircle(false);
                mAdapter.setColor(colorInt, colorW);
            }

            @Override
            public void onColorTemperatureSelecting(int colorW, int colorInt) {
                ringColorView.setShowSelectCircle(false);
                mAdapter.setColor(colorInt, colorW);
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Save writes the list this fragment holds, which is the same object the adapter was
            // given last.
            BleManager.getInstance().writeModeColor((byte) sceneType, SceneDefaultColor.getSceneColorData(sceneColors));
            dismiss();
        });
        // Registration comes before the read request goes out, so the reply cannot arrive before
        // this subscriber exists. onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        BleManager.getInstance().readModeColor((byte) sceneType);
        return rootView;
    }

    /**
     * A colour chosen on the ring shows on the ring; a white shows on the white bar.
     */
    private void showColor(int color, int colorW) {
        if (colorW == RGB_ONLY) {
            ringColorView.setColor(color);
            ringColorView.setShowSelectCircle(true);
        } else {
            ringColorView.setShowSelectCircle(false);
            linearWhiteView.setColorW(colorW);
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        if (!Constants.MSG_EVENT_MODE_COLOR.equals(event.message)) return;
        List<SceneColorBean> colors = (List<SceneColorBean>) event.value;
        // An empty reply leaves the current list in place, which also keeps the get(0) below
        // valid.
        if (colors.isEmpty()) return;
        // The list is copied, so the list held here and handed to the adapter is not the event's
        // own object.
        sceneColors = new ArrayList<>(colors);
        mAdapter.setSceneColor(sceneColors);
        showColor(sceneColors.get(0).getColor(), sceneColors.get(0).getColorW());
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in onCreateView, which runs again each time the view
        // is recreated. EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
