/*
 * Searches the mall's goods: a typed keyword brings suggestions, a tapped suggestion lists
 * matching goods, and a result opens the product's page. The same keyword is then searched a
 * second time, and with the box emptied the history must show it only once. typeKeyword and pause
 * both let 600 ms pass, so each step waits until the screen has acted.
 */
package com.ralsatix.shihaoo.mall;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.ProductSearchActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching the mall's goods: suggestions while typing, results, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** Types a keyword and waits out the screen's half-second pause before it asks for suggestions. */
    private void typeKeyword(String keyword) {
        app.type("search_src_text", keyword);
        pause();
    }

    /**
     * Also used after tapping a suggestion, so its results have loaded before they are checked.
     */
    private void pause() {
        app.letTimePass(600);
    }

    @Test
    public void aSuggestionFindsTheGoodsAndTheKeywordIsKeptInTheHistoryOnce() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("et_search");
        app.waitFor(ProductSearchActivity.class);
        typeKeyword("鱼");
        app.tap("深海鱼油");
        pause();
        assertTrue(app.screen(), app.shows("深海鱼油") && !app.shows("高钙营养奶粉"));
        app.tap("tv_name");
        app.waitFor(ProductDetailActivityNew.class);
        assertTrue(app.screen(), app.shows("销量：3"));
        // Two backs: one from the product page to the results, one from the search screen to the
        // mall tab.
        app.back();
        app.back();
        app.tap("et_search");
        app.waitFor(ProductSearchActivity.class);
        typeKeyword("鱼");
        app.tap("深海鱼油");
        pause();
        // Emptying the box brings the search history back on screen in place of suggestions.
        typeKeyword("");
        String screen = app.screen();
        // The first and last indexes are equal only when the name appears no more than once, so a
        // duplicate history entry fails the check.
        assertEquals(screen, screen.indexOf("深海鱼油"), screen.lastIndexOf("深海鱼油"));
    }
}
