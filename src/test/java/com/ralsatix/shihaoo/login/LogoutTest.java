/*
 * Logs user 1 in by password, opens account safety through the person tab and settings, and logs
 * out with a confirm. The result is checked in three places: the device token is empty, the server
 * store maps the old token to no user, and the JMessage session is gone.
 */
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

/** The user logs out from account safety. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Shared path to the account safety screen, with user 1 logged in, so the token read after it
     * is a live one.
     */
    private void openAccountSafety() {
        Visitor.start(app);
        app.logIn("13800000001", "secret1");
        app.tap("个人");
        app.tap("layout_tool_settings");
        app.tap("layout_account_safe");
        app.waitFor(AccountSafeActivity.class);
    }

    @Test
    public void aUserLogsOutFromAccountSafety() {
        openAccountSafety();
        // The token is kept before logging out, so the server can be asked about it afterwards.
        String token = Visitor.token();
        // the password row tells from the server's user that a password is set
        assertTrue(app.screen(), app.shows("修改"));
        app.tap("退出登录");
        app.tap("确定");
        app.waitFor(MainActivityV3.class);
        assertEquals("", Visitor.token());
        assertNull(app.server.store.userByToken(token));
        assertNull(JMessageClient.getMyInfo());
    }
}
