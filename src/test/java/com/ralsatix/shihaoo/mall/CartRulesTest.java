/*
 * Seeds cart rows for user 1 directly into the server store, then logs in and opens the cart from
 * the mall's floating button. The maps returned by insert are read again later to see the
 * quantities the server holds. One test covers counts, totals and the lower bound on quantity; the
 * other covers refusing to settle goods from two shops, and deleting.
 */
package com.ralsatix.shihaoo.mall;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.CartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart's counts and totals, quantities, the one-shop rule and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Builds a cart row for user 1 with the goods, the shop (business_id) and the number, and
     * returns what the store's insert gives back.
     */
    private Map<String, Object> put(String goods, String shop, long number) {
        Map<String, Object> cart = new LinkedHashMap<>();
        cart.put("user_id", "1");
        cart.put("goods_id", goods);
        cart.put("business_id", shop);
        cart.put("number", number);
        return app.server.store.insert("carts", cart);
    }

    private CartActivity openTheCart() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("float_button");
        return app.waitFor(CartActivity.class);
    }

    @Test
    public void selectedGoodsAreCountedAndPricedAndQuantitiesChangeOnTheServerButNotBelowOne() {
        Map<String, Object> milk = put("1", "1", 1);
        Map<String, Object> pads = put("2", "1", 2);
        openTheCart();
        // Tapping the shop's name selects its goods. 1 of goods 1 and 2 of goods 2 make 3 items at
        // 190.00.
        app.tap("康宁养老院");
        assertTrue(app.screen(), app.shows("共3项商品 合计：190.00元"));
        // The first bt_up raises goods 1 from 1 to 2, giving 4 items at 289.00. So goods 1 costs
        // 289.00 − 190.00 = 99.00, and each goods 2 costs (190.00 − 99.00) / 2 = 45.50.
        app.tap("bt_up");
        assertEquals(2L, ((Number) milk.get("number")).longValue());
        assertTrue(app.screen(), app.shows("共4项商品 合计：289.00元"));
        // The first bt_down takes goods 1 back to 1, and its toast is taken. The second would go
        // below one, so it is refused and the server keeps 1.
        app.tap("bt_down");
        app.newToast();
        app.tap("bt_down");
        assertEquals("商品数最小为 1", app.newToast());
        assertEquals(1L, ((Number) milk.get("number")).longValue());
        // Goods 2's row stays at 2, so the buttons tapped changed only the first row.
        assertEquals(2L, ((Number) pads.get("number")).longValue());
    }

    @Test
    public void goodsOfTwoShopsCannotBeSettledTogetherAndSelectedOnesAreDeleted() {
        put("1", "1", 1);
        Map<String, Object> oil = put("3", "2", 1);
        openTheCart();
        app.newToast();
        app.tap("bt_account");
        assertEquals("请先选择商品~", app.newToast());
        // bt_check selects goods from both shops, so settling is refused with the several-shops
        // toast.
        app.tap("bt_check");
        app.tap("bt_account");
        assertEquals("多个机构不能同时下单哦~", app.newToast());
        // With both shops selected, tapping 康宁养老院 deselects its goods, leaving only shop 2's oil
        // for tv_delete. The server keeps one row, not the oil, and only 康宁养老院 still shows.
        app.tap("康宁养老院");
        app.tap("编辑");
        app.tap("tv_delete");
        List<Map<String, Object>> carts = app.server.store.table("carts");
        assertEquals(1, carts.size());
        assertTrue(!carts.contains(oil));
        assertTrue(app.screen(), app.shows("康宁养老院") && !app.shows("福寿颐养中心"));
    }
}
