/*
 * Drives the app's start-up through AppRunner under Robolectric: the consent screen on first
 * start, the splash's handling of a denied location request, and the two agreement links. Each
 * flow launches the launcher activity, lets the splash's 1700 ms pass, and then reads the next
 * started screen from AppRunner.next(), which the tests expect to be null when nothing was opened.
 * The stored consent flag in SharePreferecnceUtils decides whether the splash goes to
 * PermissionInstructionActivity or straight on to MainActivity.
 */
package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavidex.cshine.activity.MainActivity;
import com.quavidex.cshine.activity.PermissionInstructionActivity;
import com.quavidex.cshine.activity.PrivacyAgreementActivity;
import com.quavidex.cshine.activity.SplashActivity;
import com.quavidex.cshine.utils.SharePreferecnceUtils;
import com.quavidex.cshine.weidge.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForConsentThenAgreeingReachesMainAndLaterStartsSkipIt() {
        // Location is granted up front, so only the consent flag decides where the splash goes.
        AppRunner.grantLocation();
        AppRunner.launch();
        AppRunner.pass(1700);
        // No consent is stored yet, so after its delay the splash opens the instruction screen
        // instead of MainActivity.
        Activity instruction = AppRunner.next();
        assertTrue(instruction instanceof PermissionInstructionActivity);

        // agreeing without the switch is refused
        AppRunner.click(instruction, R.id.btn_agree);
        // Without the switch ticked, the tap neither stores consent nor opens a screen.
        assertFalse(SharePreferecnceUtils.getPermissionConfirm());
        assertNull(AppRunner.next());

        AppRunner.click(instruction, R.id.switchview);
        AppRunner.click(instruction, R.id.btn_agree);
        assertTrue(SharePreferecnceUtils.getPermissionConfirm());
        // Agreeing returns through SplashActivity, which waits its 1700 ms again before opening
        // MainActivity.
        assertTrue(AppRunner.next() instanceof SplashActivity);
        AppRunner.pass(1700);
        assertTrue(AppRunner.next() instanceof MainActivity);

        // A second launch in the same test finds the flag stored and skips the instruction screen.
        AppRunner.launch();
        AppRunner.pass(1700);
        assertTrue(AppRunner.next() instanceof MainActivity);
    }

    @Test
    public void deniedLocationShowsThePermissionDialog() {
        // Consent is stored first, so the splash goes directly to its permission request.
        SharePreferecnceUtils.setPermissionConfirm();
        SplashActivity splash = (SplashActivity) AppRunner.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Robolectric only records the request, so the denial is delivered by calling the result
        // callback by hand.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRunner.idle();

        Fragment dialog = splash.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertTrue(dialog instanceof CommonDialog);
        TextView message = ((CommonDialog) dialog).getDialog().findViewById(R.id.tv_message);
        assertEquals(splash.getString(R.string.permission_leak), message.getText().toString());
        // While the dialog shows, the splash does not move on after its delay.
        AppRunner.pass(1700);
        assertNull(AppRunner.next());
        // shown twice at once, it is added once
        CommonDialog second = new CommonDialog();
        second.show(splash.getSupportFragmentManager());
        second.show(splash.getSupportFragmentManager());
        AppRunner.idle();
        // Dismissing and idling removes this extra dialog, so only the permission dialog can be
        // counted after the recreate.
        second.dismiss();
        AppRunner.idle();

        // turned while it shows, the screen asks again and shows one dialog, with its buttons
        splash = (SplashActivity) AppRunner.recreate();
        request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRunner.idle();
        List<Fragment> dialogs = splash.getSupportFragmentManager().getFragments();
        // The restored dialog and the one shown for the new denial must not stack.
        assertEquals(1, dialogs.size());
        View close = ((CommonDialog) dialogs.get(0)).getDialog().findViewById(R.id.tv_negative);
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // Started directly with an Intent, so no splash or consent step runs first.
        Activity instruction = AppRunner.start(new Intent(AppRunner.app(), PermissionInstructionActivity.class));
        TextView prompt = instruction.findViewById(R.id.tv_readandagree);
        ClickableSpan[] links = ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class);
        // The prompt holds exactly two links, in text order, and they match the urls and titles
        // arrays by index (user agreement first, then privacy policy).
        assertEquals(2, links.length);
        int[] urls = {R.string.url_user, R.string.url_privacy};
        int[] titles = {R.string.user_agreement, R.string.privacy_policy};
        for (int i = 0; i < 2; i++) {
            // Each link click must open PrivacyAgreementActivity with the WebView loading that
            // link's URL and the title bar naming the page.
            links[i].onClick(prompt);
            Activity page = AppRunner.next();
            assertTrue(page instanceof PrivacyAgreementActivity);
            WebView webView = page.findViewById(R.id.webview);
            assertEquals(page.getString(urls[i]), shadowOf(webView).getLastLoadedUrl());
            assertEquals(page.getString(titles[i]), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
