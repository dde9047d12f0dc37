/*
 * Full-screen page that pages through the feedback entries (services) of one ordered goods item,
 * taken from a DetailBeanV5 passed in the Intent. receiveData must run before setView, because
 * setView indexes entity.order_goods with position_goods and opens at position_count. A hint
 * overlay stays up until the user dismisses it, and the checkbox state is saved to shared
 * preferences. Child clicks inside each page are sent back here to close the page or open the
 * product detail.
 */
package com.ralsatix.shihaoo.order.feedback

import android.content.Intent
import android.support.v7.widget.PagerSnapHelper
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.Constants
import com.telrenex.library.tool.SharedPreferenceUtils
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5
import kotlinx.android.synthetic.main.activity_feedback_2.*

class FeedbackActivityV5 : BaseMvpActivityImp() {

    private lateinit var entity: DetailBeanV5
    // Both extras default to -1 when missing. position_goods is used directly as an index into
    // order_goods, so callers must pass a valid value.
    private var position_count = -1
    private var position_goods = -1
    // Network results are ignored; this page only shows data it received through the Intent.
    override fun onSuccess(model: BaseModel<*>, url: String) {

    }

    override fun receiveData() {
        entity=intent.getSerializableExtra("bean") as DetailBeanV5
        position_count=intent.getIntExtra("position_count",-1)
        position_goods=intent.getIntExtra("position_goods",-1)
    }

    override fun setContentView(): Int {
        return R.layout.activity_feedback_2
    }

    override fun setImmersion(): Boolean {

        return false
    }

    override fun setView() {
        fullScreenNoTitle()
        // The overlay shows while the stored flag is false. Dismissing it saves the checkbox
        // value, so leaving the box unchecked brings the overlay back on the next visit.
        if (!SharedPreferenceUtils.getInstance().getBoolean(Constants.FEEDBACK_HINT)) {

            masking.visible()
            tv_ok2.clickDelay {
                SharedPreferenceUtils.getInstance().putBoolean(Constants.FEEDBACK_HINT, ck_is_not.isChecked)
                masking.gone()

            }
        }else{
            masking.gone()
        }
        tv_ok2.clickDelay {
            SharedPreferenceUtils.getInstance().putBoolean(Constants.FEEDBACK_HINT,ck_is_not.isChecked)
            masking.gone()

        }
        val data=entity.order_goods[position_goods].services
        val adapter= FeedbackPictureAdapter(R.layout.layout_feedback_picture,data,entity,position_goods)
        val helper=PagerSnapHelper()
        // attachToRecyclerView throws IllegalStateException if an OnFlingListener is already set,
        // so the listener is cleared first.
        rv_feedback.onFlingListener=null
        helper.attachToRecyclerView(rv_feedback)
        rv_feedback.setAdapterL(adapter)
        // Opens on the feedback entry chosen before launch; pages then snap one at a time.
        rv_feedback.scrollToPosition(position_count)
        // These view ids are registered as click targets in FeedbackPictureAdapter.convert; the
        // position argument is not used.
        adapter.clickItemChild {view, i  ->

            when (view.id){
                R.id.actionbar_layout_left3-> {
                    finish()}
                R.id.actionbar_layout_right33-> {
                    val intent=Intent(mContext,ProductDetailActivityNew::class.java)
                    intent.putExtra("id",entity.order_goods[position_goods].id.toString())
                    startActivity(intent)
                }
            }


        }
    }


}
