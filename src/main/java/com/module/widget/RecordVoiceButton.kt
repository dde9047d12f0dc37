package com.module.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Button
import android.widget.Toast

import cn.jpush.im.android.api.model.Conversation
import com.module.adapter.ChattingListAdapter

/**
 * The hold-to-talk button. Nothing is recorded: holding it shows "松开 结束", and releasing tells
 * the user that voice messages are not available.
 */
class RecordVoiceButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) :
        Button(context, attrs, defStyleAttr) {

    private var conversation: Conversation? = null

    init {
        text = "按住 说话"
    }

    fun initConv(conv: Conversation, adapter: ChattingListAdapter, chatView: ChatView, activity: Activity) {
        conversation = conv
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> text = "松开 结束"
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                text = "按住 说话"
                if (event.action == MotionEvent.ACTION_UP && conversation != null) {
                    Toast.makeText(context, "暂不支持语音消息", Toast.LENGTH_SHORT).show()
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
