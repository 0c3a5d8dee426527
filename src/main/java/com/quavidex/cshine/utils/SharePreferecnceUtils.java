/*
 * Static accessors for the "LightDeck" preferences file, reached through the application instance.
 * The file holds two values: a flag that can only be set to true, and a shake type stored as its
 * AppMessage string form. Every call fetches the preferences again, so nothing is cached here.
 */
package com.quavidex.cshine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavidex.cshine.SLSApplication;

public class SharePreferecnceUtils {
    private static final String SHARE_CSMART = "LightDeck";
    private static final String SHARE_PERMISSION_CONFIRM = SHARE_CSMART+"share.permission.confirm";
    private static final String SHARE_SHAKE_TYPE = "SHARE_SHAKE_TYPE";


    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences() {
        return SLSApplication.getInstance().getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE);
    }

    public static void setPermissionConfirm() {
        // commit() writes synchronously and blocks until the disk write ends, unlike the apply()
        // in setShakeType.
        getEditor().putBoolean(SHARE_PERMISSION_CONFIRM, true).commit();
    }

    public static boolean getPermissionConfirm() {
        return getSharedPreferences().getBoolean(SHARE_PERMISSION_CONFIRM, false);

    }
    public static AppMessage getShakeType(){
        // Falls back to SHAKE_NONE when nothing is stored yet. The stored string is turned back
        // into an AppMessage through toEnum.
        String typeS = getSharedPreferences().getString(SHARE_SHAKE_TYPE, AppMessage.SHAKE_NONE.toString());
        return AppMessage.toEnum(typeS);
    }
    public static void setShakeType(AppMessage type){
        // apply() writes in the background. A null type throws NullPointerException at toString().
        getEditor().putString(SHARE_SHAKE_TYPE,type.toString()).apply();
    }
}
