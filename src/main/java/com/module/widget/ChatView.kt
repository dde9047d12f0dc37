package com.module.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.LinearLayout

import cn.jpush.im.android.api.model.Conversation
import com.module.adapter.ChattingListAdapter
import com.ralsatix.shihaoo.R

/**
 * The chat screen body. Its message list is the child with id lv_chat when the layout has one,
 * otherwise one made here on top of the other children.
 */
class ChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    lateinit var listView: DropDownListView
        private set
    var conversation: Conversation? = null
        private set
    private var density = 1f

    init {
        orientation = VERTICAL
    }

    /** Finds or makes the message list; density is kept for sizing. */
    fun initModule(density: Float, densityDpi: Int) {
        this.density = density
        listView = findViewById<android.view.View>(R.id.lv_chat) as? DropDownListView ?: DropDownListView(context).also {
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
        listView.divider = null
        listView.transcriptMode = AbsListView.TRANSCRIPT_MODE_NORMAL
    }

    fun setChatListAdapter(adapter: ChattingListAdapter) {
        listView.adapter = adapter
    }

    fun setConversation(conv: Conversation) {
        conversation = conv
    }

    /** Scrolls to the newest message. */
    fun setToBottom() {
        listView.post { listView.setSelection(listView.count - 1) }
    }
}
