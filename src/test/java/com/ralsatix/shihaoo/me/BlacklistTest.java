package com.ralsatix.shihaoo.me;

import android.view.View;
import android.view.ViewGroup;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.AccountSafeActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.BlackListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The blacklist from the drawer's account safety: a blocked user is unblocked. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aBlockedUserIsUnblocked() {
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("user_id", "1");
        block.put("block_user_id", "2");
        app.server.store.insert("blocks", block);
        MeSteps.drawer(app).tap("main_menu_safety");
        app.waitFor(AccountSafeActivity.class);
        app.tap("cl_blacklist");
        app.waitFor(BlackListActivity.class);
        assertTrue(app.screen(), app.shows("老王"));
        // one column: the row is as wide as the list
        View list = app.find("rv_discover");
        assertEquals(list.getWidth(), ((ViewGroup) list).getChildAt(0).getWidth());
        app.tap("移除");
        assertEquals("黑名单移除成功", app.newToast());
        assertTrue(app.server.store.table("blocks").isEmpty());
        assertFalse(app.screen(), app.shows("老王"));
    }
}
