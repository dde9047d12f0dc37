/*
 * Shows a story's detail screen: it reads story_id from the launching intent, requests the details
 * through the presenter, and on success fills the header texts and images, a participant list and
 * a praise-count line chart. setView must run before getHttpData, because the id is read there.
 * onSuccess dispatches on the request path to onDetailSuccess, which calls fullChart. The chart
 * receives its data only after every event thumbnail load has returned, whether it succeeded or
 * failed. The participant list built on success is kept in a field so that onClick can hand it to
 * EventPersonnelActivity.
 */
package com.ralsatix.shihaoo.social.story

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toTenThousand
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.date.DateUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.module.utils.toTimeFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.social.LineChartView
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import com.ralsatix.shihaoo.social.story.adapter.SponsorAdapter
import com.ralsatix.shihaoo.social.story.entity.StoryDetailBean
import kotlinx.android.synthetic.main.event_activity_detail_v3.*

class StoryDetailActivity:BaseMvpActivityImp(),View.OnClickListener{
    // Stays -1 when the intent carries no story_id extra, and that value is still sent in the
    // request.
    private var story_id = -1
    //曲线图接口
    private lateinit var chartView :LineChartView
    //X轴列表
    private val xValue = ArrayList<String>()
    // Holds one bitmap per x point, copied from the load results once all have arrived; when there
    // is a single event, a placeholder bitmap is added in front of it.
    private val xBitmap = ArrayList<Bitmap>()
    //y轴列表
    private val yValue = ArrayList<Int>()
    //数值列表
    private val value = ArrayList<Int>()
    private var startY :Float = 0.toFloat()//按下的Y坐标值
    override fun setContentView(): Int {
        return R.layout.event_activity_detail_v3
    }

    override fun setImmersion(): Boolean {
        return false
    }

    override fun setView() {
        fullScreenNoTitle()
        // Read here so that getHttpData, which runs afterwards, sends the right id.
        story_id = intent.getIntExtra("story_id",-1)
    }

    override fun getHttpData() {
        details(story_id)
    }

    override fun onError(error: String?, url: String) {

    }

