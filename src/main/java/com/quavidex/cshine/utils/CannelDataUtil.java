/*
 * Turns audio frames into a lighting percentage in four ways: setColor works from byte pairs of
 * frequency data, setColorAudioO and setColorAudio work from 16-bit PCM samples via a decibel
 * figure, and setColorByWave works from the spread of unsigned waveform bytes scaled by the
 * music-stream volume. All state is static, so every caller shares it. mData, lastLevel and
 * lastPercent carry setColor's history. lastdb, isHight, percent, lastpercent and dbdouble are
 * shared by the decibel methods and setPercent, so calling those methods in turn mixes their
 * history. Each result depends on values stored by the previous call, so the order of calls
 * matters.
 */
package com.quavidex.cshine.utils;

import android.media.AudioManager;
import android.util.Log;

import java.util.Arrays;

public class CannelDataUtil {
    /**
     * Number of bars kept in mData. setColor reads y[26] down to y[1], so its input needs at least
     * 54 bytes.
     */
    protected static final int CYLINDER_NUM = 26;    // 圆柱方块数量
    private static int count;
    private static long lastClickTime;  //最后一次按下的时间
    /**
     * Per-bar smoothed heights. A bar jumps straight up to a higher new value, but otherwise drops
     * by only one per call, which gives a falling-peak effect across frames.
     */
    protected static byte[] mData = new byte[CYLINDER_NUM];
    private static int lastLevel = 0;// 记录上一层的高度
    private static int lastPercent = 0;// 记录上一次得颜色占比

    /**
     * Builds a magnitude per byte pair, smooths the magnitudes into mData, weights six bars into a
     * level, then picks a percent from the level's band and from how far the level moved since the
     * last call.
     */
    public static int setColor(byte[] bytes) {
        //傅立叶变换后的离散数据，高频是从数组的尾部到头部，低频是从数组的头部到尾部

        byte[] y = new byte[bytes.length / 2 + 1];  //byte数组, 记录音频数字

        // Slot 0 takes only the magnitude of bytes[1]. Each later slot combines bytes[i] and
        // bytes[i + 1] for even i, starting at 2.
        y[0] = (byte) Math.abs(bytes[1]);
        int fft = 1;
        for (int i = 2; i < bytes.length; i += 2) {
            // hypot gives the magnitude of a pair; for example, (3, 4) gives 5.
            y[fft] = (byte) Math.hypot(bytes[i], bytes[i + 1]);
            fft++;

        }
        //将y[26]~y[1]存入mData[0]~mData[25]
        for (int j = 0; j < CYLINDER_NUM; j++) {
            // 7:衰减倍率; 新值更小时逐步衰减
            if (Math.abs(y[CYLINDER_NUM - j]) / 7 > mData[j]) {
                // Dividing by 7 scales the magnitude down. Example: y = 70 gives 10, which
                // replaces a stored 6 at once. If y then drops to 14 (giving 2), the bar steps
                // down 10, 9, 8 over the next calls.
                mData[j] = (byte) (Math.abs(y[CYLINDER_NUM - j]) / 7);
            } else if (mData[j] > 0) {
                mData[j]--;
            }
        }

        // Weights bars 0, 6, 12, 13, 19 and 25 by 1, 2, 5, 5, 2 and 1, so the two middle bars
        // count most. With all six bars at 2 the level is 2 × 16 = 32, which falls in the 20–39
        // band.
        int level = mData[0] * 1 + (mData[6] * 2) + (mData[12] * 5) + (mData[13] * 5) +
                (mData[19] * 2) + (mData[25] * 1);

        // In each band, a small diff keeps the band's high percent. A medium diff alternates
        // depending on lastPercent. A large diff gives the high percent on a rise and 15 on a
        // fall.
        int diff = Math.abs(level - lastLevel);
        // Quiet frames give 5 whatever the change.
        if (level <= 8) {
            percent = 5;
        } else if (level < 20) {
            if (diff < 7) {
                percent = 35;
            } else if (diff < 10) {

                // Example: level 15 with a diff of 8 after a 35 gives 15, and the same jump after
                // that 15 gives 35, so repeated medium jumps flicker between the two.
                if (lastPercent >= 30) {
                    percent = 15;
                } else {
                    percent = 35;
                }
            } else {
                if (level > lastLevel) {
                    percent = 35;
                } else {
                    percent = 15;
                }
            }
        } else if (level >= 20 && level < 40) {
            if (diff < 4) {
                percent = 70;
            } else if (diff < 8) {

                if (lastPercent > 40) {
                    percent = 30;
                } else {
                    percent = 70;
                }
            } else {
                if (level > lastLevel) {
                    percent = 70;
                } else {
                    percent = 15;
                }
            }
        } else if (level >= 40 && level < 60) {
            if (diff < 4) {
                percent = 80;
            } else if (diff < 7) {
                if (lastPercent > 60) {
                    percent = 15;
                } else {
                    percent = 80;
                }
            } else {
                if (level > lastLevel) {
                    percent = 80;
                } else {
                    percent = 15;
                }
            }
        } else {
            // Levels of 60 and above form the top band, where the high percent is 100.
            if (diff < 5) {
                percent = 100;
            } else if (diff < 10) {
                if (lastPercent > 30) {
                    percent = 15;
                } else {
                    percent = 100;
                }
            } else {
                if (level > lastLevel) {
                    percent = 100;
                } else {
                    percent = 15;
                }
            }

        }
        // Saved so the next call can compute diff and run the alternation checks.
        lastPercent = percent;
        lastLevel = level;
        return percent;
    }

