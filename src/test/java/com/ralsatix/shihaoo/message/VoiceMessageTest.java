/*
 * Exercises voice input in the shop chat. intoVoiceInput switches to voice mode, grants the
 * permissions and switches again, and then a timed hold on btn_voice records. A long enough hold
 * sends a VoiceContent message labelled with its whole seconds. Tapping that label starts playback
 * and tapping again ends it, as seen through Robolectric's ShadowMediaPlayer. A hold under a
 * second gives only a toast.
 */
package com.ralsatix.shihaoo.message;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.jpush.im.android.api.content.VoiceContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Voice messages in the shop chat: hold to record, let go to send, tap to play. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void intoVoiceInput() {
        ChatSteps.intoTheShopChat(app);
        app.tap("btn_voice_or_text");
        // The first tap on btn_voice_or_text leads to the permission request. Once it is granted,
        // the toast asks to carry on, and the second tap is the one that enters voice mode.
        app.answerPermissions(true);
        assertEquals("权限授予成功，请继续操作", app.newToast());
        app.tap("btn_voice_or_text");
    }

    @Test
    public void aRecordedMessageIsSentShownAndPlaysOnATap() {
        intoVoiceInput();
        // A 2300 ms hold must give a duration of 2, so the fraction of a second is dropped, and
        // the label reads 语音 2".
        app.hold("btn_voice", 2300);
        VoiceContent voice = (VoiceContent) ChatSteps.messages().get(0).getContent();
        assertEquals(2, voice.getDuration());
        assertTrue(app.screen(), app.shows("语音 2\""));

        DataSource recording = DataSource.toDataSource(voice.getLocalPath());
        // The media info gives the recording's path a 2000 ms duration and no preparation delay,
        // so the shadow player can prepare that source. The create listener catches the shadow of
        // the player the chat makes.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A one-element array lets the lambda store the shadow, since a lambda can only capture
        // effectively final locals.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        app.tap("语音 2\"");
        assertEquals(recording, player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        app.tap("语音 2\"");
        // The second tap on the same message must leave the player in State.END, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void aHoldUnderASecondIsDropped() {
        intoVoiceInput();
        int before = ChatSteps.messages().size();
        // At 600 ms, under a second, the hold gives the 说话时间太短 toast and the message count stays
        // where it was.
        app.hold("btn_voice", 600);
        assertEquals("说话时间太短", app.newToast());
        assertEquals(before, ChatSteps.messages().size());
    }
}
