/*
 * Hosts a ViewPager whose pages come from fragmentList, which currently holds a single
 * PersonFragment. setView fills the list before attaching the adapter. The adapter reads the list
 * on every call, so the list acts as shared state between them. The activity can also launch the
 * recorder with fixed recording parameters through jumpToRecorder.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam
import com.aliyun.svideo.base.utils.FastClickUtil
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R

class HomepageActivity : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Backs the pager adapter. setView appends to it, so running setView a second time would add a
     * duplicate page.
     */
    var fragmentList: ArrayList<Fragment> = ArrayList()
    override fun setImmersion(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.activity_homepage
    }

    override fun receiveData() {

    }

    fun getData() {

    }

    override fun setView() {
        fullScreenNoTitle()

        fragmentList.add(PersonFragment())
        // FragmentPagerAdapter calls getItem only for positions whose fragment the fragment
        // manager has not created yet. Once created, fragments are reused from the manager rather
        // than from this list.
        val faPtAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
        }

        val viewPager = findViewById<ViewPager>(R.id.view_pager)

        viewPager.adapter = faPtAdapter
    }


    @SingleClick
    override fun onClick(v: View) {
        // No view id is handled yet, so every click falls into the empty else branch.
        when (v.id) {

            else -> {

            }

        }
    }
    override fun onSuccess(model: BaseModel<*>, url: String) {
    }


    //跳转录制
    fun jumpToRecorder() {
        val mActivity = this as Context
        // A rapid repeat tap returns early, which keeps a second recorder screen from being
        // started.
        if (FastClickUtil.isFastClick()) {
            return
        }
        // Durations are in milliseconds: 60 * 1000 caps recording at 60 s, and 5 * 1000 requires
        // at least 5 s.
        val outputParam = AlivcRecordInputParam.Builder()
            .setResolutionMode(3)
            .setRatioMode(2)
            .setMaxDuration(60 * 1000)
            .setMinDuration(5 * 1000)
            .setVideoQuality(VideoQuality.HD) //视频质量
            .setGop(30)
            .setVideoCodec(VideoCodecs.H264_SOFT_FFMPEG) //编码方式 OpenH264还是软编
            .build()
        AlivcSvideoRecordActivity.startRecord(mActivity, outputParam)

    }
}