    /**
     * Shared result of setColor, setColorAudioO, setColorAudio and setPercent. Some setColorAudioO
     * branches read its previous value, so whatever another method left here affects them.
     */
    private static int percent = 0;
    private static int percentfive;
    private static boolean isColor;
    /**
     * -1 means no earlier reading yet, which skips the jump check on the first call.
     */
    private static int lastdb = -1;
    /**
     * setPercent increments it for each percent it passes through and resets it to 0 when it
     * forces 5.
     */
    private static int dbdouble = 0;//分贝连续增大次数，如果当前百分比到100，保持100到分贝小于上次分贝 利用这个限制
    /**
     * Set when dB rises by 30 or more in one call. Cleared when dB falls by more than 30 or drops
     * below 40. While it is set, setColorAudioO uses its second, finer table.
     */
    private static boolean isHight = false;//是否是从低台阶
    private static int percenttimes = 0;

    /**
     * Sums the squared samples and converts the sum to a decibel figure, then maps it through one
     * of two tables. Example: 100 samples of 1000 give v = 1e8, v / 1080 ≈ 92593, log10 ≈ 4.97, so
     * db = 49.
     */
    public static int setColorAudioO(short[] value) {
        long v = 0;
        // Sum up audio samples
        for (int i = 0; i < value.length; i++) {
            // One square is at most 32768² = 1,073,741,824, which still fits an int; the running
            // sum is kept in a long.
            v += value[i] * value[i];
        }

        // Calculate decibels
        int db = (int) (10 * Math.log10(v / (double) 1080));

        // A jump is judged only against a real earlier reading.
        if (lastdb != -1) {
            if (db - lastdb >= 30) {
                isHight = true;
            } else if (lastdb - db > 30) {
                isHight = false;
            }
        }

        // The first table applies unless a large jump has set isHight, and only up to 80 dB.
        if (!isHight && db <= 80) {
            // Silent or empty input makes v zero. log10 then gives negative infinity, and the int
            // cast turns that into Integer.MIN_VALUE, which lands in this branch.
            if (db < 40) {
                isHight = false;
                percent = 1;
            } else if (db > 40 && db <= 55) {
                percent = 1;
            } else if (db > 55 && db <= 60) {
                percent = 20;
            } else if (db > 60 && db <= 65) {
                percent = 40;
            } else if (db > 65 && db <= 70) {
                percent = 60;
            } else if (db > 70 && db <= 75) {
                percent = 80;
            } else if (db > 75 && db <= 80) {
                percent = 100;
            }
            // A repeated result becomes 1, so a steady level alternates. For example, 62 dB three
            // times gives 40, 1, 40.
            if (lastpercent == percent) {
                percent = 1;
            }
            lastpercent = percent;
            lastdb = db;
            return percent;
        }

        // This path keeps its result in percent and returns it.
        if (db < 40) {
            // Dropping below 40 dB clears isHight, so the next call goes back to the first table.
            isHight = false;
            percent = 1;
        } else if (db > 40 && db <= 48) {
            // While dB keeps falling, a previous 5 becomes 20; otherwise the result is 5.
            if (percent == 5 && db < lastdb) {
                percent = 20;
            } else {
                percent = 5;
            }
        } else if (db > 48 && db <= 55) {
            // A rise of more than 20 dB since the last call gives 80; for example, 28 to 50 dB.
            if (db - lastdb > 20) {
                percent = 80;
            } else {
                percent = 15;
            }
        } else if (db > 55 && db <= 57) {
            percent = 2;
        } else if (db > 57 && db <= 60) {
            percent = 10;
        } else if (db > 60 && db <= 61) {
            percent = 30;
        } else if (db > 61 && db <= 62) {
            if (db - lastdb > 20) {
                percent = 80;
            } else {
                percent = 30;
            }
        } else if (db > 65 && db <= 67) {
            if (percent == 5 && db < lastdb) {
                percent = 15;
            } else {
                percent = 5;
            }
        } else if (db > 67 && db <= 69) {
            percent = 20;
        } else if (db > 69 && db <= 70) {
            if (percent == 5 && db < lastdb) {
                percent = 10;
            } else {
                percent = 5;
            }
        } else if (db > 70 && db <= 71) {
            // From here most bands go through setPercent, which can replace a requested value with
            // 5.
            setPercent(db, 50);
        } else if (db > 71 && db <= 73) {
            setPercent(db, 60);
        } else if (db > 73 && db <= 74) {
            if (percent == 5 && db <= lastdb) {
                percent = 30;
            } else {
                percent = 5;
            }
        } else if (db > 74 && db <= 75) {
            setPercent(db, 70);
        } else if (db > 75 && db <= 76) {
            setPercent(db, 80);
        } else if (db > 76 && db <= 77) {
            setPercent(db, 100);
        } else if (db > 77 && db <= 78) {
            percent = 5;
        } else if (db > 78 && db <= 79) {
            setPercent(db, 100);
        } else if (db > 79 && db <= 80) {
            setPercent(db, 80);
        } else if (db > 80 && db <= 82) {
            setPercent(db, 100);
        } else if (db > 82 && db <= 84) {
            setPercent(db, 90);
        } else if (db > 84 && db <= 86) {
            percent = 5;
        } else if (db > 86) {
            setPercent(db, 100);
        }
        lastdb = db;
        return percent;
    }

