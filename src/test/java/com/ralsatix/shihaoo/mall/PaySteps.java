package com.ralsatix.shihaoo.mall;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;
import com.ralsatix.shihaoo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Steps the payment tests share. */
final class PaySteps {
    private PaySteps() {
    }

    /** The seeded user 1 logged in, from the mall's 高钙营养奶粉 to its shop's page (康宁养老院). */
    static void shopPage(AppDriver app) {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("高钙营养奶粉¥128.00");
        app.waitFor(ProductDetailActivityNew.class);
        app.tap("item_shop");
        app.waitFor(BusinessActivity.class);
    }

    /** The WeChat app, done with a payment, hands its answer to the app's WeChat result screen. */
    static void weChatAnswers(AppDriver app, int errCode) {
        Application application = RuntimeEnvironment.getApplication();
        application.startActivity(new Intent(application, WXPayEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        app.current(WXPayEntryActivity.class).onResp(resp);
        app.settle();
    }

    /** What the order page's bottom bar says is left to pay, without its "合计：¥". */
    static String payment(AppDriver app) {
        return String.valueOf(((TextView) app.find("pay_price")).getText()).replace("合计：", "").replace("¥", "");
    }

    /** The server's newest order. */
    static Map<String, Object> lastOrder(AppDriver app) {
        List<Map<String, Object>> orders = app.server.store.table("orders");
        return orders.get(orders.size() - 1);
    }
}
