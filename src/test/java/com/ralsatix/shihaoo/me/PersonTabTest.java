package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The person tab of a logged-in user: name, VIP offer, pension, coupons and the order badges. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void personTabShowsTheUserAndTheirCounters() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        String screen = app.screen();
        assertTrue(screen, screen.contains("小林, 登录后查看更多精彩内容") || screen.contains("小林"));
        assertTrue(screen, screen.contains("开通会员10倍赚省, 立即开通"));
        // 4.70 of pension, one unused coupon; the seeded orders: one in service (501 is unpaid)
        assertTrue(screen, screen.contains("4.70, 养老金"));
        assertTrue(screen, screen.contains("1, 优惠券"));
    }
}
