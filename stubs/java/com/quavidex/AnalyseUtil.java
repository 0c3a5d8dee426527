package com.quavidex;

import android.app.Activity;

/**
 * Stand-in for the outside analytics service: the app reports screen resumes and pauses here, and
 * with no analytics service to send them to, nothing is recorded.
 */
public class AnalyseUtil {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
