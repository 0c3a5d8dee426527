/*
 * Runs the app under Robolectric against LightStripStandIn lights and checks its Bluetooth
 * behaviour end to end: scanning and connecting, a failed handshake, two stored lights connecting,
 * reconnecting at start with on/off switching, a dropped link, Bluetooth turned off, and location
 * services off. Each test sets up its lights before starting the app through AppRunner. It then
 * acts on views by id and calls AppRunner.pass between an action and the assertions that depend on
 * it. It checks both what the screens show and the state each light records. The helpers rows,
 * mainRow and imageOf read back what a screen displays.
 */
package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.DeviceScanActivity;
import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.dialog.DisconnectTipDialogFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.standin.LightStripStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private static final String MAC = "C0:FF:EE:00:00:01";

    /**
     * Returns the found devices straight from the scan list's DeviceScanAdapter, so the count can
     * be checked without depending on which rows are laid out; the cast holds only while
     * rv_device_scan uses that adapter.
     */
    private static ArrayList<DeviceBean> rows(Activity scan) {
        RecyclerView list = scan.findViewById(R.id.rv_device_scan);
        return ((com.quavidex.cshine.adapter.DeviceScanAdapter) list.getAdapter()).getDevices();
    }

    /** The main list's row for the first light (the list's first child is its header). */
    private static View mainRow(MainActivity main) {
        ListView list = main.findViewById(R.id.rv_light_strip);
        // Builds the row through the adapter's getView instead of reading a child view, so the row
        // reflects the adapter's current data even if the list has not laid out again.
        return list.getAdapter().getView(1, null, list);
    }

    private static int imageOf(View row, int id) {
        // Uses Robolectric's drawable shadow to get the resource id the current drawable was
        // created from, so a test can tell one image such as light_on from another such as
        // light_off without comparing pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanFindsTheLightAndConnectingShowsItConnected() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        LightStripStandIn.enableBluetooth();
        // This device calls advertise(false); the later check for exactly one row shows it is left
        // out of the scan list.
        new LightStripStandIn("C0:FF:EE:00:00:02", "Speaker").advertise(false);
        MainActivity main = AppRunner.startToMain();
        // Tapping tv_no on the main screen starts the scan screen, and AppRunner.next hands it
        // back for the instanceof check below.
        AppRunner.click(main, R.id.tv_no);
        Activity scan = AppRunner.next();
        assertTrue(scan instanceof DeviceScanActivity);
        // The desk light starts advertising only after the scan screen is open, so its row has to
        // come from the running scan.
        light.advertise();
        AppRunner.pass(200);

        assertEquals(1, rows(scan).size());
        RecyclerView list = scan.findViewById(R.id.rv_device_scan);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_device_name);
        assertEquals("Desk strip", name.getText().toString());
        // The row is selected first and tv_connect is tapped afterwards, then the test waits for
        // the connection.
        list.getChildAt(0).findViewById(R.id.lay_item).performClick();
        AppRunner.click(scan, R.id.tv_connect);
        AppRunner.pass(1500);

        // The link is checked in two places: BleManager holds one connected device, and the same
        // scan row now shows the connected text.
        assertEquals(1, BleManager.getInstance().getConnectedDevices().size());
        TextView state = list.getChildAt(0).findViewById(R.id.tv_device_state);
        assertEquals(scan.getString(R.string.connected), state.getText().toString());
        // lay_left leaves the scan screen, and the main list's first row then carries the light
        // that was just connected.
        AppRunner.click(scan, R.id.lay_left);
        View row = mainRow(main);
        assertEquals("Desk strip", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void aWrongHandshakeAnswerDisconnectsTheLight() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Other make");
        // With key1 changed to 0x11, the test expects the app to end up without this light:
        // BleManager holds nothing and the light itself reports no connection.
        light.key1 = 0x11;
        AppRunner.startConnectedTo(light, "Other make");
        AppRunner.pass(5000);
        assertTrue(BleManager.getInstance().getConnectedDevices().isEmpty());
        assertFalse(light.isConnected());
    }

    @Test
    public void twoStoredLightsConnectOneAtATimeAndBothStayConnected() {
        LightStripStandIn desk = new LightStripStandIn(MAC, "Desk strip");
        LightStripStandIn shelf = new LightStripStandIn("C0:FF:EE:00:00:02", "Shelf strip");
        // Shelf is stored with true before the app starts and is already advertising, so both
        // lights have to connect without any scan, and both must still be connected afterwards.
        GreenDaoManager.getInstance().insertDevice(new DeviceBean("Shelf strip", shelf.mac, true));
        shelf.advertise();
        AppRunner.startConnectedTo(desk, "Desk strip");
        AppRunner.pass(3000);
        assertEquals(2, BleManager.getInstance().getConnectedDevices().size());
        assertTrue(desk.isConnected() && shelf.isConnected());
    }

    @Test
    public void aStoredLightReconnectsAtStartAndSwitchesFromTheListAndTheColorScreen() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        MainActivity main = AppRunner.startConnectedTo(light, "Desk strip");
        assertEquals(1, BleManager.getInstance().getConnectedDevices().size());
        // At start the stored light is connected, and its row shows the light_on image.
        assertEquals(R.mipmap.light_on, imageOf(mainRow(main), R.id.iv_light_switch));

        // Tapping the row's switch turns the light off, and the check covers both the light's own
        // on field and the row's image.
        mainRow(main).findViewById(R.id.iv_light_switch).performClick();
        AppRunner.pass(500);
        assertFalse(light.on);
        assertEquals(R.mipmap.light_off, imageOf(mainRow(main), R.id.iv_light_switch));

        // lay_item opens the colour screen for this light, and its title shows the light's name.
        mainRow(main).findViewById(R.id.lay_item).performClick();
        Activity color = AppRunner.next();
        assertTrue(color instanceof ColorSettingActivity);
        AppRunner.pass(800);
        assertEquals("Desk strip", ((TextView) color.findViewById(R.id.tv_title)).getText().toString());
        // iv_close on the colour screen turns the light back on. The screen's own switch then
        // shows ic_light_on, a different resource from the list's light_on, and v_close is hidden.
        AppRunner.click(color, R.id.iv_close);
        AppRunner.pass(500);
        assertTrue(light.on);
        assertEquals(R.mipmap.ic_light_on, imageOf(color.getWindow().getDecorView(), R.id.iv_light_switch));
        assertEquals(View.GONE, color.findViewById(R.id.v_close).getVisibility());
    }

    @Test
    public void aDroppedLinkShowsTheDisconnectTipAndDoneReturnsToMain() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        ColorSettingActivity color = AppRunner.openLight(light, "Desk strip");

        // dropConnection ends the link from the light's side. The colour screen then shows a
        // DisconnectTipDialogFragment whose text names the light.
        light.dropConnection();
        AppRunner.pass(300);
        Fragment tip = color.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(tip instanceof DisconnectTipDialogFragment);
        TextView text = ((DisconnectTipDialogFragment) tip).getDialog().findViewById(R.id.tv_tip);
        assertEquals(color.getString(R.string.device_disconnected, "Desk strip"), text.getText().toString());
        ((DisconnectTipDialogFragment) tip).getDialog().findViewById(R.id.tv_tip_done).performClick();
        // After tv_tip_done is tapped, the colour screen finishes and the next activity started is
        // MainActivity.
        AppRunner.idle();
        assertTrue(color.isFinishing());
        assertTrue(AppRunner.next() instanceof MainActivity);
    }

    @Test
    public void bluetoothOffClosesAllButMainAndTheScanScreenAsksToTurnItOn() {
        MainActivity main = AppRunner.startToMain();
        // lay_virtual_device opens a colour screen without any LightStripStandIn, so this test
        // needs no light.
        AppRunner.click(main, R.id.lay_virtual_device);
        Activity color = AppRunner.next();
        // Bluetooth is switched off in the shadow adapter and the matching ACTION_STATE_CHANGED
        // broadcast is sent by hand. Afterwards the colour screen finishes while the main screen
        // stays.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppRunner.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppRunner.idle();
        assertTrue(color.isFinishing());
        assertFalse(main.isFinishing());

        // With Bluetooth still off, opening the scan screen makes it request
        // ACTION_REQUEST_ENABLE; answering RESULT_CANCELED finishes the scan screen.
        AppRunner.click(main, R.id.tv_no);
        Activity scan = AppRunner.next();
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        AppRunner.idle();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void theScanScreenAsksForLocationServicesWhenTheyAreOff() {
        MainActivity main = AppRunner.startToMain();
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are turned off before the scan screen opens. The
        // latest dialog must then be showing the location help text.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppRunner.click(main, R.id.tv_no);
        AppRunner.next();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.string_location_help_text), message.getText().toString());
    }
}
