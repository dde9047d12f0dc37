package com.ralsatix.shihaoo.order;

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
        OrderSteps.openOrders(app, "layout_state_evaluated");
        app.tap("立即评价");
        app.waitFor(EvaluateActivity.class);
        app.type("et1", "很耐心，下次还约");
        OrderSteps.pickPhoto(app, "fdv", 0);
        app.tap("submit_btn");
        app.waitFor(OrderMyActivity.class);
        List<Map<String, Object>> comments = app.server.store.table("order_comments");
        assertEquals(1, comments.size());
        assertEquals("很耐心，下次还约", comments.get(0).get("content"));
        assertEquals(5, comments.get(0).get("goods_star"));
        assertTrue(String.valueOf(comments.get(0).get("img_url")).startsWith("image/"));
        assertEquals(4L, ((Number) OrderSteps.order(app, "504").get("status")).longValue());
    }
}
