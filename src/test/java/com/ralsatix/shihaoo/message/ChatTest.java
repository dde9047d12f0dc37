/*
 * Opens the IM chat with shop2 through the mall product's online service button, sends text by
 * typing into et_chat and pressing enter, and checks the result both on screen and in the
 * conversation read back with Conversation.createSingleConversation. One test shows that a sent
 * message is stored with u1 as its sender and shows again after the chat is reopened. The other
 * shows that an empty line adds nothing to the conversation.
 */
package com.ralsatix.shihaoo.message;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** IM chat with a shop, opened from a product's online service. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void intoTheShopChat() {
        ChatSteps.intoTheShopChat(app);
    }

    /**
     * Sending goes through the enter action on et_chat, not a button tap.
     */
    private void send(String text) {
        app.type("et_chat", text);
        app.enter("et_chat");
    }

    @Test
    public void aUserAsksTheShopAboutTheGoodsAndTheMessageIsShownAndKept() {
        intoTheShopChat();
        assertTrue(app.screen(), app.shows("福寿颐养中心") && app.shows("深海鱼油"));
        send("请问有货吗");
        assertTrue(app.screen(), app.shows("请问有货吗"));
        // getMessagesFromNewest(0, 5) lists newest first, so index 0 is the message just sent.
        List<Message> kept = Conversation.createSingleConversation("shop2", "YOUR_JPUSH_APP_KEY").getMessagesFromNewest(0, 5);
        assertEquals("请问有货吗", ((TextContent) kept.get(0).getContent()).getText());
        assertEquals("u1", kept.get(0).getFromUser().getUserName());
        // Leaving and reopening the chat from the product screen shows the message is loaded back
        // from the conversation, not only kept by the old screen.
        app.back();
        app.tap("item_service");
        app.waitFor(ChatActivity.class);
        assertTrue(app.screen(), app.shows("请问有货吗"));
    }

    @Test
    public void anEmptyLineIsNotSent() {
        intoTheShopChat();
        // Up to 100 messages are counted before and after sending an empty string; equal counts
        // mean nothing was stored.
        int before = Conversation.createSingleConversation("shop2", "YOUR_JPUSH_APP_KEY").getMessagesFromNewest(0, 100).size();
        send("");
        assertEquals(before, Conversation.createSingleConversation("shop2", "YOUR_JPUSH_APP_KEY").getMessagesFromNewest(0, 100).size());
    }
}
