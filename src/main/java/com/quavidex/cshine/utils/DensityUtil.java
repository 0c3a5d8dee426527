/*
 * Converts between dp and pixels using the system display density. It also calls a device
 * tall-screen when the long side of its full display is at least 1.97 times the short side.
 */
package com.quavidex.cshine.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {

    /**
     * dp to px
     * @param dp
     * @return
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px to dp
     * @param px
     * @return
     */
    public static float px2dp(int px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Not rounded; 28 px at density 2.75 gives about 10.18 dp.
        return px / scale;
    }

    public static boolean isLargeScreen(Context context) {
        // 先判断系统版本
        if (Build.VERSION.SDK_INT < 21) {
            // API 21以下暂视作非全面屏
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        float height;
        float width;
        // getRealSize includes the system bars. Sorting the sides makes the result the same in any
        // rotation: 1080×2340 gives 2.17 (true), 1080×1920 gives 1.78 (false).
        display.getRealSize(point);
        if (point.x < point.y) {
            width = point.x;
            height = point.y;
        } else {
            width = point.y;
            height = point.x;
        }
        float ratio = height / width;
        if (ratio >= 1.97f) {
            //暂定1.97及以上的为全面屏，屏幕比例如：
            // （α）18:9、（β）18.5:9、（γ）19:9、（δ）19.5:9
            return true;
        }
        return false;
    }

}
