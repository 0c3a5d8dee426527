/*
 * Base for the app's screens. onCreate wraps each subclass layout inside a shared frame, binds
 * views, and registers with EventBus and the application's activity list; onDestroy undoes these
 * steps. Bluetooth and location are checked through an enable request and a settings prompt.
 * EventBus messages close the screen when Bluetooth turns off, trigger a scan hook when it turns
 * on, and on a device disconnect may show a reconnect tip, deferred to onResume through two fields
 * if the app is in the background. Every touch-down within 300 ms of the last accepted one is
 * dropped.
 */
package com.quavidex.cshine.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.AnalyseUtil;
import com.quavidex.cshine.R;
import com.quavidex.cshine.SLSApplication;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.dialog.DisconnectTipDialogFragment;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.GreenDaoManager;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.utils.TitleBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * isPause is set in onPause and cleared in onResume, and the disconnect handler reads it
     * before showing a dialog. isDestroy becomes true in onDestroy.
     */
    protected boolean isPause, isDestroy;
    /**
     * Refers to this activity from onCreate until onDestroy. The instanceof checks and
     * dismissDialog rely on it, and it is null after destroy.
     */
    protected BaseActivity mContext;
    /**
     * Time of the last touch-down that was let through. It starts at 0, so the first touch is
     * always accepted.
     */
    private long lastClickTime = 0L;
    protected abstract int getContentView();
    private Unbinder mBind;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        EventBus.getDefault().register(this);
        mContext = this;
        // The subclass layout is added into the base layout's content frame before
        // ButterKnife.bind runs, so ids from the subclass layout can be found.
        FrameLayout content = findViewById(R.id.content);
        setContentLayout(content);
        mBind = ButterKnife.bind(this);
        SLSApplication.getInstance().addActivity(this, this.getClass());
    }

    private void setContentLayout(ViewGroup content) {
        View contentView = View.inflate(this, getContentView(), null);
        content.addView(contentView);
    }

    /**
     * Makes the status bar translucent. Below API 23 only TitleBarUtil.setTitleBar is applied.
     * From API 23 the given view is padded by the status bar height so its content starts below
     * the bar, and isDarkFont is passed to TitleBarUtil only on that path.
     */
    protected void initTitle(View view, boolean isDarkFont) {
        Window window = getWindow();
        //增加状态栏透明标志
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TitleBarUtil.setTitleBar(this);
        } else {
            TitleBarUtil.setTranslucentTitleBar(this, isDarkFont);
            int statusBarHeight = TitleBarUtil.getStatusBarHeight();
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Runs on the main thread. Bluetooth off closes every screen except MainActivity. Bluetooth on
     * calls startScanByBleOn, which is empty unless a subclass overrides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.message) {
            case Constants.EVENT_BLUETOOTH_OFF:
                if (mContext instanceof MainActivity) {
                    return;
                }
                finish();
                break;
            case Constants.EVENT_BLUETOOTH_ON:
                startScanByBleOn();
                break;
            case Constants.EVENT_DEVICE_DISCONNECTED:
                String disconnectMac = (String) eventBusMessage.value;
                // Only devices whose MAC appears as a substring of the command-device collection's
                // text form are handled.
                if (!BleManager.getInstance().getCmdDevices().toString().contains(disconnectMac)) return;

                DeviceBean bean = GreenDaoManager.getInstance().queryDevice(disconnectMac);
                if (bean == null) return; // a forgotten light is no longer stored: no tip
                logShow("disconnect: " + bean.toString());
                // The tip is shown only for a stored device with auto-connect on, and never on
                // DeviceScanActivity or MainActivity.
                if (!bean.getAutoConnect()) {
                    return;
                }
                if (mContext instanceof DeviceScanActivity) {
                    return;
                }
                if (mContext instanceof MainActivity) {
                    return;
                }
                // When the whole app is in the background, the device name is saved so that
                // onResume of this activity can show the tip later.
                if (SLSApplication.getInstance().isAppPause()) {
                    // 防止问题发生后  后台返回的时候 再弹重连提示
                    disConnectToMain = true;
                    disConnectDeviceName = bean.getDeviceName();
                    return;
                }
                // A paused activity in a foreground app shows nothing and records nothing.
                if (isPause) return;
                DisconnectTipDialogFragment tipDialog = new DisconnectTipDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.INTENT_DISCONNECT_NAME, bean.getDeviceName());
                tipDialog.setArguments(bundle);
                tipDialog.show(getSupportFragmentManager(), "");
                // Pressing done moves to MainActivity and finishes this screen only when the
                // subclass overrides finishByDisconnect to return true. With the default false,
                // the listener returns at once.
                tipDialog.setDoneListener(() -> {
                    if(!finishByDisconnect()) return;
                   startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                });
                break;
        }
    }

    /**
     * Hook for subclasses. Returning false keeps the screen open after the disconnect tip is
     * dismissed.
     */
    public boolean finishByDisconnect(){
        return false;
    }

    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * If Bluetooth is off, asks the system to enable it and continues in onActivityResult. If it
     * is on, goes straight to the location check.
     */
    protected void initBle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            checkLocationEnable();
        }
    }

    protected void startScanByBleOn() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refusing the Bluetooth request closes the screen unless it is MainActivity, and
        // accepting it leads to the location check.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                checkLocationEnable();
            } else {
                if (mContext instanceof MainActivity) {
                    return;
                }
                finish();
            }
        }
    }

    private void checkLocationEnable() {
        // The location service is checked only on API 23 and later. If it is disabled, the
        // settings prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isLocationEnable(this)) {
                showOpenGPSTipDialog();
            }
        }
    }

    /**
     * True if either the network provider or the GPS provider is enabled.
     */
    public boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkProvider || gpsProvider;
    }
    private void showOpenGPSTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_location_help_text);
        // Quit only closes the dialog. setCancelable(false) means one of the two buttons must be
        // pressed to dismiss it.
        builder.setNegativeButton(R.string.quit, (dialog, which) -> {
        });
        builder.setPositiveButton(R.string.open, (dialog, which) -> setLocationService());
        builder.setCancelable(false);
        builder.show();
    }

    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // onActivityResult only handles REQUEST_ENABLE_BT, so nothing is rechecked when the user
        // returns from location settings.
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    private static final int REQUEST_CODE_LOCATION_SETTINGS = 0;

    /**
     * 防止按钮连续快速点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch-down inside the 300 ms window is consumed here, so the views never receive that
        // press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: a touch accepted at 10000 ms is followed by a down at 10250, giving 250, so it
        // is dropped without updating lastClickTime. A down at 10301 gives 301 and is accepted. A
        // negative difference, from a clock moved back, is also accepted.
        if (0 <= timeD && timeD <= 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and EventBus is unregistered so no further events arrive. Then
        // mContext is cleared and the activity is removed from the application list.
        mBind.unbind();
        isDestroy = true;
        EventBus.getDefault().unregister(this);
        mContext = null;
        SLSApplication.getInstance().removeActivity(this);
    }

    /**
     * Set when a disconnect arrives while the app is in the background, and used once in onResume
     * together with the saved device name.
     */
    private boolean disConnectToMain;
    private String disConnectDeviceName;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyseUtil.onResume(this);
        isPause = false;
        // Shows the deferred tip with the saved name; the flag is then cleared whether or not it
        // was set.
        if (disConnectToMain) {
            DisconnectTipDialogFragment tipDialog = new DisconnectTipDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.INTENT_DISCONNECT_NAME, disConnectDeviceName);
            tipDialog.setArguments(bundle);
            tipDialog.show(getSupportFragmentManager(), "");
            tipDialog.setDoneListener(() -> {
                if(!finishByDisconnect()) return;
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            });
        }
        disConnectToMain = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyseUtil.onPause(this);
        isPause = true;
    }

    /**
     * Any existing dialog is dismissed first, so at most one progress dialog is held. The dialog
     * is indeterminate and has an empty title.
     */
    public void showLoadingDialog(int resId) {
        dismissDialog();
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(resId), true);
        }
    }

    public void dismissDialog() {
        // Skipped once mContext is null, which is the case after onDestroy.
        if (mProgressDialog != null && mContext != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void logShow(String content) {
        Log.e(TAG, content);
    }
}
