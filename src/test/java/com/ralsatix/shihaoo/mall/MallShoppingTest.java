/*
 * Walks user 1 from the mall tab into 深海鱼油's page, picks an option and a quantity of two in the
 * spec sheet, and adds them to the cart, checking the server's carts table. It then lowers the
 * quantity back to one, checking the page's quantity text and the minus button's grey drawable,
 * looks in on the VIP page, and opens the cart from the mall's float button.
 */
package com.ralsatix.shihaoo.mall;

import android.widget.ImageView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v2.CartActivity;
import com.ralsatix.shihaoo.main.v3.person.VipActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab, a product's page and the cart, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MallShoppingTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserPicksGoodsInTheMallPutsTwoInTheCartAndFindsThemThere() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        assertTrue(app.screen(), app.shows("深海鱼油"));
        app.tap("深海鱼油¥199.00");
        app.waitFor(ProductDetailActivityNew.class);
        // Goods 3 is seeded with 3 sales.
        assertTrue(app.screen(), app.shows("销量：3"));
        app.tap("tv_commodity_label2");
        app.tap("bt_up");
        // ¥316.00 is the total for two of the picked option, not two at the listed ¥199.00, which
        // would be ¥398.00.
        assertTrue(app.screen(), app.shows("¥316.00"));
        app.tap("bt_add_car");
        List<Map<String, Object>> carts = app.server.store.table("carts");
        assertEquals(1, carts.size());
        // String.valueOf lets the checks pass whether the store keeps these fields as numbers or
        // as strings.
        assertEquals("3", String.valueOf(carts.get(0).get("goods_id")));
        assertEquals("2", String.valueOf(carts.get(0).get("number")));
        // the page shows the quantity picked; back at 1 the minus turns grey
        assertTrue(app.screen(), app.shows("数量，2件"));
        app.tap("tv_commodity_label2");
        app.tap("bt_down");
        // The minus button has no text, so its state is read from the resource id of the drawable
        // it was created from, through Robolectric's shadow.
        assertEquals(R.drawable.icon_discount_delect_unclickable, shadowOf(((ImageView) app.find("bt_down")).getDrawable()).getCreatedFromResId());
        app.tap("dia_iv_close");
        assertTrue(app.screen(), app.shows("数量，1件"));
        app.tap("成为会员");
        app.waitFor(VipActivity.class);
        app.back();
        app.waitFor(ProductDetailActivityNew.class);
        // Back from the product page to the mall tab, where the float button opens the cart.
        app.back();
        app.tap("float_button");
        app.waitFor(CartActivity.class);
        // The cart lists the goods under their shop, 福寿颐养中心.
        assertTrue(app.screen(), app.shows("福寿颐养中心") && app.shows("深海鱼油"));
    }
}
