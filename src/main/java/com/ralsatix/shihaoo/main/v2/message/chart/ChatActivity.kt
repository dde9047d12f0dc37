/*
 * Runs a one-to-one chat screen on JMessage. It reads the peer id and title from the launching
 * intent, and setView builds a single conversation and its list adapter, then wires up the text
 * box, the voice button, the extra-functions panel, the gallery and the camera. Text is sent
 * straight from the Enter key. Picked images are compressed in onActivityResult, turned into image
 * content and handed to the adapter. Incoming, offline, retracted and receipt events are filtered
 * to the current peer and applied to the adapter. onResume registers for events and enters the
 * conversation, and onPause undoes both.
 */
package com.ralsatix.shihaoo.main.v2.message.chart

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import cn.jmessage.biz.g.h
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.enums.ConversationType
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent
import cn.jpush.im.android.api.event.MessageRetractEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.MessageSendingOptions

import com.entity.GoodsBean
import com.alvonix.library.kotlin.grabFocus
import com.alvonix.library.kotlin.requestPermissionK
import com.alvonix.library.kotlin.resultsPermissionK
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.Constants
import com.telrenex.library.kotlin.handleCompress
import com.telrenex.library.kotlin.toGallery
import com.telrenex.library.kotlin.toTakePic
import com.module.adapter.ChattingListAdapter
import com.module.widget.ChatView
import com.module.widget.RecordVoiceButton
import com.ralsatix.shihaoo.R

import kotlinx.android.synthetic.main.activity_chat.*

import java.lang.ref.WeakReference

class ChatActivity : BaseMvpActivityImp() {
    override fun setContentView(): Int {
        return R.layout.activity_chat
    }

    val JPG = ".jpg"
    /**
     * Intent extra key for the peer's user name, read in receiveData.
     */
    val TARGET_ID = "targetId"
    val TARGET_APP_KEY = "targetAppKey"
    /**
     * Message code for the delayed page load. UIHandler matches the literal 4131, so both values
     * must stay equal.
     */
    private val REFRESH_LAST_PAGE = 4131
    /**
     * Created during field initialisation, so the no-argument Handler binds to the thread that
     * builds the activity.
     */
    private val mUIHandler = UIHandler(this)
    private lateinit var mTargetId: String
    private lateinit var mTargetAppKey: String
    private lateinit var mImm: InputMethodManager
    /**
     * Guards both soft-keyboard helpers. The shown code never changes it from true.
     */
    private var mShowSoftInput = true
    private lateinit var mConv: Conversation
    private lateinit var mBtnVoice: RecordVoiceButton
    private lateinit var mChatView: ChatView
    private lateinit var mChatAdapter: ChattingListAdapter
    private lateinit var mTitleString: String
    private var entity: GoodsBean? = null

    /**
     * Must run before setView, because setView and onResume read mTargetId, mTargetAppKey and
     * mImm. The goods entity stays null unless the "entity" extra is present.
     */
    override fun receiveData() {
        mImm = mContext .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val intent = intent
        mTargetAppKey = "YOUR_JPUSH_APP_KEY"
        mTargetId = intent.getStringExtra(TARGET_ID)
        mTitleString = intent.getStringExtra("conv_title")
        if (intent.getSerializableExtra("entity") != null) {
            entity = intent.getSerializableExtra("entity") as GoodsBean
        }
    }


