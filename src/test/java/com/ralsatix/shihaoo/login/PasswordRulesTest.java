/*
 * Drives the password log-in form through its checks in order: an empty phone, then an empty
 * password, then a wrong password for user 1's phone. Each tap must raise its own toast. At the
 * end the screen is still the password log-in, with no token on the device and no server user for
 * it.
 */
package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.login.password.LoginByPasswordActivity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The password log-in asks for both fields and refuses a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldLogsNobodyIn() {
        Visitor.start(app);
        app.tap("个人");
        app.tap("确定");
        app.tap("手机号登录");
        app.tap("密码登录");
        app.tap("pwd_tv_login");
        // With both fields empty the phone is checked first; the password toast only comes once a
        // phone is typed.
        assertEquals("请填写手机号", app.newToast());
        app.type("pwd_et_phone_num", "13800000001");
        app.tap("pwd_tv_login");
        assertEquals("请填写密码", app.newToast());
        app.type("pwd_et_pwd", "secret2");
        app.tap("pwd_tv_login");
        // User 1 logs in elsewhere with secret1, so secret2 is refused by the server.
        assertEquals("账号或密码错误", app.newToast());
        assertTrue(app.screen(), app.current() instanceof LoginByPasswordActivity);
        assertEquals("", Visitor.token());
        // serverUser looks up the empty token, which must match no user.
        assertNull(Visitor.serverUser(app));
    }
}
