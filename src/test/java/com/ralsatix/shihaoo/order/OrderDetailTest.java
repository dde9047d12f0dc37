/*
 * Follows the in-service order 康复按摩 等3件商品 into its detail and checks the nurse and goods counts
 * there. It then opens the three links goods_list, goods and business in turn. Each time it goes
 * back, so the next tap lands on the detail again.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** An order's detail shows its nurse and goods, and opens the goods list, a goods' page and the shop's. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theDetailShowsTheNurseAndGoodsAndTheGoodsList() {
        OrderSteps.openOrders(app, "layout_state_service");
        app.tap("康复按摩 等3件商品");
        app.waitFor(OrderDetailActivityV5New.class);
        assertTrue(app.screen(), app.shows("张护士") && app.shows("已服务商品1件") && app.shows("共3件"));
        app.tap("goods_list");
        app.waitFor(GoodsListActivityV5.class);
        assertTrue(app.screen(), app.shows("康复按摩") && app.shows("护理床垫"));
        app.back();
        app.tap("goods");
        app.waitFor(ProductDetailActivityNew.class);
        // ¥50.00 for one 康复按摩 matches the 100.00 the after-sale form allows for two of them in
        // RefundAmountRulesTest.
        assertTrue(app.screen(), app.shows("康复按摩") && app.shows("¥50.00"));
        app.back();
        app.tap("business");
        app.waitFor(BusinessActivity.class);
        // The business link opens the shop of the order's goods, whose page must show its name and
        // the 上门服务 text.
        assertTrue(app.screen(), app.shows("康宁养老院") && app.shows("上门服务"));
    }
}
