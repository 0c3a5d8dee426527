/*
 * Reads the installed package's version name and code through the application singleton, and sends
 * a URL to whichever app handles viewing it.
 */
package com.quavidex.cshine.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quavidex.cshine.SLSApplication;

public class AppUtils {

    /**
     * Returns null if the package manager cannot find the app's own package; the getters turn that
     * into "" and 0.
     */
    private static PackageInfo getPackageInfo() {
        SLSApplication app = SLSApplication.getInstance();
        try {
            // Flags 0 requests only the basic package info, which is enough for the version
            // fields.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 版本名称
     */
    public static String getVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号, 0 when unknown
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static void openUrlWithBrowser(Context context, String url) {
        // ACTION_VIEW with the parsed URI lets the system choose the activity that handles the
        // URI's scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
