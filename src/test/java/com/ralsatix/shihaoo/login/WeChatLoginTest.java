/*
 * Taps WeChat log-in twice from the log-in prompt. The first time the identity has no user, so the
 * bind screen asks for a phone and an SMS code. Binding attaches the identity to user 2 and stores
 * a union_id. The second tap logs straight into user 2 with a new token and the same union_id.
 */
package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.login.bind.BindActivity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** WeChat log-in: a WeChat identity no user has asks for a phone to bind; once bound it logs in directly. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aNewWeChatIdentityIsBoundToAPhoneAndThenLogsInByItself() {
        Visitor.start(app);
        app.tap("个人");
        app.tap("确定");
        app.waitFor(LoginGoActivity.class);
        app.tap("微信登录");
        app.waitFor(BindActivity.class);
        app.type("bind_et_phone_num", "13800000002");
        app.tap("获取验证码");
        app.type("bind_et_phone_pwd", Visitor.code(app, "13800000002"));
        app.tap("绑定");
        // Binding returns to the log-in prompt, not the main screen, but the device already holds
        // a token for user 2.
        app.waitFor(LoginGoActivity.class);
        Map<String, Object> user = Visitor.serverUser(app);
        assertEquals("2", user.get("id"));
        // The union_id is kept so the second log-in can be matched to the same bound identity.
        String unionId = String.valueOf(user.get("union_id"));
        assertFalse(unionId.isEmpty());

        // the bound identity now logs in without a phone
        String before = Visitor.token();
        app.tap("微信登录");
        app.waitFor(MainActivityV3.class);
        assertEquals("2", Visitor.serverUser(app).get("id"));
        // A changed token shows the second tap made a new log-in rather than keeping the one from
        // binding.
        assertFalse(before.equals(Visitor.token()));
        assertEquals(unionId, String.valueOf(Visitor.serverUser(app).get("union_id")));
    }
}
