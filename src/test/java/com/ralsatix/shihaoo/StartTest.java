/*
 * Drives a first launch from the splash screen through the location prompt and the welcome guide
 * into the main screen. It then switches to each tab and back, checking the fragment named on
 * screen each time. The two tabs that need a logged-in user raise a login dialog, and the test
 * cancels it before tapping the next tab.
 */
package com.ralsatix.shihaoo;

import android.Manifest;

import com.ralsatix.shihaoo.login.splash.SplashActivity;
import com.ralsatix.shihaoo.login.welcome.WelcomeActivity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from the launcher: permission, first-run guide, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void firstRunGoesThroughTheGuideIntoTheMainScreenWhoseTabsSwitch() {
        app.launch();
        app.current(SplashActivity.class);
        // At the SDK level Robolectric gives by default, the first prompt holds coarse location
        // alone.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, app.permissionPrompt());
        app.answerPermissions(true);
        app.waitFor(WelcomeActivity.class);
        // Skipping the guide leads to the main screen, where the home fragment is the one shown
        // first.
        app.tap("tv_guide_skip");
        app.waitFor(MainActivityV3.class);
        assertTrue(app.screen(), app.screen().contains("HomeFragmentV3"));
        app.tap("商城");
        assertTrue(app.screen(), app.screen().contains("HomeFragmentNewV3"));
        // the mall loads only for a logged-in user, and asks a visitor to log in
        assertTrue(app.screen(), app.screen().contains("dialog: [温馨提示, 请先登录"));
        // Cancelling the dialog leaves the visitor logged out for the tabs that follow.
        app.tap("取消");
        app.tap("消息");
        assertTrue(app.screen(), app.screen().contains("MessageFragmentV3"));
        app.tap("个人");
        assertTrue(app.screen(), app.screen().contains("PersonFragmentV3New"));
        assertTrue(app.screen(), app.screen().contains("dialog: [温馨提示, 请先登录"));
        app.tap("取消");
        app.tap("首页");
        assertTrue(app.screen(), app.screen().contains("HomeFragmentV3"));
    }
}
