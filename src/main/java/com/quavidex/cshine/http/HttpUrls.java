package com.quavidex.cshine.http;

/**
 * 温馨提示：保存网络请求域名和路径，统一管理
 */
public class HttpUrls {
    // The system property cshine.update.host, when set, replaces it (HttpReqManager).
    public static final String HOST_URL_APKUPDATE = "https://203.0.113.10/upgrade/";//APP更新域名
    public static final String URL_APKUPDATE = "update.json";//APK更新
}
