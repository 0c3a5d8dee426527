package com.quavidex.cshine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavidex.cshine.standin.LightStripStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app as a phone does (the manifest's MAIN/LAUNCHER activity), lets the
 * splash's time pass, grants the location prompt, and writes the screen it arrives at as PNG.
 * -Dagree=true also ticks the agreement and agrees on the first-start screen; -Dscan=true (with
 * -Dagree=true) has the light-strip stand-in advertise and opens the scan screen from the main
 * screen. Surefire's default includes skip it. Run:
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false [-Dagree=true] [-Dscan=true] [-Dscreenshot=/abs/path.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        AppRunner.grantLocation();
        if (Boolean.getBoolean("scan")) {
            LightStripStandIn.enableBluetooth();
            new LightStripStandIn("C0:FF:EE:00:00:01", "Desk strip").advertise();
        }
        Activity activity = AppRunner.launch();
        for (int i = 0; i < 5; i++) {
            AppRunner.pass(1700);
            if (Boolean.getBoolean("agree") && activity.findViewById(R.id.btn_agree) != null) {
                AppRunner.click(activity, R.id.switchview);
                AppRunner.click(activity, R.id.btn_agree);
            }
            Activity next = AppRunner.next();
            if (next != null) activity = next;
        }
        if (Boolean.getBoolean("scan") && activity.findViewById(R.id.tv_no) != null) {
            AppRunner.click(activity, R.id.tv_no);
            activity = AppRunner.next();
            AppRunner.pass(500);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // draw a showing DialogFragment's window on top, centred, as the screen shows it
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    View d = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    canvas.save();
                    canvas.drawColor(0x99000000);
                    canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                    d.draw(canvas);
                    canvas.restore();
                }
            }
        }
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out);
    }
}
