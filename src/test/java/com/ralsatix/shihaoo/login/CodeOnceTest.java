/*
 * Checks three things on the SMS-code log-in: a wrong code is refused without using up the sent
 * code, the sent code then logs in, and the same code is refused after a log-out through account
 * safety. The code is read once from the server's SMS log by Visitor.code and kept in a local, so
 * the last step can type it again.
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

/** A wrong SMS code logs nobody in; the right one works once. */
@RunWith(RobolectricTestRunner.class)
public class CodeOnceTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aWrongCodeFailsAndTheSentCodeWorksOnceOnly() {
        Visitor.openCodeLogin(app);
        app.type("login_et_phone_num", "13800000001");
        app.tap("获取验证码");
        String code = Visitor.code(app, "13800000001");
        // The wrong code is picked to differ from the real one: 000000, unless the sent code is
        // itself 000000, in which case 000001.
        app.type("login_et_code", code.equals("000000") ? "000001" : "000000");
        app.tap("登录");
        assertEquals("验证码错误或已过期", app.newToast());
        assertEquals("", Visitor.token());
        // a wrong try does not spend the code
        app.type("login_et_code", code);
        app.tap("登录");
        app.waitFor(MainActivityV3.class);
        assertNotNull(Visitor.serverUser(app));
        // log out, and the code that logged in does not log in again
        app.tap("个人");
        app.tap("layout_tool_settings");
        app.tap("layout_account_safe");
        app.tap("退出登录");
        app.tap("确定");
        app.waitFor(MainActivityV3.class);
        // From the main screen the person tab, the prompt and the phone choice lead to the code
        // screen again, where the phone is typed anew.
        app.tap("个人");
        app.tap("确定");
        app.tap("手机号登录");
        app.waitFor(LoginActivity.class);
        app.type("login_et_phone_num", "13800000001");
        app.type("login_et_code", code);
        app.tap("登录");
        assertEquals("验证码错误或已过期", app.newToast());
        // Staying on LoginActivity, together with the toast, shows that the reused code logged
        // nobody in.
        assertTrue(app.screen(), app.current() instanceof LoginActivity);
    }
}
