/*
 * Reaches the profile screen through the person tab's settings and edits the nickname, then the
 * signature, each on its own screen confirmed with one button. After each edit the test waits to
 * be back on the profile screen and checks the new text there. At the end it reads user 1 from the
 * server store to check that both values were saved.
 */
package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew;
import com.ralsatix.shihaoo.main.v2.my.inform.SetSignatureActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.UserNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing the profile from the person tab's settings: nickname and signature. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void nicknameAndSignatureAreEdited() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("首页").tap("个人").tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        assertTrue(app.screen(), app.shows("小林") && app.shows("爱生活"));
        app.tap("item_nickname");
        app.waitFor(UserNameActivity.class);
        // Confirming returns to the profile screen, which must already show the new nickname when
        // it comes back.
        app.type("password", "林先生").tap("确定");
        app.waitFor(MyInformationActivityNew.class);
        assertTrue(app.screen(), app.shows("林先生"));
        app.tap("item_name");
        app.waitFor(SetSignatureActivity.class);
        // The signature screen uses an input with the same id as the nickname screen.
        app.type("password", "天天向上").tap("确定");
        app.waitFor(MyInformationActivityNew.class);
        assertTrue(app.screen(), app.shows("天天向上"));
        // Reading the store at the end shows both edits reached the server, not just the screen.
        Map<String, Object> user = app.server.store.find("users", "id", "1");
        assertEquals("林先生", user.get("nickname"));
        assertEquals("天天向上", user.get("signature"));
    }
}