    // Only the story_details path is handled; results for any other url are ignored.
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when(url){
            RequestPath.story_details->{
                var entity = model.data as StoryDetailBean
                onDetailSuccess(entity)
            }
        }
    }

    // Assigned in onDetailSuccess in the same synchronous call that registers the tv_count
    // listener, so a later click finds it set.
    private lateinit var list  : ArrayList<StoryDetailBean.InvitationsInfoBean>

    private fun onDetailSuccess(entity : StoryDetailBean){
        //设置状态
        if(entity.end_at != 0){
           iv_finishing.displayImage(R.drawable.event_finish)
        }else{
            iv_finishing.displayImage(R.drawable.event_running)
        }
        //图片
        iv_top_back.displayImage(entity.img_url)
        img_url.displayImage(entity.img_url)
        //标题
        tv_title.text = entity.title
        //创建时间
        val time = DateUtils.getDay(entity.created_at.toLong()*1000).replace("-","/")+"开始"
        created_at.text = time
        //作者
        nickname.text = "发起人："+entity.author_info.nickname
        //总数
        sum_view_num.text = entity.sum_view_num.toTenThousand()
        //日峰值
        max_view_num.text = entity.max_view_num.toTenThousand()
        max_view_day.text = entity.max_view_day.toTenThousand()
        //热点
        val entity1 = entity.hot
        //图片
        val data = entity1.img_url
        img_url_hot.displayImage(data)
        //标题
        title_hot.text = entity1.title
        //观看数量
        view_num.text = entity1.view_num.toTenThousand()
        //点赞数量
        praise_num.text = entity1.praise_num.toTenThousand()
        //发起人数
        val sum = entity.invitations_info.size+1
        // The count includes the author: three invitations show "4人".
        tv_count.text = sum.toString()+"人"
        fullChart(entity)
        tv_count.setOnClickListener(this)
        iv_back2.setOnClickListener(this)
        //跳转热点详情
        img_url_hot.clickDelay {
            val bundle = Intent(this@StoryDetailActivity,DynamicDetailActivity::class.java)
            bundle.putExtra("dynamic_id",entity.hot.id)
            startActivity(bundle)
        }
        // The author is inserted first with isAuthor set, so adapter position 0 is the author and
        // the clickItem index maps directly into list.
        list = ArrayList<StoryDetailBean.InvitationsInfoBean>()
        val bean = StoryDetailBean.InvitationsInfoBean()
        //加入一个发起人的种子用户
        bean.id = entity.author_info.id
        bean.avatar = entity.author_info.avatar
        bean.nickname = entity.author_info.nickname
        bean.isAuthor = true
        list.add(bean)
        list.addAll(entity.invitations_info)
        LogUtils.d("ListSize:"+list.size)
        val adapter = SponsorAdapter(R.layout.item_sponsor,list)
        adapter.clickItem {
            val bundle = Intent(this@StoryDetailActivity,PersonActivity::class.java)
            bundle.putExtra("user_id",list[it].id)
            startActivity(bundle)
        }
        rv_content.setAdapterL(adapter,false,R.layout.item_sponsor,0)
    }

    //绘制曲线
    private fun fullChart(entity: StoryDetailBean){
        val size :Int = entity.event_details.size
        //Y轴
        yValue.clear()
        //X轴
        xBitmap.clear()
        xValue.clear()
        //value数值
        value.clear()
        //y轴
        for (i in 0..10){
            // A zero maximum is replaced by 10 so the axis still gets steps of 1. Integer division
            // sets the step, never below 1: for example, a maximum of 25 gives a step of 2 and ticks 0, 2, … 20.
            if(entity.max_praise_num == 0){
                entity.max_praise_num = 10
            }
            yValue.add(i*Math.max(entity.max_praise_num/10, 1))
        }
        chartView = findViewById(R.id.chart_view)
        chartView.setOnImageClickListener(object : LineChartView.onImageClickListener{
            override fun onImageClick(position: Int) {
                val bundle = Intent(mContext,DynamicDetailActivity::class.java)
                // With one event, a transparent point sits at chart position 0, so positions shift
                // by one: tapping position 1 opens event 0, and tapping position 0 gives -1 and is
                // ignored.
                val newPos = if(size == 1) position-1 else position
                if(newPos < 0) return
                bundle.putExtra("dynamic_id",entity.event_details[newPos].id)
                startActivity(bundle)
            }
        })
        // Results are stored by event index, so bitmaps keep event order whatever order Glide
        // completes in.
        val loaded = arrayOfNulls<Bitmap>(size)
        var loadCount = 0
        fun onBitmapDone(index: Int, bitmap: Bitmap){
            loaded[index] = bitmap
            loadCount++
            if(loadCount == size){
                LogUtils.d("isLoad4")
                // In the single-event case xBitmap already holds the placeholder, so the loaded
                // bitmap lands after it and lines up with xValue.
                loaded.forEach { xBitmap.add(it!!) }
                chartView.setValue(value,xValue,yValue,xBitmap)
            }
        }
        for (i in 0 until size){
            //处理只有一个节点的情况,在前面弄个透明的节点
            if(size == 1){
                xValue.add("")
                value.add(0)
                val bitmap = BitmapFactory.decodeResource(resources,R.drawable.place_holder)
                xBitmap.add(bitmap)
            }
            //X轴列表生成
            xValue.add(entity.event_details[i].created_at.toTimeFormat())
            //点赞数列表
            value.add(entity.event_details[i].praise_num)
            Glide.with(mContext).asBitmap().load(entity.event_details[i].img_url).into(object : SimpleTarget<Bitmap>() {
               override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                   // The chart receives its lists once every load has completed.
                   // Bitmaps are appended in event order.
                   onBitmapDone(i, resource)
               }
               override fun onLoadFailed(errorDrawable: Drawable?) {
                   // A failed load still counts toward size, using the placeholder, so one bad
                   // image cannot keep the chart from being drawn.
                   onBitmapDone(i, BitmapFactory.decodeResource(resources,R.drawable.place_holder))
               }
           })
        }
    }

    /**
     *  @method details 种子详情
     */
    private fun details(story_id : Int){
        // Only two entries are put: the story id and the current user's access token.
        var map = HashMap<String,Any>(5)
        map["story_id"] = story_id
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // The response comes back through onSuccess with RequestPath.story_details as the url.
        this.mPresenter.getHttpDataResultEntity(map,TAG,RequestPath.story_details,StoryDetailBean::class.java)
    }
    @SingleClick
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_count->{
              //跳转人员情况
              val bundle = Intent(this,EventPersonnelActivity::class.java)
              // Passes the author-first list that the sponsor adapter also shows.
              bundle.putExtra("list",list)
              startActivity(bundle)
            }
            R.id.iv_back2->{
                // Closes this screen and returns to the previous activity.
                this.finish()
            }
        }
    }
}
