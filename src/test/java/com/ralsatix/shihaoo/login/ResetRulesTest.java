package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.login.password.LoginByPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A reset needs a registered phone and a code sent for a reset. */
@RunWith(RobolectricTestRunner.class)
public class ResetRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndACodeForLogInResetsNothing() {
        Visitor.openReset(app);
        app.type("retrieve_et_phone_num", "13900000009");
        app.tap("获取验证码");
        assertEquals("该手机号未注册", app.newToast());
        assertTrue(app.server.store.smsLog().isEmpty());

        // a code sent for logging in (usage 1) is not one for a reset (usage 2)
        app.server.store.sendCode("13800000001", "1");
        app.type("retrieve_et_phone_num", "13800000001");
        app.type("retrieve_et_verify_code", Visitor.code(app, "13800000001"));
        app.type("retrieve_et_new_pwd", "newpass");
        app.tap("确定");
        assertEquals("验证码错误或已过期", app.newToast());
        assertEquals("secret1", app.server.store.find("users", "id", "1").get("password"));
        assertEquals("", Visitor.token());
    }
}
