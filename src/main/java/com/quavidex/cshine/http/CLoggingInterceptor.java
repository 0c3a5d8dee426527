/*
 * An OkHttp interceptor that logs through android.util.Log at a level that can be changed at
 * runtime. NONE passes the request on without logging. BASIC logs the method and URL before the
 * call and the status code and URL after it. BODY logs the body as well.
 */
package com.quavidex.cshine.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs requests and responses through android.util.Log. The response body is peeked, so the
 * caller can still read it.
 */
public class CLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    public enum Level {
        NONE,
        BASIC,
        BODY
    }

    /**
     * volatile makes a level set on one thread visible to requests running on OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE the chain is passed on untouched and nothing is logged.
        if (level == Level.NONE) return chain.proceed(request);
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + request.url());
        if (level == Level.BODY && response.body() != null) {
            // No byte limit is given, so the whole body is buffered into memory and logged as one
            // string.
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
