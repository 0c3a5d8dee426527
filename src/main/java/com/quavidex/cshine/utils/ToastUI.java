/*
 * Shows short or long toasts from either a string resource id or literal text. The application
 * context from SLSApplication is always used, so callers need no Context of their own.
 * Toast.makeText needs a thread with a Looper, so calls belong on such a thread, for example the
 * main thread.
 */
package com.quavidex.cshine.utils;

import android.content.Context;
import android.widget.Toast;

import com.quavidex.cshine.SLSApplication;

/**
 * 封装一些基础info提示
 */
public class ToastUI {


    /**
     * An int argument picks this overload, and getString throws Resources.NotFoundException for an
     * id that doesn't exist.
     */
    public static void showShort(int stringId) {
        Context context = SLSApplication.getInstance().getApplicationContext();
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT).show();
    }
    public static void showShort(String string){
        Context context = SLSApplication.getInstance().getApplicationContext();
        Toast.makeText(context,string,Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showShort(String) but with LENGTH_LONG.
     */
    public static void showLong(String s) {
        Context context = SLSApplication.getInstance().getApplicationContext();
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resID){
        Context context = SLSApplication.getInstance().getApplicationContext();
        Toast.makeText(context, context.getString(resID), Toast.LENGTH_LONG).show();
    }

}
