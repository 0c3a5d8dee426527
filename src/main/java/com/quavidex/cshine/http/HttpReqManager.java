/*
 * Fetches the app's update description over HTTP with Retrofit and reports a download URL when the
 * server lists a newer version of this project. initAPkUpdateRetrofit builds a shared Retrofit
 * with timeouts and logging, and createAPKUpdateService uses it when present; otherwise it builds
 * a plain one on each call. Both point at the cshine.update.host system property or the HttpUrls
 * default. getQuaviDexUpdateMessage enqueues the request, parses the JSON with Gson and calls
 * GainApkMessage at most once. Every failure path returns silently, so the caller hears nothing
 * unless an update is found.
 */
package com.quavidex.cshine.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.cshine.bean.QuaviDexUpdateApkMessage;
import com.quavidex.cshine.utils.AppUtils;
import com.quavidex.cshine.utils.Constants;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 温馨提示：主动设置http网络数据的请求方法和管理（存放请求api、接口方法、网络框架）
 */
public class HttpReqManager {
    /**
     * Created lazily by getInstance without locking; the object itself holds no state.
     */
    private static HttpReqManager mIntance;

    //网络框架管理器
    private static Retrofit apkUpdateRetrofit;

    /**
     * 初始化APK更新请求
     */
    public static void initAPkUpdateRetrofit() {
        // Both connecting and reading give up after 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        CLoggingInterceptor loggingInterceptor = new CLoggingInterceptor();
        loggingInterceptor.setLevel(CLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();
        // The system property, when set, takes precedence over the built-in host. Retrofit
        // requires this base URL to end with a slash so the relative update.json path resolves
        // beneath it.
        apkUpdateRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cshine.update.host", HttpUrls.HOST_URL_APKUPDATE))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 创建APK更新接口方法
     */
    public static <T> T createAPKUpdateService(final Class<T> service) {
        // Reuses the shared Retrofit once initAPkUpdateRetrofit has run.
        if (apkUpdateRetrofit != null) {
            return apkUpdateRetrofit.create(service);
        }
        // Built on every call when initialization was skipped. It uses the same base URL but no
        // custom client, so the 10-second timeouts and the logging interceptor do not apply.
        Retrofit mApkUpdateRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cshine.update.host", HttpUrls.HOST_URL_APKUPDATE))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return mApkUpdateRetrofit.create(service);
    }

    public static HttpReqManager getInstance() {
        if (mIntance == null) {
            mIntance = new HttpReqManager();
        }
        return mIntance;
    }

    /**
     * 获取CChip APK 更新信息
     *
     * @param mContext     上下文
     * @param apkMessage   更新APK地址回调
     */
    public void getQuaviDexUpdateMessage(Context mContext, final GainApkMessage apkMessage) {
        RequestServices mApkUpdateReqServices = createAPKUpdateService(RequestServices.class);
        Call<ResponseBody> gainApkMessageCall = mApkUpdateReqServices.getApkUpdateMessage();
        gainApkMessageCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response or a missing body ends the callback without notifying
                // apkMessage.
                if (!response.isSuccessful()) return;
                ResponseBody body = response.body();
                if (body == null) return;
                try {
                    // string() consumes the body, so it is read once and kept in content.
                    String content = body.string();
                    if (TextUtils.isEmpty(content)) return;
                    QuaviDexUpdateApkMessage mQuaviDexUpdateApkMessage = null;
                    try {
                        Gson gson = new Gson();
                        mQuaviDexUpdateApkMessage = gson.fromJson(content, QuaviDexUpdateApkMessage.class);
                    } catch (Exception err) {
                        Log.e("HttpReqManager", "Exception==" + err.getMessage().toString());
                    }

                    // A parse failure leaves the message null and ends here.
                    if (mQuaviDexUpdateApkMessage == null) return;
                    List<QuaviDexUpdateApkMessage.UpdatesBean> list = mQuaviDexUpdateApkMessage.getUpdates();
                    if (list == null || list.size() == 0) return;
                    for (int i = 0; i < list.size(); i++) {
                        // Only entries whose project equals Constants.INTENT_UPDATE_NAME are
                        // considered, and the return below stops at the first such entry whether
                        // or not it is newer.
                        if (!Constants.INTENT_UPDATE_NAME.equals(list.get(i).getProject())) continue;
                        // Stays 0 when versionCode is not a valid integer, and 0 can never exceed
                        // a positive local version, so no callback follows.
                        Integer mUpdateCode = 0;
                        try {
                            mUpdateCode = Integer.valueOf(list.get(i).getVersionCode());
                        } catch (Exception mErr) {
                            Log.e("HttpReqManager","versionCode is integer");
                        }
                        // Example: a server versionCode of "12" against a local version of 11
                        // hands the entry's file URL to the callback. An equal or lower code, a
                        // local version of 0 or a null apkMessage skips the callback.
                        if (mUpdateCode > AppUtils.getVersionCode() && AppUtils.getVersionCode() != 0
                                && apkMessage != null) {
                            apkMessage.gainApkMessage(list.get(i).getFile());
                        }
                        return;
                    }
                } catch (IOException e) {

                }
            }

            // Network failures are dropped, leaving apkMessage uncalled.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Receives the file URL of the first matching entry, and only when that entry is newer than
     * the installed version.
     */
    public interface GainApkMessage {
        void gainApkMessage(String apkUrl);
    }
}
