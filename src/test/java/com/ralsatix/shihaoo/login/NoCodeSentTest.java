package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** No SMS code goes out without a proper phone, nor when the request fails: the count-down does not start. */
@RunWith(RobolectricTestRunner.class)
public class NoCodeSentTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void noCodeIsSentWithoutAProperPhoneOrWhenTheRequestFails() {
        Visitor.openCodeLogin(app);
        app.tap("获取验证码");
        assertEquals("请填写正确的手机号", app.newToast());
        app.type("login_et_phone_num", "1380000");
        app.tap("获取验证码");
        assertEquals("请填写正确的手机号", app.newToast());
        assertTrue(app.server.store.smsLog().isEmpty());
        assertTrue(app.screen(), app.shows("获取验证码"));

        // the server is down: the request fails, and no count-down starts
        app.type("login_et_phone_num", "13800000001");
        app.server.stop();
        app.tap("获取验证码");
        assertTrue(app.screen(), app.shows("获取验证码"));
        assertTrue(app.server.store.smsLog().isEmpty());
    }
}
