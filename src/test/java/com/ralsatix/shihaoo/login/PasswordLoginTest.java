package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.login.password.LoginByPasswordActivity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;
import com.telrenex.library.tool.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in by password, from the code log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserLogsInWithPhoneAndPassword() {
        Visitor.start(app);
        app.tap("个人");
        app.tap("确定");
        app.tap("手机号登录");
        app.tap("密码登录");
        app.waitFor(LoginByPasswordActivity.class);
        app.type("pwd_et_phone_num", "13800000001");
        app.type("pwd_et_pwd", "secret1");
        app.tap("pwd_tv_login");
        // the password screen closes, and the code screen under it sees the token and closes too
        app.waitFor(MainActivityV3.class);
        assertEquals("1", Visitor.serverUser(app).get("id"));
        // the typed password is not kept on the device
        assertNotEquals("secret1", SharedPreferenceUtils.getInstance().getString("password"));
    }
}
