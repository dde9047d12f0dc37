/*
 * Requests an SMS code on the code log-in screen, then moves the server store's clock past the
 * code's lifetime before the code is typed. It checks that the log-in is refused with the expiry
 * toast and that no token is left on the device.
 */
package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An SMS code past its lifetime logs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class CodeExpiryTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aCodeOutlivedItsLifetimeFails() {
        Visitor.openCodeLogin(app);
        app.type("login_et_phone_num", "13800000001");
        app.tap("获取验证码");
        long sent = System.currentTimeMillis();
        // The store's clock now always returns the send moment plus the code lifetime plus one
        // second, so the code just sent reads as expired without any real waiting.
        app.server.store.clock = () -> sent + Store.CODE_LIFETIME_MS + 1000;
        app.type("login_et_code", Visitor.code(app, "13800000001"));
        app.tap("登录");
        assertEquals("验证码错误或已过期", app.newToast());
        // Visitor.token reads the access token from UserUtils; an empty one means the refused
        // log-in stored nothing.
        assertEquals("", Visitor.token());
    }
}
