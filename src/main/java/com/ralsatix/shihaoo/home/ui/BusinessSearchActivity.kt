/*
 * Searches for businesses by keyword, with delayed suggestions, paged results and a search history
 * kept in SharedPreferences under "business_keyword". Each text change resets the results and
 * schedules runnable 500 ms later. The runnable either asks for suggestions through businessSearch
 * or hides them, and switches between the history panel and the results. Submitting, tapping a
 * suggestion or tapping a history tag starts a committed search: it resets to page 1, calls
 * getData and sets isEvaluation. onSuccess then routes each response by its request path.
 */
package com.ralsatix.shihaoo.home.ui

import android.content.Intent
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.entity.BusinessBean
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.grabFocus
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toSplitList
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTagForHistory
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.adapter.BusinessItemAdapter
import com.ralsatix.shihaoo.home.adapter.SearchThinkAdapter
import com.ralsatix.shihaoo.home.entity.BusinessSearchEntity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.activity_business_search.*

class BusinessSearchActivity : BaseMvpActivityImp(), View.OnClickListener {
    // Set to true by each committed search so the next runnable run hides suggestions instead of
    // requesting them; the runnable sets it back to false at its end.
    private var isEvaluation = false
    private var mQuickAdapter: BusinessItemAdapter? = null
    // The next page to request. It starts at 1, every new search resets it to 1, and it goes up by
    // one after each non-empty page.
    var curpage = 1
    // Passed to BusinessItemAdapter in setView; code here changes it in place and then notifies
    // the list's adapter.
    private var serverData: ArrayList<BusinessBean> = ArrayList()
    // Returns 0 because setView sets the layout itself by passing the resource to setContentView.
    override fun setContentView(): Int {
        return 0
    }

    // When non-empty, a tapped result is returned to the caller instead of opening
    // BusinessActivity.
    private var Business_ID = ""
    override fun receiveData() {
        // Only overwritten when the extra is present; otherwise it stays as initialised.
        if (intent.getStringExtra("Business_ID") != null) {
            Business_ID = intent.getStringExtra("Business_ID")
        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.business_search -> {
                rv_think.gone()
                tv_content.visibility = View.VISIBLE
                tv_content.grabFocus()
                val business: BusinessSearchEntity = model.data as BusinessSearchEntity
                val data: List<BusinessBean>? = business.data
                // Page 1 replaces earlier rows, later pages append. Example: with last_page 3,
                // loading page 3 makes curpage 4, which is greater than 3, so load-more stops.
                if (data != null && data.size > 0) {
                    if (curpage == 1 && serverData.size > 0) {
                        serverData.clear()
                    }
                    serverData.addAll(data)
                    curpage += 1
                    if (curpage > business.last_page) {
                        tv_content.loadMoreComplete(true)
                        tv_content.setLoadingData(false)
                    } else {
                        tv_content.loadMoreComplete(false)
                    }
                    tv_content.adapter!!.notifyDataSetChanged()
                    mPtr.refreshComplete()
                } else {
                    // An empty first page still notifies the adapter, so the empty view from
                    // setView can show, and it turns off further loading.
                    if (curpage == 1) {
                        tv_content.adapter!!.notifyDataSetChanged()
                        mPtr.refreshComplete()
                        tv_content.setLoadingData(false)
                        tv_content.loadMoreComplete(true)
                    } else {
                        tv_content.adapter!!.notifyDataSetChanged()
                        tv_content.loadMoreComplete(true)
                    }
                }
            }
            RequestPath.business_businessSearch -> {
                // Suggestions for the typed keyword; the list is shown only when at least one came
                // back.
                val bsList = model.data as MutableList<String>
                if (bsList.isNotEmpty()) {
                    rv_think.visible()
                } else {
                    rv_think.gone()
                }
                val searchThink = SearchThinkAdapter(bsList)
                searchThink.clickItemDelay {
                    // The tapped suggestion is put in front of the stored history, so the newest
                    // comes first. Example: history "a,b" plus a tap on "c" gives "c,a,b".
                    val spSearchHistory = SharedPreferenceUtils.getInstance().getString("business_keyword")
                    val spHistory = "${bsList[it]},$spSearchHistory"
                    SharedPreferenceUtils.getInstance().putString("business_keyword", spHistory)

                    keyword = bsList[it]
                    serverData.clear()
                    curpage = 1
                    getData()
                    // Set before setText. Setting the text fires onQueryTextChange, which posts
                    // runnable, and the flag makes that run hide the suggestions rather than fetch
                    // them again.
                    isEvaluation = true

                    val searchAutoComplete: EditText = sv_title.findViewById<EditText>(R.id.search_src_text)
                    searchAutoComplete.setText(bsList[it])
                }
                rv_think.setAdapterL(searchThink)
            }
        }

    }

