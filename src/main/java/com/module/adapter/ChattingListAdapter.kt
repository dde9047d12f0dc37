package com.module.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.MessageSendingOptions
import com.bumptech.glide.Glide

/**
 * The messages of one single chat, oldest first, PAGE at a time from the conversation; rows are
 * built in code. Messages from the other side sit on the left, the user's own on the right with
 * their read state. A tap on a voice bubble plays its recording (a second tap stops it).
 * longClickListener, when given, hears long presses on a bubble.
 */
class ChattingListAdapter(
        private val context: Context,
        private val conv: Conversation,
        private val longClickListener: ContentLongClickListener?
) : BaseAdapter() {

    interface ContentLongClickListener {
        fun onContentLongClick(position: Int, view: View)
    }

    private val messages = ArrayList<Message>()
    /** Unread counts of sent messages by server message id. */
    private val receipts = HashMap<Long, Int>()
    private val density = context.resources.displayMetrics.density
    /** How many messages of the conversation are loaded. */
    private var start: Int

    /** Number of messages the last dropDownToRefresh put on top. */
    var offset = 0
        private set
    /** Whether the last dropDownToRefresh found earlier messages. */
    var isHasLastPage = false
        private set

    private var player: MediaPlayer? = null
    private var playingPath: String? = null

    val lastMsg: Message?
        get() = messages.lastOrNull()

    init {
        messages.addAll(conv.getMessagesFromNewest(0, PAGE).reversed())
        start = messages.size
    }

    /** Loads the page before the loaded messages. */
    fun dropDownToRefresh() {
        val earlier = conv.getMessagesFromNewest(start, PAGE)
        isHasLastPage = earlier.isNotEmpty()
        offset = earlier.size
        if (isHasLastPage) {
            messages.addAll(0, earlier.reversed())
            notifyDataSetChanged()
        }
    }

    /** Counts the page loaded by dropDownToRefresh as loaded. */
    fun refreshStartPosition() {
        start += offset
    }

    fun addMsgToList(msg: Message) = add(msg)

    fun addMsgFromReceiptToList(msg: Message) = add(msg)

    fun addMsgListToList(list: List<Message>) {
        messages.addAll(list)
        start += list.size
        notifyDataSetChanged()
    }

    /** Shows a local message, such as the goods card, without sending it. */
    fun initCustom(msg: Message) {
        messages.add(msg)
        notifyDataSetChanged()
    }

    /** Sends the message msgId of this conversation and shows it. */
    fun setSendMsgs(msgId: Int) {
        val msg = conv.getMessage(msgId) ?: return
        val options = MessageSendingOptions()
        options.isNeedReadReceipt = true
        JMessageClient.sendMessage(msg, options)
        add(msg)
    }

    /** Takes a retracted message off the screen; it stays counted as loaded. */
    fun delMsgRetract(msg: Message) {
        if (messages.removeAll { it.id == msg.id }) notifyDataSetChanged()
    }

    fun setUpdateReceiptCount(serverMsgId: Long, unReceiptCnt: Int) {
        receipts[serverMsgId] = unReceiptCnt
        notifyDataSetChanged()
    }

    private fun add(msg: Message) {
        messages.add(msg)
        start++
        notifyDataSetChanged()
    }

    override fun getCount(): Int = messages.size

    override fun getItem(position: Int): Message = messages[position]

    override fun getItemId(position: Int): Long = messages[position].id.toLong()

    private fun isSend(msg: Message): Boolean {
        val target = conv.targetInfo as? UserInfo
        return msg.fromUser == null || msg.fromUser.userName != target?.userName
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val msg = messages[position]
        val send = isSend(msg)
        val pad = (10 * density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.gravity = if (send) Gravity.END else Gravity.START
        row.setPadding(pad, pad / 2, pad, pad / 2)

        val bubble: View = when (val content = msg.content) {
            is ImageContent -> ImageView(context).also {
                it.adjustViewBounds = true
                it.maxWidth = (160 * density).toInt()
                it.maxHeight = (160 * density).toInt()
                Glide.with(context).load(content.localPath).into(it)
            }
            else -> TextView(context).also {
                it.text = when (content) {
                    is TextContent -> content.text
                    is CustomContent -> "${content.getStringValue("name")}  ¥${content.getNumberValue("origin_price")}"
                    is VoiceContent -> "语音 ${content.duration}\""
                    else -> ""
                }
                if (content is VoiceContent) it.setOnClickListener { play(content) }
                it.setTextColor(if (send) Color.WHITE else Color.BLACK)
                it.setPadding(pad, pad, pad, pad)
                it.maxWidth = (240 * density).toInt()
                it.background = GradientDrawable().apply {
                    setColor(if (send) Color.parseColor("#FF4848") else Color.parseColor("#EEEEEE"))
                    cornerRadius = 6 * density
                }
            }
        }
        bubble.setOnLongClickListener { v ->
            longClickListener?.onContentLongClick(position, v)
            longClickListener != null
        }
        row.addView(bubble)

        val unread = msg.serverMessageId?.let { receipts[it] }
        if (send && unread != null) {
            row.addView(TextView(context).also {
                it.text = if (unread > 0) "未读" else "已读"
                it.textSize = 11f
                it.setTextColor(Color.GRAY)
            })
        }
        return row
    }

    /** Plays the recording, stopping any other; a tap on the one playing only stops it. */
    private fun play(voice: VoiceContent) {
        val path = voice.localPath
        val wasPlaying = playingPath
        stopPlaying()
        if (path == wasPlaying) return
        try {
            player = MediaPlayer()
            player?.apply {
                setDataSource(path)
                setOnCompletionListener { stopPlaying() }
                prepare()
                start()
            }
            playingPath = path
        } catch (e: Exception) {
            stopPlaying()
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun stopPlaying() {
        player?.release()
        player = null
        playingPath = null
    }

    companion object {
        const val PAGE = 18
    }
}
