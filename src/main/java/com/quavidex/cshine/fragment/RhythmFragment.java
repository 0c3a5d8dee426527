/*
 * Shows the seven rhythm modes in a three-column grid and sends the chosen one as the light's
 * mode. While the tab is shown and the light is on, a background thread reads 1080-sample blocks
 * from the microphone. CannelDataUtil turns each block into a level, which is clamped to 0..100
 * and written as the rhythm brightness. The volatile recordingThread field is both the running
 * flag and the owner check: clearing it ends the loop, and the thread then stops and releases its
 * recorder itself.
 */
package com.quavidex.cshine.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.adapter.RhythmAdapter;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.bean.RhythmBean;
import com.quavidex.cshine.ble.DeviceCommand;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.recording.AudioDataReceivedListener;
import com.quavidex.cshine.utils.CannelDataUtil;
import com.quavidex.cshine.utils.Constants;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rhythm tab (modes 0xA2-0xA8): the light follows music. The microphone's loudness becomes a
 * 0..100 level that is sent as the rhythm brightness while the tab shows.
 */
public class RhythmFragment extends BaseFragment implements AudioDataReceivedListener {
    /**
     * At 8000 Hz, a block of 1080 samples gives one level about every 135 ms.
     */
    private static final int SAMPLE_RATE = 8000;
    /**
     * CannelDataUtil's decibel formula averages over 1080 samples.
     */
    private static final int SAMPLES = 1080;

    private RhythmAdapter mAdapter;
    /**
     * Masking with 0xFF keeps the mode unsigned, so it can be compared with the range 0xA2..0xA8
     * and with the light's masked mode.
     */
    private int rhythmType = DeviceCommand.RHYTHM_SINGLE & 0xFF;
    private volatile Thread recordingThread;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_rhythm;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        Light light = BleManager.getInstance().getLight();
        int mode = light == null ? 0 : light.getLightMode() & 0xFF;
        // If the light is already in a rhythm mode, that mode stays selected; otherwise
        // RHYTHM_SINGLE remains the default.
        if (mode >= 0xA2 && mode <= 0xA8) rhythmType = mode;
        List<RhythmBean> rhythms = new ArrayList<>();
        // types, names and pics are matched by index, so the rhythm_names array needs at least
        // seven entries in this same order.
        int[] types = {DeviceCommand.RHYTHM_SINGLE, DeviceCommand.RHYTHM_SEVEN_JUMP, DeviceCommand.RHYTHM_SEVEN_GRADIENT,
                DeviceCommand.RHYTHM_FIVE_JUMP, DeviceCommand.RHYTHM_FIVE_GRADIENT, DeviceCommand.RHYTHM_THREE_JUMP,
                DeviceCommand.RHYTHM_THREE_GRADIENT};
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.rhythm_names));
        int[] pics = {R.mipmap.rhythm_single, R.mipmap.rhythm_seven_jump, R.mipmap.rhythm_seven_gradient,
                R.mipmap.rhythm_five_jump, R.mipmap.rhythm_five_gradient, R.mipmap.rhythm_three_jump,
                R.mipmap.rhythm_three_gradient};
        for (int i = 0; i < types.length; i++) {
            rhythms.add(new RhythmBean(types[i] & 0xFF, names.get(i), pics[i]));
        }
        RecyclerView rvRhythm = mViewRoot.findViewById(R.id.rv_rhythm);
        rvRhythm.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new RhythmAdapter(rhythms);
        rvRhythm.setAdapter(mAdapter);
        mAdapter.setSceneSelectListener(new RhythmAdapter.SceneSelectListener() {
            @Override
            public void onSelected(int sceneType) {
                rhythmType = sceneType;
                // A tap sends the new mode to the light at once.
                getRhythmType();
            }

            @Override
            public void onSelectPositionChange(int index) {
                rvRhythm.scrollToPosition(index);
            }
        });
        mAdapter.setSelectRhythmType(rhythmType);
    }

    /**
     * Sends the chosen rhythm as the light's mode and returns it. The tab's own click sends no
     * mode, so the activity calls this when the tab opens.
     */
    public byte getRhythmType() {
        BleManager.getInstance().writeLightModeAndColor((byte) rhythmType, (byte) 0, (byte) 255, (byte) 0, (byte) 0);
        return (byte) rhythmType;
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        Light light = BleManager.getInstance().getLight();
        // Recording starts only while the light is on; showing the tab with the light off starts
        // nothing.
        if (isShow && light != null && light.isOnOff()) {
            startRecording();
        } else if (!isShow) {
            stopRecording();
        }
    }

    /**
     * Asks for the microphone first; records until the tab hides or the light leaves rhythm mode.
     */
    public void startRecording() {
        // If a thread is already running, or the fragment is not attached, there is nothing to do;
        // the first check keeps a second recorder from starting.
        if (recordingThread != null || mBaseActivity == null) return;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            new RxPermissions(mBaseActivity).request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                // The permission answer arrives later, so recording starts only if the tab is
                // still shown at that point.
                if (granted && isShow) startRecording();
            });
            return;
        }
        // The buffer must hold at least one block: 1080 16-bit samples take 2160 bytes.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLES * 2);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        Thread thread = new Thread(() -> {
            short[] buffer = new short[SAMPLES];
            record.startRecording();
            // stopRecording clears the field, so this check ends the loop once the current read
            // returns. A newer thread stored in the field also ends this one.
            while (recordingThread == Thread.currentThread()) {
                int read = record.read(buffer, 0, SAMPLES);
                // A negative count from read is an AudioRecord error code.
                if (read < 0) break;
                // No level once recording has stopped during the read.
                if (read == SAMPLES && recordingThread == Thread.currentThread()) onAudioDataReceived(buffer.clone());
            }
            // The thread stops and releases the recorder itself, so stopRecording only needs to
            // clear the field.
            record.stop();
            record.release();
        }, "rhythm-recording");
        // The field is set before start, so the loop's first ownership check sees this thread.
        recordingThread = thread;
        thread.start();
    }

    private void stopRecording() {
        recordingThread = null;
    }

    @Override
    public void onAudioDataReceived(short[] data) {
        // The decibel map is not clamped: quiet input goes below 0 and loud input above 100.
        int level = Math.max(0, Math.min(100, CannelDataUtil.setColorAudio(data)));
        // This runs on the recording thread. The clamped level fits a byte without wrapping: for
        // example, -8 becomes 0 and 130 becomes 100.
        BleManager.getInstance().writeLightRhythmBrightness((byte) level);
    }

    /**
     * After the light disables rhythm mode, recording stays off until the tab is shown again. Only
     * onShowFragment and the permission answer start it.
     */
    @Override
    public void getEventBus(EventBusMessage eventBusMessage) {
        // In rhythm mode disabled by the light, no levels are sent.
        if (Constants.MSG_EVENT_RHYTHM_DISABLE.equals(eventBusMessage.message)) stopRecording();
    }

    @Override
    public void onDestroy() {
        // Ends the recording thread, which then stops and releases the microphone.
        stopRecording();
        super.onDestroy();
    }
}
