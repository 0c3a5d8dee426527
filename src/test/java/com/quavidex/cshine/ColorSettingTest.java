/*
 * Checks the colour screen of a connected light tab by tab: white, multicolour, scene and rhythm,
 * plus the scene editor and the countdown dialog. Two units are also checked directly,
 * ColorTemperatureView and the audio level in CannelDataUtil. Most tests open a light with
 * AppRunner.openLight and act as a user would through the helpers drag, item, touch and tapRing.
 * They then assert on the fields the LightStripStandIn holds, such as mode, brightness, r, g, b,
 * modeColors and countdown. The rhythm test feeds a fixed tone through Robolectric's
 * ShadowAudioRecord, so the level sent to the light is known in advance.
 */
package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.dialog.CountDownFragment;
import com.quavidex.cshine.fragment.MultiColorFragment;
import com.quavidex.cshine.fragment.RhythmFragment;
import com.quavidex.cshine.fragment.SceneFragment;
import com.quavidex.cshine.fragment.WhiteColorFragment;
import com.quavidex.cshine.standin.LightStripStandIn;
import com.quavidex.cshine.utils.CannelDataUtil;
import com.quavidex.cshine.weidge.ColorTemperatureView;
import com.quavidex.cshine.weidge.NewHSVRingColorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorSettingTest {
    private static final String MAC = "C0:FF:EE:00:00:01";

    /** The user drags the bar to progress and lets go. */
    private static void drag(View root, int id, int progress) {
        // setProgress does not end a touch, so onStopTrackingTouch is called by hand through the
        // shadow's listener to finish the drag the way a lifted finger would.
        SeekBar bar = root.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRunner.pass(300);
    }

    private static View item(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list must already show the row or this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's finger goes down, moves, lifts or is taken over by a parent at (x, y). */
    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both set to now, and metaState 0 means no modifier keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The screen draws the ring, then the user taps it at x, halfway down. */
    private static void tapRing(View ring, float x) {
        // The bitmap only receives the drawing and is then discarded; the draw call itself runs
        // before the touches.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(ring, MotionEvent.ACTION_DOWN, x, ring.getHeight() / 2f);
        touch(ring, MotionEvent.ACTION_UP, x, ring.getHeight() / 2f);
        AppRunner.pass(300);
    }

    @Test
    public void theVirtualLightShowsEveryTabAndWritesNothing() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        MainActivity main = AppRunner.startConnectedTo(light, "Desk strip");
        // The light's mode before the virtual screen opens is saved, so the end of the test can
        // show the mode is unchanged.
        int mode = light.mode;
        AppRunner.click(main, R.id.lay_virtual_device);
        ColorSettingActivity color = (ColorSettingActivity) AppRunner.next();
        AppRunner.pass(800);
        assertEquals(color.getString(R.string.virtual_model), ((TextView) color.findViewById(R.id.tv_title)).getText().toString());
        // tabs and fragments are paired by index: tapping tabs[i] must make mCurFragment a visible
        // instance of fragments[i].
        int[] tabs = {R.id.rl_tab_white_color, R.id.rl_tab_scenes, R.id.rl_tab_rhythm, R.id.rl_tab_multicolor};
        Class<?>[] fragments = {WhiteColorFragment.class, SceneFragment.class, RhythmFragment.class, MultiColorFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            AppRunner.click(color, tabs[i]);
            AppRunner.pass(300);
            assertTrue(fragments[i].isInstance(color.mCurFragment));
            assertTrue(color.mCurFragment.isVisible());
        }
        AppRunner.click(color, R.id.iv_close);
        AppRunner.pass(300);
        // After every tab has been opened on the virtual screen and iv_close has been tapped, the
        // connected light keeps its mode and stays on.
        assertEquals(mode, light.mode);
        assertTrue(light.on);
    }

    @Test
    public void whiteAndColorTabsSendTheirSettings() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        ColorSettingActivity color = AppRunner.openLight(light, "Desk strip");
        AppRunner.click(color, R.id.rl_tab_white_color);
        AppRunner.pass(300);
        // Opening the white tab alone already sets the light to mode 0, before any preset is
        // picked.
        assertEquals(0, light.mode);
        View white = color.mCurFragment.getView();
        // The preset at position 3 sends temperature 255.
        item(white, R.id.rv_white_color, 3).findViewById(R.id.tv_default_temperature).performClick();
        AppRunner.pass(300);
        assertEquals(255, light.temperature);
        // Progress 39 arrives as brightness 40, and 79 as 80 below. The brightness bars send one
        // more than their progress, while the saturation and speed bars send their progress
        // unchanged.
        drag(white, R.id.seek_brightness, 39);
        assertEquals(40, light.brightness);
        View temperatureRing = white.findViewById(R.id.color_temperature_view);
        // A tap 2 pixels from the right edge, halfway down the ring, must move the temperature
        // below the preset's 255.
        tapRing(temperatureRing, temperatureRing.getWidth() - 2);
        assertTrue(light.temperature < 255);

        AppRunner.click(color, R.id.rl_tab_multicolor);
        AppRunner.pass(300);
        assertEquals(1, light.mode);
        View multi = color.mCurFragment.getView();
        // The multicolour preset at position 2 sends r 0, g 0, b 255 and saturation 100.
        item(multi, R.id.rv_default_temperature, 2).findViewById(R.id.tv_default_temperature).performClick();
        AppRunner.pass(300);
        assertEquals(Arrays.asList(0, 0, 255, 100), Arrays.asList(light.r, light.g, light.b, light.saturation));
        drag(multi, R.id.seek_saturation, 50);
        assertEquals(50, light.saturation);
        drag(multi, R.id.seek_brightness, 79);
        assertEquals(80, light.brightness);
        NewHSVRingColorView ring = multi.findViewById(R.id.color_ring_view);
        tapRing(ring, ring.getWidth() - 2);
        // After the tap at the right edge, at least one of b or r must differ from the blue
        // preset.
        assertTrue(light.b != 255 || light.r != 0);
        // a press in the ring's middle picks nothing
        List<Integer> picked = Arrays.asList(light.r, light.g, light.b);
        // Here x is 10 pixels left of the ring's horizontal centre, still halfway down, and the
        // light's r, g and b must stay as they were.
        tapRing(ring, ring.getWidth() / 2f - 10);
        assertEquals(picked, Arrays.asList(light.r, light.g, light.b));
        // after a press that a parent takes over, the light's colour moves the thumb again
        touch(ring, MotionEvent.ACTION_DOWN, ring.getWidth() - 2, ring.getHeight() / 2f);
        touch(ring, MotionEvent.ACTION_CANCEL, ring.getWidth() - 2, ring.getHeight() / 2f);
        // setColor(0, 255, 255) is cyan, whose hue is 180, and the check allows 5 either way.
        ring.setColor(0, 255, 255);
        float[] hsv = new float[3];
        Color.colorToHSV(ring.getColor(), hsv);
        assertEquals(180, hsv[0], 5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTemperatureRingKeepsItsDotOnItsBandInAWideView() {
        FrameLayout parent = new FrameLayout(AppRunner.app());
        ColorTemperatureView ring = new ColorTemperatureView(AppRunner.app());
        parent.addView(ring);
        // The view is laid out 400 by 200, twice as wide as it is tall, inside a FrameLayout
        // parent.
        ring.layout(0, 0, 400, 200);
        assertEquals(Color.parseColor("#FFE8D0"), ring.getColor()); // not drawn yet
        ring.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        // After one draw the reported colour must be fully opaque, and it must stay so after the
        // drag below.
        assertEquals(255, Color.alpha(ring.getColor()));
        // This is a one-element array so the anonymous listener can store the temperature it
        // receives in onSelected.
        int[] selected = {-1};
        ring.setOnColorChangeListener(new ColorTemperatureView.OnColorTemperatureChangedListener() {
            @Override
            public void onSelectStart() {
            }

            @Override
            public void onSelecting(int temperature, int color) {
            }

            @Override
            public void onSelected(int temperature, int color) {
                selected[0] = temperature;
            }
        });
        // dragged to the top of the ring
        touch(ring, MotionEvent.ACTION_DOWN, 200, 2);
        // (200, 2) is the horizontal centre, 2 pixels below the top. The selected temperature must
        // land within 5 of 170.
        touch(ring, MotionEvent.ACTION_MOVE, 200, 2);
        touch(ring, MotionEvent.ACTION_UP, 200, 2);
        assertEquals(255, Color.alpha(ring.getColor()));
        assertEquals(170, selected[0], 5);
    }

    @Test
    public void sceneAndRhythmTabsSendTheirSettings() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        ColorSettingActivity color = AppRunner.openLight(light, "Desk strip");
        AppRunner.click(color, R.id.rl_tab_scenes);
        AppRunner.pass(300);
        // Opening the scenes tab sets mode 2. Picking the scene at position 1 sets mode 3, and
        // tv_breathe then sets effect 2.
        assertEquals(2, light.mode);
        View scene = color.mCurFragment.getView();
        item(scene, R.id.rv_scene, 1).performClick();
        AppRunner.pass(300);
        assertEquals(3, light.mode);
        AppRunner.click(color, R.id.tv_breathe);
        AppRunner.pass(300);
        assertEquals(2, light.effect);
        drag(scene, R.id.seek_speed, 70);
        assertEquals(70, light.speed);
        drag(scene, R.id.seek_brightness, 59);
        assertEquals(60, light.brightness);

        // RECORD_AUDIO is granted before the rhythm tab opens, and ShadowAudioRecord is given the
        // fixed-tone source below as its input.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // a steady tone of amplitude 3000: 69 dB, rhythm level (69 - 40) * 2.2 = 63
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 3000);
                try {
                    // The sleep paces reads at about real time, so levels arrive at a steady rate
                    // and do not flood the main looper.
                    Thread.sleep(135); // 1080 samples at 8 kHz
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // Every requested sample is reported as read.
                return sizeInShorts;
            }
        });
        AppRunner.click(color, R.id.rl_tab_rhythm);
        AppRunner.pass(300);
        // Opening the rhythm tab sets mode 0xA2, and picking the item at position 1 sets 0xA3.
        assertEquals(0xA2, light.mode);
        item(color.mCurFragment.getView(), R.id.rv_rhythm, 1).performClick();
        AppRunner.pass(500);
        assertEquals(0xA3, light.mode);
        // rhythmLevels must have grown from the recording, and the latest level must be 63 from
        // the tone above.
        assertTrue(light.rhythmLevels > 0);
        assertEquals(63, light.rhythmLevel);
        // leaving the tab stops the recording
        AppRunner.click(color, R.id.rl_tab_multicolor);
        AppRunner.pass(300);
        // The count is read after the switch to the multicolour tab and must not change over a
        // further pass(500).
        int levels = light.rhythmLevels;
        AppRunner.pass(500);
        assertEquals(levels, light.rhythmLevels);
    }

    @Test
    public void aLoudRiseSwitchesTheAudioLevelToItsHighTableAndReturnsThatLevel() {
        // Each buffer holds 1080 samples, the same size the rhythm test's source fills per read.
        short[] quiet = new short[1080], loud = new short[1080];
        Arrays.fill(quiet, (short) 10); // 20 dB
        Arrays.fill(loud, (short) 6400); // 76 dB: 80 in the high table, 100 in the low one
        // The quiet buffer goes in first so the loud one is measured as a rise from it; the first
        // call's return value is not checked.
        CannelDataUtil.setColorAudioO(quiet);
        assertEquals(80, CannelDataUtil.setColorAudioO(loud));
    }

    @Test
    public void editingASceneReadsTheLightsColorsAndSavesTheNewList() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        // The light holds eight bytes for scene 2, and the editor lists them as two colours, so
        // each colour takes four bytes.
        light.modeColors.put(2, new byte[]{(byte) 255, 0, 0, 101, 0, (byte) 255, 0, 101});
        ColorSettingActivity color = AppRunner.openLight(light, "Desk strip");
        AppRunner.click(color, R.id.rl_tab_scenes);
        AppRunner.pass(300);
        AppRunner.click(color, R.id.iv_edit_scene);
        AppRunner.pass(300);
        DialogFragment edit = (DialogFragment) color.getSupportFragmentManager().findFragmentByTag("EditSceneDialogFragment");
        View root = edit.getView();
        RecyclerView list = root.findViewById(R.id.rv_scene_color);
        // Two items for the light's two colours, plus two further items.
        assertEquals(2 + 2, list.getAdapter().getItemCount());
        // Tapping iv_add on the item at position 2 adds one colour, as the counts after saving
        // show.
        item(root, R.id.rv_scene_color, 2).findViewById(R.id.iv_add).performClick();
        AppRunner.idle();
        root.findViewById(R.id.tv_save).performClick();
        AppRunner.pass(300);
        // After the add and save, the light holds twelve bytes, three colours of four bytes, and
        // the last byte is 101, like each colour it started with.
        assertEquals(12, light.modeColors.get(2).length);
        assertEquals(101, light.modeColors.get(2)[11]);

        // Reopening the editor reads the colours back from the light, and the list now has 3 + 2
        // items.
        AppRunner.click(color, R.id.iv_edit_scene);
        AppRunner.pass(300);
        edit = (DialogFragment) color.getSupportFragmentManager().findFragmentByTag("EditSceneDialogFragment");
        list = edit.getView().findViewById(R.id.rv_scene_color);
        assertEquals(3 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void aCountdownIsSentShownCountedDownSwitchedOffAndReadBack() {
        LightStripStandIn light = new LightStripStandIn(MAC, "Desk strip");
        ColorSettingActivity color = AppRunner.openLight(light, "Desk strip");
        // The label reference is reused across both dialogs, since the same screen stays open
        // until finish.
        TextView label = color.findViewById(R.id.tv_countdown);
        AppRunner.click(color, R.id.tv_countdown);
        CountDownFragment dialog = countDownDialog(color);
        View root = dialog.getView();
        // The switch turns the countdown on; the pickers then set 1 hour 30 minutes before
        // confirming.
        root.findViewById(R.id.switchview).performClick();
        ((NumberPicker) root.findViewById(R.id.picker_hour)).setValue(1);
        ((NumberPicker) root.findViewById(R.id.picker_minute)).setValue(30);
        root.findViewById(R.id.tv_confirm).performClick();
        AppRunner.pass(300);
        // the light is on, so the countdown turns it off; the label rounds the time left up
        assertEquals(Arrays.toString(new byte[]{1, 1, 30, 0, 0}), Arrays.toString(light.countdown));
        // 90 minutes are set, and the label shows 01:31.
        assertEquals(color.getString(R.string.shut_down, "01:31"), label.getText().toString());
        // idleFor moves the main looper's clock 30 minutes forward so the label's timer ticks.
        // With 60 minutes left it shows 01:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(color.getString(R.string.shut_down, "01:01"), label.getText().toString());

        AppRunner.click(color, R.id.tv_countdown);
        dialog = countDownDialog(color);
        // Tapping the switch again and confirming turns the countdown off: the first byte becomes
        // 0 and the label returns to the plain countdown text.
        dialog.getView().findViewById(R.id.switchview).performClick();
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        AppRunner.pass(300);
        assertEquals(0, light.countdown[0]);
        assertEquals(color.getString(R.string.countdown), label.getText().toString());

        // The light now holds a 45-minute countdown. Reopening the screen reads it back, and the
        // label shows 00:46, rounded up as before.
        light.countdown = new byte[]{1, 0, 45, 0, 1};
        color.finish();
        color = AppRunner.openLight(light, "Desk strip");
        label = color.findViewById(R.id.tv_countdown);
        assertEquals(color.getString(R.string.shut_down, "00:46"), label.getText().toString());
    }

    /**
     * Idles first so the fragment opened by the preceding tap is added. Returns the first visible
     * CountDownFragment and fails the test with an AssertionError when none is found.
     */
    private static CountDownFragment countDownDialog(ColorSettingActivity color) {
        AppRunner.idle();
        for (Fragment fragment : color.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CountDownFragment && fragment.isVisible()) return (CountDownFragment) fragment;
        }
        throw new AssertionError("no countdown dialog");
    }
}
