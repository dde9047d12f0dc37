package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.AccountSafeActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A token the server no longer knows ends the session and asks for a new log-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aTokenTheServerNoLongerKnowsAsksForANewLogIn() {
        Visitor.start(app);
        app.logIn("13800000001", "secret1");
        app.tap("个人");
        app.tap("layout_tool_settings");
        app.tap("layout_account_safe");
        // the server ends the session; the next request the app sends (here, log-out) comes back with status 1000
        app.server.store.logOut(Visitor.token());
        app.tap("退出登录");
        app.tap("确定");
        assertTrue(app.screen(), app.screen().contains("您的登录信息有误，请重新登录"));
        assertEquals("", Visitor.token());
        app.tap("确定");
        app.waitFor(LoginActivity.class);
    }
}