    /**
     * onResume can call this again, and each call recreates the conversation and adapter and
     * re-attaches every listener. mConv and mChatAdapter are only assigned when mTargetId is
     * non-empty, yet the lines after the if block use them either way.
     */
    override fun setView() {
        mChatView = findViewById(R.id.chat_view) as ChatView
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        mChatView.initModule(dm.density, dm.densityDpi)
        mBtnVoice = findViewById(R.id.btn_voice) as RecordVoiceButton
        if (!TextUtils.isEmpty(mTargetId)) {
            setWhiteTitle(mTitleString)
            mConv = Conversation.createSingleConversation(mTargetId, mTargetAppKey)
            mChatAdapter = ChattingListAdapter(this, mConv, null)
        }
        mChatView.setChatListAdapter(mChatAdapter)
        // Pulling the list down schedules a page load one second later through UIHandler instead
        // of loading at once.
        mChatView.listView.setOnDropDownListener {
            mUIHandler.sendEmptyMessageDelayed(REFRESH_LAST_PAGE, 1000)
        }
        mChatView.setToBottom()
        mChatView.setConversation(mConv)
        // Opening the chat clears the conversation's unread count.
        mConv.resetUnreadCount()
        et_chat.setOnClickListener { hideFun() }
        // The listener does not check the key action, so Enter can arrive twice, once for key down
        // and once for key up. The first event sends the text and clears the box, and the second
        // then reads "" and returns true without sending.
        et_chat.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    hideFun()
                    val msg = et_chat.text.toString()
                    scrollToBottom()
                    if (msg == "") {
                        return@setOnKeyListener true
                    }
                    val content = TextContent(msg)
                    val textMsg = mConv.createSendMessage(content)
                    val options = MessageSendingOptions()
                    // Asks for read receipts, whose counts come back through the
                    // MessageReceiptStatusChangeEvent handler.
                    options.isNeedReadReceipt = true
                    JMessageClient.sendMessage(textMsg, options)
                    // The adapter adds the sent message locally. When the same message later
                    // arrives as a MessageEvent, its id matches the adapter's last message and the
                    // list is only refreshed.
                    mChatAdapter.addMsgFromReceiptToList(textMsg)
                    et_chat.setText("")
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Request code 106 must match the code checked with resultsPermissionK in
        // onActivityResult. The toggle runs only once RECORD_AUDIO is available.
        btn_voice_or_text.setOnClickListener { v ->
            requestPermissionK(106, arrayOf(Manifest.permission.RECORD_AUDIO)) {
                dismissSoftInput()
                hideFun()
                if (v.id == R.id.btn_voice_or_text) {
                    setVideoText()
                    // The record button gets the current conversation, adapter and view on every
                    // toggle, so it follows whatever setView last built.
                    mBtnVoice.initConv(mConv, mChatAdapter, mChatView, this@ChatActivity)
                }
            }

        }
        iv_fun.setOnClickListener {
            dismissSoftInput()
            if (it.id == R.id.iv_fun) {
                if (ll_fun.isShown) {
                    hideFun()
                } else {
                    showFun()
                }
            }
        }
        iv_photo.setOnClickListener { this@ChatActivity.toGallery() }
        iv_camera.setOnClickListener { this@ChatActivity.toTakePic() }
        // Show the passed-in goods as a local custom message card
        if (entity != null) {
            val customContent = CustomContent()
            val map = java.util.HashMap<String, String>()
            map["name"] = entity!!.name
            map["icon"] = entity!!.icon
            map["buy_point"] = entity!!.getBuy_point()
            map["targetId"] = mTargetId
            customContent.setAllValues(map)
            // The numeric fields go in through setNumberValue, while the string map above carries
            // only text values.
            customContent.setNumberValue("id", entity!!.id)
            customContent.setNumberValue("origin_price", entity!!.origin_price)
            val customMessage = h(null, customContent, null, null, null, null, null, null, null, null)
            // The card is only handed to the adapter; this path makes no call to
            // JMessageClient.sendMessage.
            mChatAdapter.initCustom(customMessage)
        }
    }

    /**
     * If Constants.CAN_IMAGE is true, the view rebuild is skipped for this one resume and the flag
     * is cleared; on any other resume setView runs again.
     */
    override fun onResume() {
        JMessageClient.registerEventReceiver(this)
        JMessageClient.enterSingleConversation(mTargetId, mTargetAppKey)
        if (!Constants.CAN_IMAGE) {
            setView()
        } else {
            Constants.CAN_IMAGE = false
        }
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        JMessageClient.unRegisterEventReceiver(this)
        JMessageClient.exitConversation()
    }

    /**
     * returnBtn runs after super.onBackPressed. It resets the unread count, hides the keyboard,
     * leaves the conversation and calls finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        returnBtn()
    }

    /**
     * Passes a message id to the adapter and scrolls to the bottom. The image path uses this after
     * creating its message.
     */
    fun handleSendMsg(data: Int) {
        mChatAdapter.setSendMsgs(data)
        mChatView.setToBottom()
    }

    /**
     * Switches by what is showing now. If the text box is visible, it switches to voice and sets
     * the keyboard icon; otherwise it restores the text box with focus and the keyboard, and sets
     * the voice icon.
     */
    fun setVideoText() {
        if (et_chat.isShown) {
            btn_voice_or_text.setImageResource(R.drawable.icon_keybroad)
            showVoice()
        } else {
            showText()
            btn_voice_or_text.setImageResource(R.drawable.icon_voice)
        }
    }

    private fun showVoice() {
        et_chat.visibility = View.GONE
        mBtnVoice.visibility = View.VISIBLE
    }

    private fun showText() {
        et_chat.visibility = View.VISIBLE
        et_chat.grabFocus()
        showSoftInput()
        mBtnVoice.visibility = View.GONE
    }


    private fun showFun() {
        ll_fun.visibility = View.VISIBLE
    }

    fun hideFun() {
        ll_fun.visibility = View.GONE
    }

    private fun returnBtn() {
        mConv.resetUnreadCount()
        dismissSoftInput()
        JMessageClient.exitConversation()
        finish()
    }

    /**
     * The selection is posted so that it runs after the requested layout, when the list count
     * includes any newly added rows.
     */
    private fun scrollToBottom() {
        lv_chat.requestLayout()
        lv_chat.post { lv_chat.setSelection(lv_chat.count - 1) }
    }


