/*
 * Adjusts an activity's status bar. It can make the bar transparent with content drawn beneath it,
 * switch its icons between dark and light, read its height, and insert a colored bar of that
 * height. Icon color uses the platform light-status flag, then tries two vendor hooks through
 * reflection: a MIUI window method and a Meizu layout-params field. A hook that fails just returns
 * false. setTranslucentTitleBar combines these steps; setTitleBar works on its own and reads the
 * content view's first child, so it needs the content view already set.
 */
package com.quavidex.cshine.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TitleBarUtil {

    /**
     * 设置系统状态栏的图标状态(黑色或者白色的图标)
     *
     * @param activity          当前Activity
     * @param bDarkStatusLetter true:调整为黑色 false:调整为白色
     */
    public static void setTranslucentTitleBar(Activity activity, boolean bDarkStatusLetter) {
        // On API 23 and up, clears the translucent flags, lays content out behind the status bar,
        // and draws a transparent bar background so the layout shows through.
        if (hasM()) {
            Window window = activity.getWindow();
            // Translucent status bar , the status bar show theme color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setSystemUiVisibility replaces the whole flag set. It must run before
            // setDarkStatusIcon, which reads the current flags and ORs the light-status bit in; in
            // the reverse order that bit would be wiped.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            setDarkStatusIcon(bDarkStatusLetter, activity);
            //to change status letter in high version
            if (StatusBarLightMode(activity, bDarkStatusLetter) != -1) {
                if (hasKitKat()) {
                    activity.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }

        } else {
            //to change status letter in low version
            if (StatusBarLightMode(activity, bDarkStatusLetter) != -1) {
                if (hasKitKat()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }


    private static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    private static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // to set font color
    private static void setDarkStatusIcon(boolean bDark, Activity activity) {
        if (hasKitKat()) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Read-modify-write, so the other visibility flags set earlier survive and only
                // the light-status bit changes.
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /*
     * check system
     * @return 1:MIUI 2:Flyme -1:neither
     */
    private static int StatusBarLightMode(Activity activity, boolean bDark) {
        // MIUI is tried first and Flyme only if MIUI returns false, so at most one hook is
        // applied. Below KitKat neither is tried and -1 comes back.
        int result = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity.getWindow(), bDark)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), bDark)) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Meizu change status color
     *
     * @param window the current window
     * @param dark   change to dark text or not
     * @return is succeed to set color or not
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                // Reads the bit from the static MEIZU_FLAG_DARK_STATUS_BAR_ICON field, sets or
                // clears it in the meizuFlags field of the window's current attributes, and writes
                // the attributes back. Where those fields don't exist, getDeclaredField throws,
                // the catch swallows it, and false is returned.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * MIUI status letter change to light or dark mode
     *
     * @param window the current window
     * @param bDark  is dark letter mode
     * @return is succeed to set color or not
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean bDark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Throws ClassNotFoundException where this class is absent; the catch turns that
                // into false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (bDark) {
                    // setExtraFlags takes a value and a mask. Passing the flag as both sets it,
                    // while passing 0 with the flag as the mask clears it.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                    result = true;
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                    result = true;
                }
            } catch (Exception e) {

            }
        }

        return result;
    }

    public static int getStatusBarHeight() {

        // Uses the system resources, so the result does not depend on any activity's resources.
        return getInternalDimensionSize(Resources.getSystem(), "status_bar_height");
    }

    /**
     * 获取状态栏高度
     */
    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");

        // getIdentifier returns 0 when no such resource exists, leaving the result at 0.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);

        }
        return result;
    }

    /**
     * 在顶部添加一个和状态栏等高的着色视图
     */
    public static void setTitleBar(Activity activity) {
        // Adds the colored strip as an extra child of the decor view.
        View statusView = createStatusView(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(statusView);
        // Needs a content view with at least one child. Fitting system windows pads that child
        // below the status bar, and clipping to padding keeps its drawing out of that area.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
        // ADJUST_PAN makes the window pan instead of resizing when the soft keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }



    /**
     * 生成一个和状态栏大小相同的矩形条
     */
    private static View createStatusView(Activity activity) {
        // Reads the height from the activity's resources, without the zero-id check that
        // getInternalDimensionSize makes.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        View statusView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.parseColor("#373747"));
        return statusView;
    }
}
