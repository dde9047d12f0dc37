package com.ralsatix.shihaoo.me;

import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The main screen's service polls the unread order notices and shows their count on the middle tab's badge. */
@RunWith(RobolectricTestRunner.class)
public class BadgeCountTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private String badgeAfterAPoll() {
        app.runServices().letTimePass(1500);
        return String.valueOf(((TextView) app.find("order")).getText());
    }

    @Test
    public void theBadgeCountsTheUnreadOrderNotices() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        // the seeded user has one unread order notice (and one of another kind); a second one comes
        app.server.store.insert("notices", new java.util.HashMap<>(java.util.Map.of("user_id", "1", "field", 1, "read", 0)));
        assertEquals("2", badgeAfterAPoll());
    }

    @Test
    public void nothingUnreadShowsNoNumber() {
        app.server.store.find("notices", "id", "n2").put("read", 1);
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        assertEquals("", badgeAfterAPoll());
    }
}
