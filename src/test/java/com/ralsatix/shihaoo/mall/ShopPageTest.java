package com.ralsatix.shihaoo.mall;

import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A shop's page: its goods by category, adding to the cart there, and settling the cart bar. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void goodsAddedOnTheShopPageFillTheCartBarWhichSettlesToTheOrderPage() {
        PaySteps.shopPage(app);
        assertTrue(app.screen(), app.shows("康宁养老院") && app.shows("营养保健") && app.shows("护理用品") && app.shows("成人护理垫"));
        app.tap("bt_up");
        List<Map<String, Object>> carts = app.server.store.table("carts");
        assertEquals(1, carts.size());
        assertEquals("1", String.valueOf(carts.get(0).get("goods_id")));
        assertEquals("1", String.valueOf(((TextView) app.find("iv_num")).getText()));
        assertTrue(app.screen(), app.shows("合计：¥99"));
        // a shop picked in the switch sheet and then cancelled leaves the shown shop's cart to settle
        app.tap("iv_switch");
        app.tap("福寿颐养中心").tap("tv_cancel");
        app.tap("bt_pay");
        assertEquals("1", app.waitFor(OrderSubmitActivityNew.class).getIntent().getStringExtra("business_id"));
        assertTrue(app.screen(), app.shows("合计：¥95.50"));
    }

    /** A goods row opens its product; the switch sheet lists the followed shops, and the one picked is shown. */
    @Test
    public void aGoodsRowOpensItsProductAndAnotherFollowedShopIsPicked() {
        PaySteps.shopPage(app);
        app.tap("成人护理垫");
        assertEquals("2", app.waitFor(ProductDetailActivityNew.class).getIntent().getStringExtra("id"));
        app.back();
        app.waitFor(BusinessActivity.class);
        app.tap("iv_switch");
        assertTrue(app.screen(), app.shows("选择机构") && app.shows("康宁养老院") && app.shows("福寿颐养中心"));
        app.tap("福寿颐养中心").tap("确定");
        assertTrue(app.screen(), app.shows("福寿颐养中心") && app.shows("深海鱼油"));
        assertFalse(app.screen(), app.shows("成人护理垫"));
    }
}
