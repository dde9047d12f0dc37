package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.AccountSafeActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew;
import com.ralsatix.shihaoo.main.v2.my.inform.SetPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account safety from the profile screen: a user without a password sets one, within the password rules. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPasswordIsSetOnlyWhenItKeepsTheRules() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("首页").tap("个人").tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        app.tap("layout_account_safe");
        app.waitFor(AccountSafeActivity.class);
        assertTrue(app.screen(), app.shows("修改"));
        app.tap("item_pwd");
        app.waitFor(SetPwdActivity.class);
        // too short, then not letters or digits: refused, the old password stays (a pause between taps, as a user's)
        app.type("retrieve_et_verify_code", "abc12").tap("retrieve_tv_login");
        assertEquals("secret1", app.server.store.find("users", "id", "1").get("password"));
        app.letTimePass(600).type("retrieve_et_verify_code", "abc 12345").tap("retrieve_tv_login");
        assertEquals("secret1", app.server.store.find("users", "id", "1").get("password"));
        app.letTimePass(600).type("retrieve_et_verify_code", "newpass88").tap("retrieve_tv_login");
        assertEquals("newpass88", app.server.store.find("users", "id", "1").get("password"));
        app.waitFor(MyInformationActivityNew.class);
    }
}
