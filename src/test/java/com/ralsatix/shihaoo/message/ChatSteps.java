package com.ralsatix.shihaoo.message;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import java.time.Duration;
import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the chat tests. */
final class ChatSteps {
    private ChatSteps() {
    }

    /** The conversation with the shop of the seeded goods, as ChatActivity opens it. */
    static Conversation shopChat() {
        return Conversation.createSingleConversation("shop2", "YOUR_JPUSH_APP_KEY");
    }

    static List<Message> messages() {
        return shopChat().getMessagesFromNewest(0, 100);
    }

    /** Logged in, from the mall's goods to its shop's chat (online service). */
    static void intoTheShopChat(AppDriver app) {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("深海鱼油¥199.00");
        app.waitFor(ProductDetailActivityNew.class);
        app.tap("item_service");
        app.waitFor(ChatActivity.class);
    }

    /** Holds the view pressed for ms of the device's clock, then lets go. */
    static void hold(AppDriver app, String what, long ms) {
        View view = app.find(what);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
    }
}
