/*
 * Covers a light's info screen and groups of lights: renaming, the auto on/off switches,
 * forgetting a light, and creating, switching, editing and deleting groups. Tests reach each
 * screen the way a user does, from the main list through the colour screen to its info screen, or
 * from the groups tab to the group editor. Each result is checked on every screen still open, in
 * GreenDaoManager's database and on the LightStripStandIn lights. startWithTwo and createGroup set
 * up two connected lights and a group. The row helpers build rows through the adapter's getView,
 * past the header at position 0.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.DeviceInfoActivity;
import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.standin.LightStripStandIn;
import com.quavidex.cshine.weidge.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a phone-sized screen: Robolectric's default is too short for the group editor's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class DeviceGroupTest {
    private static final String MAC = "C0:FF:EE:00:00:01";
    private static final String MAC2 = "C0:FF:EE:00:00:02";

    private static String text(Activity activity, int id) {
        // Searches the whole window, so views outside the activity's content view are found as
        // well.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The user taps a row of a list; the list lays out again. */
    private static void tap(Activity activity, int listId, int position) {
        // Fails with a NullPointerException when the row at position is not laid out, which is why
        // the class runs on a taller screen.
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.pass(50);
    }

    /** Both lights stored with auto-connect: they connect at the start. The groups tab shows. */
    private static MainActivity startWithTwo(LightStripStandIn desk, LightStripStandIn shelf) {
        // Bluetooth is enabled and shelf is stored before the app starts, so startConnectedTo
        // brings up desk and shelf can connect on its own.
        LightStripStandIn.enableBluetooth();
        GreenDaoManager.getInstance().insertDevice(new DeviceBean("Shelf strip", shelf.mac, true));
        MainActivity main = AppRunner.startConnectedTo(desk, "Desk strip");
        // Shelf starts advertising only once the app is running, and pass(1500) leaves time for it
        // to connect before the groups tab opens.
        shelf.advertise();
        AppRunner.pass(1500);
        AppRunner.click(main, R.id.tv_tab_groups);
        return main;
    }

    private static View groups(MainActivity main) {
        // The groups tab's fragment is looked up by its tag "groups".
        return main.getSupportFragmentManager().findFragmentByTag("groups").getView();
    }

    /** The groups tab's row for a group (the list's first child is its header). */
    private static View groupRow(MainActivity main, int position) {
        ListView list = groups(main).findViewById(R.id.rv_light_group);
        return list.getAdapter().getView(position + 1, null, list);
    }

    /** Creates a group on the groups tab from the connected lights at the given rows. */
    private static void createGroup(MainActivity main, String name, int... rows) {
        // img_add opens the group editor; the name is typed and then each listed row is tapped
        // before saving.
        groups(main).findViewById(R.id.img_add).performClick();
        Activity edit = AppRunner.next();
        AppRunner.pass(50);
        ((EditText) edit.findViewById(R.id.et_group_name)).setText(name);
        // Each tap flips one light in rv_group_device. The tests show row 0 is desk and row 1 is
        // shelf, and a second tap on a row removes that light again.
        for (int row : rows) tap(edit, R.id.rv_group_device, row);
        AppRunner.click(edit, R.id.tv_save);
    }

    /** The main list's row for the first light (the list's first child is its header). */
    private static View mainRow(MainActivity main) {
        ListView list = main.findViewById(R.id.rv_light_strip);
        return list.getAdapter().getView(1, null, list);
    }

    /** Opens the light from the main list. */
    private static ColorSettingActivity openColor(MainActivity main) {
        // lay_item on the first row opens that light's colour screen.
        mainRow(main).findViewById(R.id.lay_item).performClick();
        ColorSettingActivity color = (ColorSettingActivity) AppRunner.next();
        AppRunner.pass(800);
        return color;
    }

    /** Opens the info screen from the colour screen's title. */
    private static DeviceInfoActivity openInfo(ColorSettingActivity color) {
        // lay_right on the colour screen opens the light's info screen.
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
        // The info screen shows the light's MAC.
        assertEquals(MAC, text(info, R.id.tv_device_mac));
        ((EditText) info.findViewById(R.id.et_device_name)).setText("Bed strip");
        // After tv_rename and lay_left back to the colour screen, the new name must already show
        // there and in the main list.
        AppRunner.click(info, R.id.tv_rename);
        AppRunner.click(info, R.id.lay_left);
        assertEquals("Bed strip", text(color, R.id.tv_title));
        assertEquals("Bed strip", text(mainRow(main), R.id.tv_device_name));
        // A fresh start of the app reads the name back, so the main list shows Bed strip again
        // after pass(1500).
        main = AppRunner.startToMain();
        AppRunner.pass(1500);
        assertEquals("Bed strip", text(mainRow(main), R.id.tv_device_name));
    }

    @Test
    public void theAutoSwitchesShowAndChangeWhatTheLightHolds() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        // The light reports auto-on before the app connects, and the info screen's switches must
        // reflect that.
        light.autoOnAtConnect = true;
        DeviceInfoActivity info = openInfo(openColor(AppRunner.startConnectedTo(light, "Desk strip")));
        assertTrue(((SwitchView) info.findViewById(R.id.sv_auto_on)).isOpened());
        assertFalse(((SwitchView) info.findViewById(R.id.sv_auto_off)).isOpened());
        // Each switch is tapped once, flipping auto-on off and auto-off on, and both changes reach
        // the light.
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
        // tv_forget closes the info screen and the colour screen under it.
        AppRunner.click(info, R.id.tv_forget);
        AppRunner.pass(300);
        assertTrue(info.isFinishing());
        assertTrue(color.isFinishing());
        // Nothing else is started. The main screen shows its empty view, the database no longer
        // holds the MAC, and the light is disconnected.
        assertNull(AppRunner.next());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
        assertNull(GreenDaoManager.getInstance().queryDevice(MAC));
        assertFalse(light.isConnected());
    }

    @Test
    public void aGroupOfConnectedLightsIsListedAndSwitchesThemTogether() {
        LightStripStandIn desk = new LightStripStandIn(MAC, "Desk strip");
        LightStripStandIn shelf = new LightStripStandIn(MAC2, "Shelf strip");
        // Both lights start off, so the group's colour screen and switch can be seen turning them
        // on.
        desk.on = shelf.on = false;
        // Five groups are stored first, so the new group lands at index 5 as the sixth.
        for (int i = 0; i < 5; i++) GreenDaoManager.getInstance().insertGroup(new GroupBean("Group " + i, 0));
        MainActivity main = startWithTwo(desk, shelf);
        createGroup(main, "Living room", 0, 1);
        assertEquals("Living room", text(groupRow(main, 5), R.id.tv_group_name));
        assertEquals(2, GreenDaoManager.getInstance().queryGroupDevices(GreenDaoManager.getInstance().queryGroups().get(5).getId()).size());
        // With six groups stored, tapping img_add starts no new screen.
        groups(main).findViewById(R.id.img_add).performClick();
        assertNull(AppRunner.next());

        groupRow(main, 5).findViewById(R.id.lay_item).performClick();
        ColorSettingActivity color = (ColorSettingActivity) AppRunner.next();
        AppRunner.pass(800);
        assertEquals("Living room", text(color, R.id.tv_title));
        // Opening the group's colour screen turns both lights on, and iv_close turns both off.
        assertTrue(desk.on && shelf.on);
        AppRunner.click(color, R.id.iv_close);
        AppRunner.pass(500);
        assertFalse(desk.on || shelf.on);
        AppRunner.click(color, R.id.lay_left);
        // The group row's switch turns both lights on and stores isOpen; a second tap turns them
        // off again.
        groupRow(main, 5).findViewById(R.id.iv_light_switch).performClick();
        AppRunner.pass(500);
        assertTrue(desk.on && shelf.on);
        assertTrue(GreenDaoManager.getInstance().queryGroups().get(5).isOpen());
        groupRow(main, 5).findViewById(R.id.iv_light_switch).performClick();
        AppRunner.pass(500);
        assertFalse(desk.on || shelf.on);
    }

    @Test
    public void editingAndDeletingAGroupShowOnTheGroupsTabAndInTheDatabase() {
        MainActivity main = startWithTwo(new LightStripStandIn(MAC, "Desk strip"), new LightStripStandIn(MAC2, "Shelf strip"));
        // The group starts with desk only, the light at row 0.
        createGroup(main, "Living room", 0);
        // img_edit opens the group's info screen, which lists the group's lights by name.
        groupRow(main, 0).findViewById(R.id.img_edit).performClick();
        Activity info = AppRunner.next();
        assertEquals("Living room", text(info, R.id.tv_title));
        assertEquals("Desk strip", text(info, R.id.tv_group_devices));
        AppRunner.click(info, R.id.tv_edit_group);
        Activity edit = AppRunner.next();
        AppRunner.pass(50);
        ((EditText) edit.findViewById(R.id.et_group_name)).setText(" ");
        // A name of a single space is refused: saving leaves the editor open.
        AppRunner.click(edit, R.id.tv_save);
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Bedroom");
        // Background 2 is picked. Tapping row 0 removes desk and tapping row 1 adds shelf, so only
        // MAC2 remains.
        tap(edit, R.id.rv_group_bg, 2);
        tap(edit, R.id.rv_group_device, 0);
        tap(edit, R.id.rv_group_device, 1);
        AppRunner.click(edit, R.id.tv_save);

        GroupBean group = GreenDaoManager.getInstance().queryGroups().get(0);
        assertEquals("Bedroom", group.getGroupName());
        assertEquals(2, group.getGroupBgIndex());
        assertEquals(MAC2, GreenDaoManager.getInstance().queryGroupDevices(group.getId()).get(0).getDeviceMac());
        assertEquals(1, GreenDaoManager.getInstance().queryGroupDevices(group.getId()).size());
        assertEquals("Bedroom", text(groupRow(main, 0), R.id.tv_group_name));
        // The group row's device count and the still-open info screen both reflect the change at
        // once.
        assertEquals(main.getString(R.string.group_device_num, 1), text(groupRow(main, 0), R.id.tv_device_num));
        assertEquals("Shelf strip", text(info, R.id.tv_group_devices));
        AppRunner.click(info, R.id.lay_left);

        groupRow(main, 0).findViewById(R.id.lay_item).performClick();
        ColorSettingActivity color = (ColorSettingActivity) AppRunner.next();
        AppRunner.click(color, R.id.lay_right);
        info = AppRunner.next();
        assertEquals("Bedroom", text(info, R.id.tv_title));
        // with no light left in the group, its colour screen closes
        AppRunner.click(info, R.id.tv_edit_group);
        edit = AppRunner.next();
        AppRunner.pass(50);
        // Row 1 is shelf, the group's only light, so tapping it leaves the group empty.
        tap(edit, R.id.rv_group_device, 1);
        AppRunner.click(edit, R.id.tv_save);
        assertTrue(color.isFinishing());
        // Deleting the group closes the info screen, leaves the colour screen finished, and
        // removes both the group and its device entries; the groups tab then shows its empty view.
        AppRunner.click(info, R.id.tv_delete_group);
        assertTrue(info.isFinishing() && color.isFinishing());
        assertTrue(GreenDaoManager.getInstance().queryGroups().isEmpty());
        assertTrue(GreenDaoManager.getInstance().queryGroupDevices(group.getId()).isEmpty());
        assertEquals(View.VISIBLE, groups(main).findViewById(R.id.ll_empty).getVisibility());
    }
}
