/*
 * Drives the seeded user 1 through the mall tab's lists, each test starting from the main screen
 * and logging in as 13800000001. One test tells the seckill list from a menu category's list by
 * which goods each shows, and another checks the nursing homes' order and follows a search into a
 * shop's page. A third proves the mall countdown keeps ticking after another tab was shown, and
 * the last checks that following goods writes the user's follow_goods on the server and lists them
 * among the followed goods. Assertions pass app.screen() as the message so a failure prints what
 * was shown.
 */
package com.ralsatix.shihaoo.mall;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity;
import com.ralsatix.shihaoo.main.v2.GoodsActivity;
import com.ralsatix.shihaoo.main.v3.person.StoreActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;
import com.ralsatix.shihaoo.main.v3.promte.SekillActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The mall tab's lists: seckill goods, a category's goods, and the nursing homes with their search. */
@RunWith(RobolectricTestRunner.class)
public class MallListsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own driver and no
     * screen or store state carries over.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after every test, also a failed one, so the driver is stopped before the next test
     * starts.
     */
    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theSeckillRowAndACategoryOfTheMenuListTheirOwnGoods() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("rl_seckill");
        app.waitFor(SekillActivity.class);
        // The nursing pad must be absent here, since the category check below tells the two lists
        // apart by it.
        assertTrue(app.screen(), app.shows("深海鱼油") && app.shows("高钙营养奶粉") && !app.shows("成人护理垫"));
        app.back();
        app.tap("护理用品");
        // The category opens the same SekillActivity as the seckill row, so only the goods shown
        // tell the lists apart.
        app.waitFor(SekillActivity.class);
        assertTrue(app.screen(), app.shows("成人护理垫") && !app.shows("深海鱼油"));
    }

    @Test
    public void theNursingHomesListLeadsToAShopFoundBySearch() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("养老机构");
        app.waitFor(StoreActivity.class);
        // One snapshot is taken so that both indexOf calls read the same text; the >= 0 check is
        // needed because a missing home would give -1, which is smaller than any index.
        String screen = app.screen();
        // the home where the user's elder is bound comes first
        assertTrue(screen, screen.indexOf("康宁养老院") >= 0 && screen.indexOf("康宁养老院") < screen.indexOf("福寿颐养中心"));
        app.tap("et_search");
        app.waitFor(BusinessSearchActivity.class);
        app.type("search_src_text", "福寿");
        // Time is moved on 600 ms so the typed keyword has been acted on before its result is
        // tapped.
        app.letTimePass(600);
        app.tap("福寿颐养中心");
        app.letTimePass(600);
        // The shop's street address shows only once the searched shop's row is on screen.
        assertTrue(app.screen(), app.shows("福州市台江区福寿街8号"));
        app.tap("business_name");
        app.waitFor(BusinessActivity.class);
        assertTrue(app.screen(), app.shows("深海鱼油"));
    }

    @Test
    public void theMallCountdownGoesOnAfterAnotherTabWasShown() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("个人");
        // The countdown is left hidden behind the person tab for 1.5 seconds.
        app.letTimePass(1500);
        app.tap("商城");
        String second = ((TextView) app.find("tv_time6")).getText().toString();
        // More than a second passes, so a running countdown must change tv_time6's text; a
        // countdown stopped while hidden would leave it equal.
        app.letTimePass(1100);
        assertNotEquals(second, ((TextView) app.find("tv_time6")).getText().toString());
    }

    @Test
    public void goodsFollowedOnTheirPageAreListedAmongTheFollowedGoods() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        // The goods row's text is its name joined to its price, so the tap target carries both.
        app.tap("深海鱼油¥199.00");
        app.waitFor(ProductDetailActivityNew.class);
        app.tap("iv_collect");
        // Followed goods are kept as a list of id strings; 深海鱼油 is goods 3, the same id the cart
        // test records for it.
        assertEquals(java.util.Collections.singletonList("3"), app.server.store.find("users", "id", "1").get("follow_goods"));
        app.back();
        app.tap("个人");
        app.tap("layout_tool_collect_goods");
        app.waitFor(GoodsActivity.class);
        assertTrue(app.screen(), app.shows("深海鱼油") && !app.shows("高钙营养奶粉"));
    }
}
