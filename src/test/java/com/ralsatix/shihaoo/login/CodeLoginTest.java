/*
 * Walks a visitor from the person tab through the log-in prompt and the phone log-in choice to the
 * SMS-code screen. It requests a code, reads it back from the server store's SMS log through
 * Visitor.code, and submits it. It then checks three things: the server user the new token belongs
 * to, the account UserUtils keeps on the device, and the JMessage session.
 */
package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.UserUtils;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in by SMS code from the person tab's log-in gate. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aVisitorLogsInWithTheCodeTextedToThePhone() {
        Visitor.start(app);
        app.tap("个人");
        app.tap("确定");
        app.waitFor(LoginGoActivity.class);
        app.tap("手机号登录");
        app.waitFor(LoginActivity.class);
        app.type("login_et_phone_num", "13800000001");
        app.tap("获取验证码");
        // The count-down is accepted at 60s or 59s, because one tick may already have passed when
        // the screen is read.
        assertTrue(app.screen(), app.shows("60s") || app.shows("59s"));
        app.type("login_et_code", Visitor.code(app, "13800000001"));
        // Here the log-in is submitted through the view id login_tv_send_verify rather than the 登录
        // label the other code tests tap.
        app.tap("login_tv_send_verify");
        app.waitFor(MainActivityV3.class);
        // Id 1 is the user who logs in elsewhere with this phone and secret1, so the code logged
        // into that existing account.
        assertEquals("1", Visitor.serverUser(app).get("id"));
        assertEquals("13800000001", UserUtils.getInstance(RuntimeEnvironment.getApplication()).getUserEntity().getAccount());
        assertNotNull(JMessageClient.getMyInfo());
    }
}
