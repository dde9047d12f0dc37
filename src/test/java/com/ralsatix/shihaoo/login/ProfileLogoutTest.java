/*
 * Logs user 1 in, opens the profile screen from the settings entry, and logs out with its log-out
 * button and a confirm. It expects the main screen, no token on the device, and no server user for
 * the old token.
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

/** The user logs out from their profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLogoutTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserLogsOutFromTheirProfile() {
        Visitor.start(app);
        app.logIn("13800000001", "secret1");
        app.tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        // The token is read before the log-out, so the server store can be asked afterwards
        // whether it still knows it.
        String token = Visitor.token();
        app.tap("tv_login_out");
        app.tap("确定");
        app.waitFor(MainActivityV3.class);
        assertEquals("", Visitor.token());
        // A null user shows the log-out reached the server and ended the session there, not only
        // on the device.
        assertNull(app.server.store.userByToken(token));
    }
}
