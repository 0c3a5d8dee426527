/*
 * Launch screen that shows the app version, initialises the BleManager singleton and then moves on
 * after a 1.5 second delay. If SharePreferecnceUtils reports the permission notice as confirmed,
 * location permissions are requested first. The app then opens MainActivity when they are granted,
 * or when the user closes the denial dialog. Otherwise PermissionInstructionActivity opens
 * instead. Each pending delay is stored in the shared subscribe field, which onStop disposes so
 * that no navigation fires after the screen is left.
 */
package com.quavidex.cshine.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavidex.cshine.R;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.utils.AppUtils;
import com.quavidex.cshine.utils.SharePreferecnceUtils;
import com.quavidex.cshine.weidge.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    private CommonDialog permissionDialog;
    private Disposable subscribe;

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this launch only brought an existing task to the front, the extra instance finishes
        // at once and skips the whole splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initTitle(layRoot, false);
        tvVersion.setText(AppUtils.getVersion());
        BleManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the system settings screen requests the
        // permissions again.
        if (SharePreferecnceUtils.getPermissionConfirm()) {
            requestPermissions();
        } else {
            subscribe = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        PermissionInstructionActivity.startActivity(this);
                        finish();
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each branch overwrites subscribe, so only the most recently started delay is disposed.
        if (subscribe != null)
            subscribe.dispose();
    }

    private void requestPermissions() {
        new RxPermissions(this)
                .request(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        subscribe = Observable.timer(1500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    startActivity(new Intent(this, MainActivity.class));
                                    finish();
                                });
                    } else {
                        // RxPermissions emits true only when both permissions are granted, so any
                        // other result reaches this dialog.
                        showPermissionDialog();
                    }
                });
    }

    private void showPermissionDialog() {
        // The dialog and its button handlers are built once and reused on later denials.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog();
            permissionDialog.setMessage(R.string.permission_leak);
            // Closing the dialog still continues to MainActivity after the same 1.5 second delay,
            // without the permissions.
            permissionDialog.setNegativeButton(R.string.permission_close, v -> {
                permissionDialog.dismiss();
                subscribe = Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        });
            });
            permissionDialog.setPositiveButton(R.string.permission_setup, v -> {
                permissionDialog.dismiss();
                // Opens this app's details page in system settings. The permission check runs
                // again in onStart when the user returns.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            });
        }
        permissionDialog.show(getSupportFragmentManager());
    }
}
