/*
 * Process-wide setup that runs before any activity. It stores itself as the singleton, reads the
 * device language, opens the GreenDao database, starts the update check and registers two
 * listeners that last as long as the process. Adapter on and off broadcasts become EventBus
 * messages that screens subscribe to. Activity resume and pause callbacks keep the counter that
 * isAppPause reads. The update result arrives later through setApkUrl, so getApkUrl returns null
 * until then.
 */
package com.quavidex.cshine;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.http.HttpReqManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SLSApplication extends Application {
    private static SLSApplication instance;
    /**
     * Read by Constants when it loads, so it is set first thing in onCreate.
     */
    public String language;
    /**
     * Insertion-ordered map from each registered activity to the class passed with it. addActivity
     * and removeActivity are its only writers here, and a second add for the same activity
     * replaces its class.
     */
    private final Map<Activity, Class<?>> activities = new LinkedHashMap<>();
    private int resumedCount;
    private String apkUrl;

    public static SLSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        language = Locale.getDefault().getLanguage();
        GreenDaoManager.getInstance().initGreenDao(this);
        // The update check runs once per process; About shows its result.
        HttpReqManager.initAPkUpdateRetrofit();
        HttpReqManager.getInstance().getQuaviDexUpdateMessage(this, this::setApkUrl);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The fallback of -1, used when the extra is missing, matches neither case, and
                // neither do the turning-on and turning-off states, so only the two settled states
                // post a message.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON) {
                    EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_BLUETOOTH_ON));
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_BLUETOOTH_OFF));
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Counted on resume and pause rather than start and stop, so an activity that is
                // visible but paused does not count as being in front.
                resumedCount++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void addActivity(Activity activity, Class<?> cls) {
        activities.put(activity, cls);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * True while no activity of the app is resumed.
     */
    public boolean isAppPause() {
        // Between one activity's pause and the next one's resume the count drops to zero, so
        // during a screen change this briefly returns true. With one screen resumed the count is 1
        // and it returns false.
        return resumedCount <= 0;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
