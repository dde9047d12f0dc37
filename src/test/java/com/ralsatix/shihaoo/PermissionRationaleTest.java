/*
 * Runs the splash screen's permission flow with the SDK level forced to Android 9 (P), along two
 * paths. In the first, a rationale is shown before any prompt because the package manager says to
 * show one. In the second, a refusal brings the rationale, which leads to the app's settings page.
 * The real SDK level is saved before each test and put back after it, since the forced value is a
 * static field that later tests in the same process would otherwise see.
 */
package com.ralsatix.shihaoo;

import android.Manifest;
import android.os.Build;

import com.ralsatix.shihaoo.login.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On Android 9 and older the splash screen asks for storage and phone first, and explains why when asked again. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleTest {
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final AppDriver app = new AppDriver();
    private int sdk;

    @Before
    public void onAndroid9() {
        sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so ReflectionHelpers writes it directly; the app's
        // version checks then take the Android 9 branch for the whole test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
    }

    @After
    public void stop() {
        // Restores the level before stopping the app, so the real value is back even if stop()
        // throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        app.stop();
    }

    @Test
    public void theRationaleLeadsBackToThePromptAndOnToTheGuide() {
        // Marks storage as a permission the user refused before, so the rationale appears first
        // and the prompt only after it is confirmed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        app.launch();
        String rationale = RuntimeEnvironment.getApplication().getString(R.string.message_permission_rationale);
        assertTrue(app.screen(), app.screen().contains(rationale));
        app.tap("确定");
        assertTrue(app.permissionPrompt(), app.permissionPrompt().contains(STORAGE));
        app.answerPermissions(true);
        // Once storage is granted, the next prompt must hold coarse location and nothing else,
        // because assertEquals compares the whole prompt.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, app.permissionPrompt());
        app.answerPermissions(false);
        app.waitFor(WelcomeActivity.class);
    }

    @Test
    public void refusingSendsTheUserToTheAppsSettings() {
        app.launch();
        // No rationale flag is set here, so the prompt comes straight away; refusing it is what
        // brings up the rationale.
        app.answerPermissions(false);
        String rationale = RuntimeEnvironment.getApplication().getString(R.string.message_permission_rationale);
        assertTrue(app.screen(), app.screen().contains(rationale));
        app.tap("确定");
        // The rationale's confirmation starts an intent that leaves the app, and its action must
        // be the app-details settings screen.
        android.content.Intent settings = app.lastIntentLeavingTheApp();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
