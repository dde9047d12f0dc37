package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The after-sale list from the drawer: the goods that may be asked for, and the records. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleListTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theAfterSaleListsShowWhatMayBeAskedAndTheRecords() {
        OrderSteps.openAfterSale(app);
        assertTrue(app.screen(), app.shows("康复按摩") && app.shows("申请售后"));
        // the goods of the orders in service, to confirm and to evaluate, less the one refunded
        assertEquals(3, app.current(RefundActivity.class).getServerData().size());
        app.tap("申请记录");
        assertTrue(app.screen(), app.shows("已退款") && app.shows("陪同就医"));
    }
}
