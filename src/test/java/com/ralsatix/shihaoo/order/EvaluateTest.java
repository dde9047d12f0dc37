package com.ralsatix.shihaoo.order;

import android.support.v7.widget.RecyclerView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Evaluating an order: stars, text and a photo picked and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void evaluatingWithStarsTextAndAPhoto() throws Exception {
        OrderSteps.openOrders(app, "layout_state_all");
        OrderMyActivity orders = app.current(OrderMyActivity.class);
        app.tap("待评价");
        // the pager settles on the tab; the pages far from it lose their views
        app.letTimePass(1000);
        app.tap("立即评价");
        app.waitFor(EvaluateActivity.class);
        app.type("et1", "很耐心，下次还约");
        ((MaterialRatingBar) app.find("mr_bar")).setRating(3f);
        // the stars chosen stay when the form is drawn again with the photo
        OrderSteps.pickPhoto(app, "fdv", 0);
        // back from the chooser, the form keeps its goods once
        assertEquals(1, ((RecyclerView) app.find("rv_content")).getAdapter().getItemCount());
        app.tap("submit_btn");
        assertTrue(app.waitFor(OrderMyActivity.class) != orders);
        List<Map<String, Object>> comments = app.server.store.table("order_comments");
        assertEquals(1, comments.size());
        assertEquals("很耐心，下次还约", comments.get(0).get("content"));
        assertEquals(3, comments.get(0).get("goods_star"));
        assertTrue(String.valueOf(comments.get(0).get("img_url")).startsWith("image/"));
        assertEquals(4L, ((Number) OrderSteps.order(app, "504").get("status")).longValue());
        app.back();
        app.tap("submit_btn");
        assertEquals("该订单不能评价", app.newToast());
        // the first order list: its far tabs had no view when the evaluation reloaded them, and load when shown
        app.back();
        assertTrue(app.current() == orders);
        app.tap("全部");
        assertTrue(app.screen(), app.shows("上门理发 等1件商品"));
    }
}