    // Failed suggestion requests are ignored; any other failure shows the message and ends the
    // refresh indicator.
    override fun onError(str: String?, url: String) {
        if (url != RequestPath.business_businessSearch) {
            str!!.toast()
            mPtr.refreshComplete()
        }
    }

    // Sets up the views and listeners. The results list starts hidden and appears once a
    // business_search response arrives.
    override fun setView() {
        setContentView(R.layout.activity_business_search)
        fullScreenNoTitle()
        rv_think.invisible()
        tv_content.isNestedScrollingEnabled = false
        tv_content.setHasFixedSize(true)
        tv_content.layoutManager = LinearLayoutManager(mContext)
        tv_content.visibility = View.GONE
        tv_cancel.setOnClickListener(this)
        sv_title.setIconifiedByDefault(false)

        tv_clear.setOnClickListener(this)
        sv_title.queryHint = "请输入您要搜索的养老院名称"
        sv_title.setOnQueryTextListener(object : SearchView.OnQueryTextListener {


            override fun onQueryTextSubmit(query: String): Boolean {

                // Puts the submitted query in front of the stored history, using the same
                // comma-separated format that the tags and toSplitList read.
                val spSearchHistory = "$query,${SharedPreferenceUtils.getInstance().getString("business_keyword")}"
                SharedPreferenceUtils.getInstance().putString("business_keyword", spSearchHistory)
                keyword = query
                serverData.clear()
                curpage = 1
                getData()
                // Cancels any pending delayed run and runs the check at once with isEvaluation
                // true, so suggestions are hidden and the results panel shows without the 500 ms
                // wait.
                handler.removeCallbacks(runnable)
                isEvaluation = true
                runnable.run()
                return true
            }

            // Each edit clears the current results and restarts the 500 ms delay. Example: three
            // keystrokes 200 ms apart lead to a single runnable run, 500 ms after the last one.
            override fun onQueryTextChange(query: String): Boolean {
                LogUtils.v("${query.length > 0}")
                LogUtils.v("${isEvaluation}")

                keyword = query
                serverData.clear()
                curpage = 1
                mQuickAdapter!!.notifyDataSetChanged()
                // 输入停止500毫秒后再执行联想搜索，先移除上一次尚未执行的任务
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 500);
                return true
            }
        })
        val searchAutoComplete: EditText = sv_title.findViewById<EditText>(R.id.search_src_text)
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.gray))
        mQuickAdapter = BusinessItemAdapter(serverData)
        // The empty layout is attached to the list's parent, so it shows when serverData has no
        // rows.
        mQuickAdapter!!.setEmptyView(R.layout.my_recycle_org_empty2, tv_content.parent as ViewGroup)
        // Uses the tapped position as an index into serverData; in picker mode it returns the id
        // and hotel_name with result code 102.
        mQuickAdapter!!.clickItemDelay {
            if (Business_ID.isEmpty()) {
                val intent = Intent(mContext, BusinessActivity::class.java)
                intent.putExtra("id", serverData[it].id)
                startActivity(intent)
            } else {
                val bundle = Intent()
                bundle.putExtra("business_id", "${serverData[it].id}")
                bundle.putExtra("business_name", serverData[it].hotel_name.toString())
                this.setResult(102, bundle)
                finish()
            }
        }
        tv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // Page 1 is only ever requested by a new search or a refresh, so load-more waits
                // until a first page has arrived.
                if (curpage != 1) {
                    getData()
                }
            }
        })
        tv_content.adapter = mQuickAdapter

        // The history panel is shown on start only when the stored history splits into at least
        // one word.
        val defaultSearchHistory = SharedPreferenceUtils.getInstance().getString("business_keyword")
        val searchHistoryList = defaultSearchHistory.toSplitList(",")!!
        tfl_search_history.setTagForHistory(defaultSearchHistory)

        if (searchHistoryList.size > 0) {
            ll_history.visible()
        }
        tfl_search_history.setOnTagClickListener(object :TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // toSet drops repeated words while keeping the first occurrence of each, so the
                // newest search comes first. Read on each tap so it matches the tags shown.
                //因为Set是无序，不可重复的
                //所以用Set去构造List，就可以去到重复数据了
                val listAfteSearch = SharedPreferenceUtils.getInstance().getString("business_keyword").toSplitList(",")!!.toSet().toList()
                searchAutoComplete.setText(listAfteSearch[position])
                keyword = listAfteSearch[position]
                serverData.clear()
                curpage = 1
                getData()
                isEvaluation = true

                return true
            }
        })

        mPtr.setLastUpdateTimeRelateObject(this)
        mPtr.setPtrHandler(object : PtrHandler {
            // Returning false keeps the pull gesture from starting a refresh.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return false
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Resets to page 1, installs the same load-more rule again, then asks for the
                // first page.
                curpage = 1
                tv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage != 1) {
                            getData()
                        }
                    }
                })
                getData()
            }
        })
    }

    // Created when the activity is constructed, so posted runnables run on the main thread and can
    // touch views.
    val handler: Handler = Handler()

    // Runs after typing pauses or straight after a submit. Example: keyword "ab" with isEvaluation
    // false requests suggestions; an empty keyword hides the results and shows the history.
    val runnable = object : Runnable {
        override fun run() {
            LogUtils.v("${keyword.length > 0}")
            LogUtils.v("${isEvaluation}")


            if (!(isEvaluation) && keyword.isNotEmpty()) {
                businessSearch()

            } else {
                rv_think.gone()
            }

            if (keyword.isEmpty()) {
                scroll_keyword.visible()
                mPtr.gone()
                inflateHistory()
            } else {
                scroll_keyword.gone()
                mPtr.visible()
            }
            isEvaluation = false
        }
    }
    // The current search text, read by both getData and businessSearch when they build their
    // requests.
    private  var keyword = ""

    // Sends the token, the keyword and curpage; the reply is handled by the business_search branch
    // of onSuccess.
    internal fun getData() {
        val params = HashMap<String, String>(10)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["keyword"] = keyword
        mPresenter.getHttpDataResultPagerEntity(params, TAG, RequestPath.business_search, curpage, BusinessSearchEntity::class.java)

    }

    // Asks for suggestion strings for the current keyword; the reply fills rv_think, and a failure
    // is ignored by onError.
    private fun businessSearch() {
        val params = HashMap<String, String>(10)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["keyword"] = keyword
        mPresenter.getHttpDataResultList(params, TAG, RequestPath.business_businessSearch, String::class.java, 0, false)

    }


    // Shows the history panel again and rebuilds the tags from the stored string, so searches
    // saved since startup appear.
    private fun inflateHistory() {
        val defaultSearchHistory = SharedPreferenceUtils.getInstance().getString("business_keyword")
        val searchHistoryList = defaultSearchHistory.toSplitList(",")!!
        //因为Set是无序，不可重复的
        //所以用Set去构造List，就可以去到重复数据了
        val listAfteSearch = searchHistoryList.toSet().toList()

        ll_history.visible()
        tfl_search_history.visible()
        tfl_search_history.setTagForHistory(defaultSearchHistory)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                finish()
            }
            R.id.tv_clear -> {
                // Removes the stored history entirely and hides the panel until a new search is
                // saved and the history is shown again.
                SharedPreferenceUtils.getInstance().remove("business_keyword")
                tfl_search_history.gone()
                ll_history.gone()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        tv_content.grabFocus()

    }

    override fun onDestroy() {
        // Drops a pending delayed run so it cannot touch views after the activity is destroyed.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Finishes without calling setResult, so in picker mode the caller gets no business id.
        finish()
    }
}
