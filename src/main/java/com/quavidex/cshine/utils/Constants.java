/*
 * Holds shared event names, intent-extra keys, request codes and scene-mode bytes. Senders and
 * receivers across the app use the same values here. The two document links are chosen by language
 * once, when the class loads.
 */
package com.quavidex.cshine.utils;

import com.quavidex.cshine.SLSApplication;

public class Constants {
    public static final String APK_URL = "https://play.google.com/store/apps/details?id=com.quavidex.lightdeck";

    /**
     * True when the application's language is "zh" or "CN". It is read once, when Constants is
     * first loaded, so a later language change does not alter it or the links chosen from it.
     */
    public static final boolean LANG_ZH =
            "zh".equals(SLSApplication.getInstance().language) || "CN".equals(SLSApplication.getInstance().language);

    /**
     * Picks the Chinese or English page from LANG_ZH; URL_PRIVACY_EN is chosen the same way.
     */
    public static final String URL_USER_EN = (LANG_ZH ?
        "http://static.vendor.example:8080/files/ShineLight/zh/agreement/index.html" :
        "http://static.vendor.example:8080/files/ShineLight/en/agreement/index.html");

    public static final String URL_PRIVACY_EN = (LANG_ZH ?
            "http://static.vendor.example:8080/files/ShineLight/zh/privacy/index.html" :
            "http://static.vendor.example:8080/files/ShineLight/en/privacy/index.html");

    /**
     * An event is identified by its string value, not by the constant's name, so changing a value
     * changes what matches. Some values are lower case and some equal their constant names.
     */
    public static final String EVENT_SCAN_START = "scan_start";
    public static final String EVENT_SCAN_STOP = "scan_stop";
    public static final String EVENT_SCAN_DEVICE = "scan_device";

    public static final String EVENT_DEVICE_CONNECTED = "device_connected";
    public static final String EVENT_DEVICE_DISCONNECTED = "device_disconnected";
    public static final String EVENT_DEVICE_RECONNECT_FAIL = "device_reconnect_fail";

    public static final String EVENT_BLUETOOTH_ON = "EVENT_BLUETOOTH_ON";
    public static final String EVENT_BLUETOOTH_OFF = "EVENT_BLUETOOTH_OFF";

    public static final String EVENT_CONNECT_STATUS = "connect_status";
    public static final String EVENT_PASSWORD_CHECK= "password_check";
    public static final String EVENT_PASSWORD_ERROR= "password_error";
    public static final String EVENT_MAIN_UPDATE_UI="EVENT_MAIN_UPDATE_UI";//登陆更新UI
    public static final String EVENT_UPDATE_GROUP="event_update_group";

    public static final String DATA_SWITCH = "switch";
    public static final String DATA_REPEAT = "data_repeat";
    public static final String DATA_REPEAT_ONLYONCE = "data_repeat_onlyonce";

    public static final String DATA_TIMING_EDIT = "data_timing_edit";
    public static final String DATA_TIMING_ADD = "data_timing_add";

    /**
     * Request codes 1000 to 1003 are all different, so a returned result can be told apart. Note
     * that REQUEST_REPEAT is 1000 and REQUEST_SWITCH is 1001.
     */
    public static final int REQUEST_SWITCH = 1001;
    public static final int REQUEST_REPEAT = 1000;
    public static final int REQUEST_TIMING_EDIT = 1002;
    public static final int REQUEST_TIMING_ADD = 1003;

    public static final String INTENT_GROUP_NAME="intent_group_name";
    public static final String INTENT_DEVICE_NAME="intent_device_name";
    public static final String INTENT_GROUP_DETAIL="intent_group_detail";
    public static final String INTENT_DEVICE_DETAIL="intent_device_detail";
    public static final String INTENT_TOAST_TIP="intent_toast_tip";
    public static final String INTENT_DISCONNECT_NAME="intent_disconnect_name";
    public static final String INTENT_GROUP_ADD="intent_group_add";
    public static final String EVENT_UPDATE_DEVICE="event_update_device";
    public static final String SHARE_URL_TYPE=".url.type";
    public static final String EVENT_FINISH_ACTIVITY="event_finish_activity";

    public static final String INTENT_UPDATE_NAME="Light Deck";

    /**
     * Scene modes are encoded as the byte values 0, 1 and 2.
     */
    public static final byte SCENE_MODE_STATIC = 0;
    public static final byte SCENE_MODE_DYNAMIC = 1;
    public static final byte SCENE_MODE_BREATHER = 2;

    //比对完密码开始检查特效是否关闭、设置时钟等
    public static final String MSG_EVENT_RHYTHM_DISABLE= "MSG_EVENT_RHYTHM_DISABLE";
    /**
     * These message event names use their own constant names as their values.
     */
    public static final String MSG_EVENT_LIGHT_STATUS= "MSG_EVENT_LIGHT_STATUS";
    public static final String MSG_EVENT_CON_DISCON_ON_OFF= "MSG_EVENT_CON_DISCON_ON_OFF";
    public static final String MSG_EVENT_MODE_COLOR= "MSG_EVENT_MODE_COLOR";
    public static final String MSG_EVENT_AUTH_FAIL = "MSG_EVENT_AUTH_FAIL";
    public static final String MSG_EVENT_READ_COUNTDDOWN= "MSG_EVENT_READ_COUNTDDOWN";
    public static final String MSG_EVENT_READ_CLOCK= "MSG_EVENT_READ_CLOCK";

}
