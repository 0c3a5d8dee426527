package com.quavidex.cshine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.quavidex.cshine.activity.ColorSettingActivity;
import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.standin.LightStripStandIn;
import com.quavidex.cshine.utils.SharePreferecnceUtils;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android and the user for tests and the launcher: starts the launcher activity, starts the
 * activities and services that the app asks for, lets time pass and grants permissions.
 */
public final class AppRunner {
    /** The back stack, top last; only the top is resumed. */
    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();
    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user taps Allow at the location prompt. */
    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Consent given, location allowed and on, Bluetooth on: the app starts to its main screen.
     */
    public static MainActivity startToMain() {
        SharePreferecnceUtils.setPermissionConfirm();
        grantLocation();
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LightStripStandIn.enableBluetooth();
        launch();
        pass(1700);
        return (MainActivity) next();
    }

    /**
     * Like startToMain, with the light stored with auto-connect and advertising, so it connects
     * at the start.
     */
    public static MainActivity startConnectedTo(LightStripStandIn light, String name) {
        LightStripStandIn.enableBluetooth();
        GreenDaoManager.getInstance().insertDevice(new DeviceBean(name, light.mac, true));
        light.advertise();
        MainActivity main = startToMain();
        pass(1500);
        return main;
    }

    /** Like startConnectedTo, then the light's row on the main screen opens its colour screen. */
    public static ColorSettingActivity openLight(LightStripStandIn light, String name) {
        MainActivity main = startConnectedTo(light, name);
        ListView list = main.findViewById(R.id.rv_light_strip);
        // the list's first child is its header
        list.getAdapter().getView(1, null, list).findViewById(R.id.lay_item).performClick();
        ColorSettingActivity color = (ColorSettingActivity) next();
        pass(800);
        return color;
    }

    /**
     * The launcher starts the MAIN/LAUNCHER activity in a new process: the app's singletons start
     * empty, the stored data stays.
     */
    public static Activity launch() {
        // The old process's activities, timers and subscribers go with it.
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            if (i == CONTROLLERS.size() - 1) CONTROLLERS.get(i).pause().stop();
            CONTROLLERS.get(i).destroy();
        }
        CONTROLLERS.clear();
        Schedulers.shutdown();
        Schedulers.start();
        resetSingleton(EventBus.class, "defaultInstance");
        resetSingleton(BleManager.class, "instance");
        resetSingleton("com.quavidex.cshine.manager.DeviceControl");
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(intent);
        startServices();
        return activity;
    }

    private static void resetSingleton(Class<?> cls, String field) {
        try {
            Field instance = cls.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void resetSingleton(String className) {
        try {
            resetSingleton(Class.forName(className), "instance");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Android creates every service that the app has asked to start. */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Android starts the next activity of the app that the app asked for; null when it asked for
     * none. System screens (the permission prompt, settings) are passed over.
     */
    public static Activity next() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<?> below = top();
            if (below != null) below.pause();
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            if (below != null) below.stop();
            CONTROLLERS.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen turns: Android recreates the top activity from its saved state. */
    public static Activity recreate() {
        top().recreate();
        idle();
        return top().get();
    }

    private static ActivityController<?> top() {
        return CONTROLLERS.isEmpty() ? null : CONTROLLERS.get(CONTROLLERS.size() - 1);
    }

    /** Android hands the result of a finished activity to the one that started it for a result. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The user taps a view; the frame ends before the next tap. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs what is due on the main thread; Android destroys the activities that finished. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : new ArrayList<>(CONTROLLERS)) {
            if (!controller.get().isFinishing()) continue;
            if (controller == top()) {
                // The activity below comes back to the front.
                controller.pause();
                CONTROLLERS.remove(controller);
                if (top() != null) top().restart().resume();
                controller.stop();
            } else {
                CONTROLLERS.remove(controller);
            }
            controller.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets time pass: RxJava timers run on real threads, Android's on the paused main looper.
     */
    public static void pass(long millis) {
        // In small steps, so work that hops between RxJava threads and the main thread goes on.
        for (long passed = 0; passed < millis; passed += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        idle();
    }
}
