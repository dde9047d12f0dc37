/*
 * Requests and types an SMS code for a phone that none of the store's users has. It checks that
 * the code log-in reaches the main screen with a server user whose account is that phone.
 */
package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A phone no user has logs in by code as a new user. */
@RunWith(RobolectricTestRunner.class)
public class NewPhoneLoginTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aNewPhoneLogsInAsANewUser() {
        Visitor.openCodeLogin(app);
        app.type("login_et_phone_num", "13900000009");
        app.tap("获取验证码");
        app.type("login_et_code", Visitor.code(app, "13900000009"));
        app.tap("登录");
        app.waitFor(MainActivityV3.class);
        // The new user is found through the device token and recognised by its account, the phone
        // typed above, not by a known id.
        assertEquals("13900000009", Visitor.serverUser(app).get("account"));
    }
}
