/*
 * Declares the GET call that fetches update.json relative to the update base URL.
 */
package com.quavidex.cshine.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 温馨提示：请求API
 */
public interface RequestServices {
    @GET(HttpUrls.URL_APKUPDATE)
    Call<ResponseBody> getApkUpdateMessage();
}
