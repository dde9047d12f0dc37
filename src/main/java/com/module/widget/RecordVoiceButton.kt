/*
 * Records a voice message while the button is held and sends it on release. initConv must run
 * first: without a conversation a press does nothing, and finish uses the conversation and adapter
 * set there. A press starts a MediaRecorder that writes AMR narrow-band audio to a new cache file,
 * and a release or cancel stops it. Only a release after at least one whole second creates the
 * voice message. Its id then goes to the adapter, which sends and shows it, and the chat scrolls
 * to the bottom.
 */
package com.module.widget

import android.app.Activity
import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Button
import android.widget.Toast

import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.model.Conversation
import com.module.adapter.ChattingListAdapter
import java.io.File

/**
 * The hold-to-talk button: holding it records from the microphone ("松开 结束"); releasing sends
 * the recording as a voice message of the conversation and shows it. A hold under a second is
 * dropped as too short.
 */
class RecordVoiceButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) :
        Button(context, attrs, defStyleAttr) {

    private var conversation: Conversation? = null
    private var adapter: ChattingListAdapter? = null
    private var chatView: ChatView? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    init {
        text = "按住 说话"
    }

    fun initConv(conv: Conversation, adapter: ChattingListAdapter, chatView: ChatView, activity: Activity) {
        conversation = conv
        this.adapter = adapter
        this.chatView = chatView
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (conversation != null) {
                text = "松开 结束"
                start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                text = "按住 说话"
                finish(event.action == MotionEvent.ACTION_UP)
            }
        }
        // The event still goes to Button, so the pressed state and click handling work as usual.
        return super.onTouchEvent(event)
    }

    private fun start() {
        val out = File(context.cacheDir, "voice_${System.currentTimeMillis()}.amr")
        try {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
            file = out
            startedAt = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            // On any failure the partly set-up recorder is released and recorder stays null, so
            // the next release finds nothing to stop.
            recorder?.release()
            recorder = null
            Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show()
        }
    }

    /** Stops recording; when send, a recording of at least a second goes out. */
    private fun finish(send: Boolean) {
        val rec = recorder ?: return
        // Clearing recorder first makes a second up or cancel event return at once.
        recorder = null
        // Seconds are whole and truncated: a 1.9 s hold counts as 1, and a 0.9 s hold counts as 0
        // and is dropped.
        val seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        try {
            rec.stop()
        } catch (e: RuntimeException) {
            // nothing was recorded
        }
        rec.release()
        if (!send) return
        if (seconds < 1) {
            Toast.makeText(context, "说话时间太短", Toast.LENGTH_SHORT).show()
            return
        }
        val msg = conversation!!.createSendMessage(VoiceContent(file!!, seconds))
        adapter!!.setSendMsgs(msg.id)
        chatView?.setToBottom()
    }
}
