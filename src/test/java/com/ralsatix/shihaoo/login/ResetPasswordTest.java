/*
 * Goes from the password log-in through 忘记密码 to the reset screen, requests a code for user 2's
 * phone, and sets a new password with it. Success shows in three places: the server's users table,
 * a log-in as user 2 on the password screen, and the new password not being kept in the device's
 * shared preferences.
 */
package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.login.password.LoginByPasswordActivity;
import com.telrenex.library.tool.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password by SMS code, which then logs the user in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserSetsANewPasswordWithTheTextedCodeAndIsLoggedIn() {
        Visitor.openReset(app);
        app.type("retrieve_et_phone_num", "13800000002");
        app.tap("获取验证码");
        app.type("retrieve_et_verify_code", Visitor.code(app, "13800000002"));
        app.type("retrieve_et_new_pwd", "newpass");
        app.tap("确定");
        // After the reset the app returns to the password log-in screen, yet user 2 is already
        // logged in.
        app.waitFor(LoginByPasswordActivity.class);
        // The users row for id 2 must now hold the typed password.
        assertEquals("newpass", app.server.store.find("users", "id", "2").get("password"));
        assertEquals("2", Visitor.serverUser(app).get("id"));
        // The new password must not be stored under the password key in shared preferences.
        assertNotEquals("newpass", SharedPreferenceUtils.getInstance().getString("password"));
    }
}