    /**
     * The work runs on the UI thread because the adapter is changed here. Messages from another
     * user, another app key, or a non-single conversation are ignored.
     */
    fun onEvent(event: MessageEvent) {
        val msg = event.message
        runOnUiThread(Runnable {
            if (msg.targetType == ConversationType.single) {
                val userInfo = msg.targetInfo as UserInfo
                val userName = userInfo.userName
                val appKey = userInfo.appKey
                if (userName != mTargetId || appKey != mTargetAppKey) {
                    return@Runnable
                }
                val lastMsg = mChatAdapter.lastMsg
                if (lastMsg != null) {
                    if (msg.id == lastMsg.id) {
                        mChatAdapter.notifyDataSetChanged()
                        return@Runnable
                    }
                }
                mChatAdapter.addMsgToList(msg)
            }
        })
    }

    /**
     * Removes the retracted message from the adapter's list.
     */
    fun onEventMainThread(event: MessageRetractEvent) {
        val retractedMessage = event.retractedMessage
        mChatAdapter.delMsgRetract(retractedMessage)
    }

    /**
     * Uses the same peer filter as the live-message handler. A null offline list returns early,
     * and an empty one is skipped, so the adapter only receives non-empty lists.
     */
    fun onEvent(event: OfflineMessageEvent) {
        val conv = event.conversation
        if (conv.type == ConversationType.single) {
            val userInfo = conv.targetInfo as UserInfo
            val userName = userInfo.userName
            val appKey = userInfo.appKey
            if (userName != mTargetId) {
                return
            }
            if (appKey != mTargetAppKey) {
                return
            }
            val newMessageList = event.offlineMessageList ?: return
            if (newMessageList.size > 0) {
                runOnUiThread { mChatAdapter.addMsgListToList(newMessageList) }
            }
        }
    }

    /**
     * Each receipt entry updates the unread-receipt count of the message with that server id.
     */
    fun onEventMainThread(event: MessageReceiptStatusChangeEvent) {
        val messageReceiptMetas = event.messageReceiptMetas
        for (receipt in messageReceiptMetas) {
            val serverMsgId = receipt.serverMsgId
            val unReceiptCnt = receipt.unReceiptCnt
            mChatAdapter.setUpdateReceiptCount(serverMsgId, unReceiptCnt)
        }
    }

    /**
     * Keeps only a weak reference to the activity. A delayed page load still queued after the
     * activity is collected does nothing.
     */
    private class UIHandler(activity: ChatActivity) : Handler() {
        private val mActivity: WeakReference<ChatActivity>

        init {
            mActivity = WeakReference(activity)
        }

        /**
         * After the adapter loads the earlier page, the list jumps to the adapter's offset so the
         * rows in view stay in place. On API 21 and above, the header height is kept as the top
         * gap. With no earlier page, the list goes to the first row. The list's offset is synced
         * to the adapter's offset in both cases.
         */
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            val activity = mActivity.get()
            if (activity != null) {
                when (msg.what) {
                    4131 -> {
                        activity.mChatAdapter.dropDownToRefresh()
                        activity.mChatView.listView.onDropDownComplete()
                        if (activity.mChatAdapter.isHasLastPage) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                activity.mChatView.listView.setSelectionFromTop(
                                        activity.mChatAdapter.offset,
                                        activity.mChatView.listView.headerHeight)
                            } else {
                                activity.mChatView.listView.setSelection(activity.mChatAdapter.offset)
                            }
                            activity.mChatAdapter.refreshStartPosition()
                        } else {
                            activity.mChatView.listView.setSelection(0)
                        }
                        activity.mChatView.listView.setOffset(activity.mChatAdapter.offset)
                    }
                }
            }
        }
    }

    /**
     * Only acts while mShowSoftInput is set. It pauses the calling thread for 200 ms after asking
     * to hide the keyboard, and an interruption is only logged.
     */
    fun dismissSoftInput() {
        if (mShowSoftInput) {
            mImm.hideSoftInputFromWindow(et_chat.windowToken, 0)
            try {
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Mirrors dismissSoftInput: it asks to show the keyboard for et_chat, then pauses for 200 ms
     * under the same flag.
     */
    private fun showSoftInput() {
        if (mShowSoftInput) {
            mImm.showSoftInput(et_chat, 0)
            try {
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Handles two kinds of results here: the RECORD_AUDIO permission result under code 106, and
     * the compressed image from the gallery or camera. Image content is created asynchronously
     * from the compressed file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultsPermissionK(requestCode, 106, arrayOf(Manifest.permission.RECORD_AUDIO)) { toast("权限授予成功，请继续操作") }
        handleCompress(requestCode,resultCode,data,handle = { compressedFile, _ ->
            val callback1 = object : ImageContent.CreateImageContentCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String, content: ImageContent?) {
                    // A message is created and its id passed on only when responseCode is 0. Any
                    // other code shows the response message to the user.
                    if (responseCode == 0){
                        val msg = mConv.createSendMessage(content)
                        handleSendMsg(msg.id)
                    } else {
                        toast(responseMessage)
                    }
                }
            }
            ImageContent.createImageContentAsync(compressedFile,callback1)
        })
    }

    /**
     * Required by the base activity; this screen does nothing with the result.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
    }

}
