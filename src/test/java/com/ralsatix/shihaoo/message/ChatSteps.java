package com.ralsatix.shihaoo.message;


import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** Steps of the chat tests. */
final class ChatSteps {
    private ChatSteps() {
    }

    /** The conversation with the shop of the seeded goods, as ChatActivity opens it. */
    static Conversation shopChat() {
        return Conversation.createSingleConversation("shop2", AppDriver.IM_APP_KEY);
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
}