    /**
     * Same decibel figure and isHight update as setColorAudioO, then a straight line: (db − 40) ×
     * 2.2. For example, 70 dB gives 66. The result is not clamped: it is negative below 40 dB and
     * reaches 101 at 86 dB.
     */
    public static int setColorAudio(short[] value) {
        long v = 0;
        // Sum up audio samples
        for (int i = 0; i < value.length; i++) {
            v += value[i] * value[i];
        }

        // Calculate decibels
        int db = (int) (10 * Math.log10(v / (double) 1080));

        if (lastdb != -1) {
            if (db - lastdb >= 30) {
                isHight = true;
            } else if (lastdb - db > 30) {
                isHight = false;
            }
        }

        lastdb = db;
        int dbStart = 40;
        float coeff = 2.2f;
        db = db - dbStart;
        percent = (int) (db * coeff);

        return percent;
    }

    /**
     * Forces 5 and restarts the count when the last first-table result was 100, dB did not fall,
     * and at least two percents have passed through since the last reset. Otherwise it stores the
     * requested percent. The parameter hides the field, hence the qualified name.
     */
    private static void setPercent(int db, int percent) {
        if (lastpercent == 100 && db >= lastdb && dbdouble >= 2) {
            CannelDataUtil.percent = 5;
            dbdouble = 0;
        } else {
            CannelDataUtil.percent = percent;
            dbdouble++;
        }

    }

    /**
     * Takes the peak-to-peak spread of the unsigned bytes and multiplies it by maxVolume /
     * currentVolume, so lower volume settings are boosted. It maps the spread onto 0–100 over a
     * span of 180 and reshapes that with a quadratic. Example: max 15, current 5, spread 24 gives
     * 72, then 40 percent, then a send value of 20.
     */
    public static int setColorByWave(byte[] bytes, AudioManager audioManager) {
        float scale = 1;
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Muted music gives scale 0, so the result is 0 for any audio.
            if (current == 0) {
                scale = 0;
            } else {
                scale = max * 1f / current;
            }
        }
        Log.e("scale", "scale:" + scale);
        int[] dataArray = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            dataArray[i] = bytes[i] & 0xff;
        }
        // After the ascending sort, index 2 holds the third-smallest byte and length − 3 the
        // third-largest, so two outliers at each end are ignored. At least three bytes are needed.
        Arrays.sort(dataArray);
        Log.e("values", "max:" + dataArray[2]);
        Log.e("values", "min:" + dataArray[dataArray.length - 3]);

        int pp = Math.abs(dataArray[2] - dataArray[dataArray.length - 3]);
        Log.e("pp", "pp:" + pp);

        // pp stays an int, so the scaled value is truncated.
        pp *= scale;
        Log.e("pp*scale", "pp:" + pp);

        int percent = (int) (pp * 100d / 180d);
        // Clamping at 100 caps send at 161.
        if (percent > 100) {
            percent = 100;
        }

        int send = (int) (0.018333333333333333 * percent * percent - percent * (6.5f / 30d));
        Log.e("sendPercent", "sendPercent:" + percent);
        Log.e("send", "send:" + send);

        lastSendPercent = percent;

        return send;
    }

    private static int lastSendPercent = 0;

    private static int times = 0;
    /**
     * Written only by setColorAudioO's first table, and read there and in setPercent.
     */
    private static int lastpercent = 0;//上一次占比
    private static int lastPercentWave = 0;
    private static boolean mIsRand = false;

    private void setColorByFFT(byte[] data) {
        byte y[] = new byte[data.length / 2 + 1];

        y[0] = (byte) (Math.abs(data[0]));
        for (int i = 2, j = 1; i < data.length; ) {
            y[j] = (byte) Math.hypot(data[i], data[i + 1]);
            i += 2;
            j++;
        }

    }
}
