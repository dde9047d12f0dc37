package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew;
import com.ralsatix.shihaoo.main.v2.my.inform.SetSignatureActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.UserNameActivity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The person tab of a logged-in user, and the profile edits reached from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private Map<String, Object> user1() {
        return app.server.store.find("users", "id", "1");
    }

    @Test
    public void personTabShowsTheUserAndTheirCounters() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人");
        assertTrue(app.screen(), app.screen().contains("PersonFragmentV3New"));
        assertTrue(app.screen(), app.shows("小林"));
        assertTrue(app.screen(), app.shows("立即开通"));
    }

    @Test
    public void nicknameIsEditedFromTheProfileScreen() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人").tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        assertTrue(app.screen(), app.shows("小林"));
        app.tap("item_nickname");
        app.waitFor(UserNameActivity.class);
        app.type("password", "林先生").tap("确定");
        app.waitFor(MyInformationActivityNew.class);
        assertEquals("林先生", user1().get("nickname"));
    }

    @Test
    public void signatureIsEditedFromTheProfileScreen() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人").tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        app.tap("item_name");
        app.waitFor(SetSignatureActivity.class);
        app.type("password", "天天向上").tap("确定");
        app.waitFor(MyInformationActivityNew.class);
        assertEquals("天天向上", user1().get("signature"));
    }
}
