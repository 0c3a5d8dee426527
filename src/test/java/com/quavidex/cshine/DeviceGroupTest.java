package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.DeviceInfoActivity;
import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.standin.LightStripStandIn;
import com.quavidex.cshine.weidge.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceGroupTest {
    private static final String MAC = "C0:FF:EE:00:00:01";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The name in the main list's row for the first light (the list's first child is its header). */
    private static String mainRowName(MainActivity main) {
        ListView list = main.findViewById(R.id.rv_light_strip);
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_device_name)).getText().toString();
    }

    /** Opens the light from the main list. */
    private static ColorSettingActivity openColor(MainActivity main) {
        ListView list = main.findViewById(R.id.rv_light_strip);
        list.getAdapter().getView(1, null, list).findViewById(R.id.lay_item).performClick();
        ColorSettingActivity color = (ColorSettingActivity) AppRunner.next();
        AppRunner.pass(800);
        return color;
    }

    /** Opens the info screen from the colour screen's title. */
    private static DeviceInfoActivity openInfo(ColorSettingActivity color) {
        AppRunner.click(color, R.id.lay_right);
        DeviceInfoActivity info = (DeviceInfoActivity) AppRunner.next();
        AppRunner.pass(500);
        return info;
    }

    @Test
    public void renamingShowsTheNameOnTheColorScreenTheListAndAfterARestart() {
        MainActivity main = AppRunner.startConnectedTo(new LightStripStandIn(MAC, "Desk strip"), "Desk strip");
        ColorSettingActivity color = openColor(main);
        DeviceInfoActivity info = openInfo(color);
        assertEquals(MAC, text(info, R.id.tv_device_mac));
        ((EditText) info.findViewById(R.id.et_device_name)).setText("Bed strip");
        AppRunner.click(info, R.id.tv_rename);
        AppRunner.click(info, R.id.lay_left);
        assertEquals("Bed strip", text(color, R.id.tv_title));
        assertEquals("Bed strip", mainRowName(main));
        main = AppRunner.startToMain();
        AppRunner.pass(1500);
        assertEquals("Bed strip", mainRowName(main));
    }

    @Test
    public void theAutoSwitchesShowAndChangeWhatTheLightHolds() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        light.autoOnAtConnect = true;
        DeviceInfoActivity info = openInfo(openColor(AppRunner.startConnectedTo(light, "Desk strip")));
        assertTrue(((SwitchView) info.findViewById(R.id.sv_auto_on)).isOpened());
        assertFalse(((SwitchView) info.findViewById(R.id.sv_auto_off)).isOpened());
        AppRunner.click(info, R.id.sv_auto_on);
        AppRunner.click(info, R.id.sv_auto_off);
        AppRunner.pass(500);
        assertFalse(light.autoOnAtConnect);
        assertTrue(light.autoOffAtDisconnect);
    }

    @Test
    public void forgettingClosesItsScreensAndRemovesItFromTheListAndTheDatabase() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        MainActivity main = AppRunner.startConnectedTo(light, "Desk strip");
        ColorSettingActivity color = openColor(main);
        DeviceInfoActivity info = openInfo(color);
        AppRunner.click(info, R.id.tv_forget);
        AppRunner.pass(300);
        assertTrue(info.isFinishing());
        assertTrue(color.isFinishing());
        assertNull(AppRunner.next());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
        assertNull(GreenDaoManager.getInstance().queryDevice(MAC));
        assertFalse(light.isConnected());
    }
}
