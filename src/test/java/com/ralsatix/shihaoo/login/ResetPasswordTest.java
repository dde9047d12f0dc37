package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.login.password.LoginByPasswordActivity;
import com.ralsatix.shihaoo.login.retrieve.ForgetPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password by SMS code, which then logs the user in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void openReset() {
        Visitor.start(app);
        app.tap("个人");
        app.tap("确定");
        app.tap("手机号登录");
        app.tap("密码登录");
        app.tap("忘记密码");
        app.waitFor(ForgetPwdActivity.class);
    }

    @Test
    public void aUserSetsANewPasswordWithTheTextedCodeAndIsLoggedIn() {
        openReset();
        app.type("retrieve_et_phone_num", "13800000002");
        app.tap("获取验证码");
        app.type("retrieve_et_verify_code", Visitor.code(app, "13800000002"));
        app.type("retrieve_et_new_pwd", "newpass");
        app.tap("确定");
        app.waitFor(LoginByPasswordActivity.class);
        assertEquals("newpass", app.server.store.find("users", "id", "2").get("password"));
        assertEquals("2", Visitor.serverUser(app).get("id"));
    }
}
