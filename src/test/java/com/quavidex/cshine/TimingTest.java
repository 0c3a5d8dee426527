/*
 * Tests the timer screens against a LightStripStandIn, whose alarms map holds the light's timers
 * as 7-byte records keyed by timer number: number, enabled, day mask, hour, minute, second,
 * action. openTimers connects through the colour screen and opens TimingActivity. fillIn drives
 * the add or edit screen and its repeat and action screens, handing each sub-screen's result back
 * with AppRunner.returnResult before saving. Tests that need existing timers seed alarms before
 * opening the list, then check both the bytes the light holds and the rows the list shows.
 */
package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.TimingActivity;
import com.quavidex.cshine.activity.TimingAddActivity;
import com.quavidex.cshine.dialog.TimingToastFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.standin.LightStripStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimingTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with its own light
     * whose alarms hold only what that test puts in.
     */
    private final LightStripStandIn light = new LightStripStandIn("C0:FF:EE:00:00:01", "Desk strip");

    private TimingActivity openTimers() {
        ColorSettingActivity color = AppRunner.openLight(light, "Desk strip");
        AppRunner.click(color, R.id.tv_timing);
        TimingActivity timing = (TimingActivity) AppRunner.next();
        // Lets 500 ms of scheduled work run, because callers read list rows right after this
        // returns.
        AppRunner.pass(500);
        return timing;
    }

    private static View row(Activity timing, int position) {
        RecyclerView list = timing.findViewById(R.id.rv_timing);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user sets the time, then picks repeat days and the action on their screens, and saves. */
    private static void fillIn(Activity add, int hour, int minute, int[] days, boolean turnOn) {
        ((NumberPicker) add.findViewById(R.id.picker_hour)).setValue(hour);
        ((NumberPicker) add.findViewById(R.id.picker_minute)).setValue(minute);
        AppRunner.click(add, R.id.rl_repeat);
        Activity repeat = AppRunner.next();
        RecyclerView week = repeat.findViewById(R.id.rv_repeat);
        for (int day : days) {
            // Positions run from Monday (0) to Sunday (6), and each tap toggles that day, so
            // tapping an already set day clears it.
            week.findViewHolderForAdapterPosition(day).itemView.performClick();
            AppRunner.idle();
        }
        AppRunner.click(repeat, R.id.lay_left);
        // The repeat screen's choice reaches the add screen only through this returned result.
        AppRunner.returnResult(repeat, add);
        AppRunner.click(add, R.id.rl_switch);
        Activity action = AppRunner.next();
        AppRunner.click(action, turnOn ? R.id.rl_open : R.id.rl_close);
        AppRunner.click(action, R.id.lay_left);
        AppRunner.returnResult(action, add);
        AppRunner.click(add, R.id.tv_save);
        AppRunner.pass(500);
    }

    @Test
    public void anAddedTimerReachesTheLightAndTheList() {
        TimingActivity timing = openTimers();
        assertEquals(View.VISIBLE, timing.findViewById(R.id.tv_empty_timing).getVisibility());
        AppRunner.click(timing, R.id.tv_add_timing);
        Activity add = AppRunner.next();
        assertTrue(add instanceof TimingAddActivity);
        // Days 0 to 4 set bits 0 to 4 of the day mask, which gives 0x1F in the record checked
        // below.
        fillIn(add, 7, 5, new int[]{0, 1, 2, 3, 4}, false);

        // number 0, enabled, Monday to Friday, 7:05:00, turn off
        assertEquals(Arrays.toString(new byte[]{0, 1, 0x1F, 7, 5, 0, 0}), Arrays.toString(light.alarms.get(0)));
        // The hour is shown without a leading zero.
        assertEquals("7:05", text(row(timing, 0), R.id.tv_time));
        assertEquals(timing.getString(R.string.working_day), text(row(timing, 0), R.id.tv_week));
    }

    @Test
    public void anEditedTimerChangesOnTheLightAndInTheList() {
        // Timer number 1, enabled, Monday to Friday, 7:05, turn off, stored under key 1.
        light.alarms.put(1, new byte[]{1, 1, 0x1F, 7, 5, 0, 0});
        TimingActivity timing = openTimers();
        row(timing, 0).findViewById(R.id.swipe_layout).performClick();
        Activity edit = AppRunner.next();
        assertEquals(7, ((NumberPicker) edit.findViewById(R.id.picker_hour)).getValue());
        // Friday off, Saturday and Sunday on, the light turned on at 22:30
        fillIn(edit, 22, 30, new int[]{4, 5, 6}, true);

        // The mask starts at 0x1F. Tapping 4 clears Friday (0x0F), and tapping 5 and 6 sets
        // Saturday and Sunday (0x0F | 0x60 = 0x6F). The last byte 1 turns the light on. The record
        // is updated in place under key 1.
        assertEquals(Arrays.toString(new byte[]{1, 1, 0x6F, 22, 30, 0, 1}), Arrays.toString(light.alarms.get(1)));
        assertEquals(1, light.alarms.size());
        assertEquals("22:30", text(row(timing, 0), R.id.tv_time));
        String[] days = timing.getResources().getStringArray(R.array.week);
        // Chosen days are listed in week order, joined with "、", with Friday (days[4]) left out.
        assertEquals(String.join("、", days[0], days[1], days[2], days[3], days[5], days[6]), text(row(timing, 0), R.id.tv_week));
    }

    @Test
    public void atThreeTimersAddingIsDisabledAndRefusedWithTheTip() {
        // The masks give the labels asserted below: 0x60 is Saturday and Sunday (weekend), 0x7F is
        // all seven days, and bit 7 (0x80) alone is a one-off timer.
        light.alarms.put(0, new byte[]{0, 1, 0x60, 9, 0, 0, 1});
        light.alarms.put(1, new byte[]{1, 1, 0x7F, 10, 0, 0, 1});
        light.alarms.put(2, new byte[]{2, 1, (byte) 0x80, 11, 0, 0, 1});
        TimingActivity timing = openTimers();
        assertEquals(timing.getString(R.string.weekend), text(row(timing, 0), R.id.tv_week));
        assertEquals(timing.getString(R.string.every_day), text(row(timing, 1), R.id.tv_week));
        assertEquals(timing.getString(R.string.only_once), text(row(timing, 2), R.id.tv_week));

        // Three timers is the limit: the add button is disabled, and a tap on it must open nothing
        // and show the timing_max tip in a TimingToastFragment added under the empty tag.
        assertFalse(timing.findViewById(R.id.tv_add_timing).isEnabled());
        AppRunner.click(timing, R.id.tv_add_timing);
        assertNull(AppRunner.next());
        Fragment tip = timing.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(tip instanceof TimingToastFragment);
        assertEquals(timing.getString(R.string.timing_max), text(tip.getView(), R.id.tv_tip));
    }

    @Test
    public void switchingATimerOffAndDeletingOneReachTheLightAndTheList() {
        light.alarms.put(0, new byte[]{0, 1, 0x60, 9, 0, 0, 1});
        light.alarms.put(1, new byte[]{1, 1, 0x7F, 10, 0, 0, 1});
        TimingActivity timing = openTimers();
        // Switching row 0 off must clear the enabled byte on the light and the matching clock in
        // BleManager's light model.
        row(timing, 0).findViewById(R.id.switchview).performClick();
        AppRunner.pass(500);
        assertEquals(0, light.alarms.get(0)[1]);
        assertFalse(BleManager.getInstance().getLight().getClocks().get(0).isEnable());

        // a swipe to the left opens the row's delete menu
        View swipe = row(timing, 1).findViewById(R.id.swipe_layout);
        long now = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f;
        // The finger moves left from x 300 to x 50 over 150 ms at the row's vertical centre.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, y, 0));
        AppRunner.pass(300);
        // A positive scrollX after the 300 ms settle shows the row has slid open to reveal its
        // menu.
        assertTrue(swipe.getScrollX() > 0);
        row(timing, 1).findViewById(R.id.smMenuViewRight).performClick();
        AppRunner.pass(500);
        // Deleting removes key 1 from the light, leaves timer 0 in place, and leaves one row in
        // the list.
        assertEquals(1, light.alarms.size());
        assertFalse(light.alarms.containsKey(1));
        assertEquals(1, ((RecyclerView) timing.findViewById(R.id.rv_timing)).getAdapter().getItemCount());
    }
}
