/*
 * Runs a product search screen for one business: the search box drives two presenter requests, a
 * suggestion list fetched once typing pauses, and a paged goods list fetched on submit or when a
 * suggestion, hot tag or history tag is chosen. The fields keyword, curpage and serverData are
 * shared state: every search entry point sets keyword, clears serverData, resets curpage to 1 and
 * calls getData, and onSuccess appends each page and advances curpage. The delayed runnable uses
 * keyword and isEvaluation to decide whether to fetch suggestions and whether the history panel or
 * the result panel is shown. Submitted keywords and chosen suggestions are put in front of a
 * comma-joined string in shared preferences, and that string feeds the history tags.
 */
package com.ralsatix.shihaoo.home.ui

import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.entity.GoodsBean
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
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.adapter.SearchItemAdapter
import com.ralsatix.shihaoo.home.adapter.SearchThinkAdapter
import com.ralsatix.shihaoo.home.entity.SearchEntity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_product_search.*

class ProductSearchActivity : BaseMvpActivityImp(), View.OnClickListener {

    // Reads the business id, which defaults to 0, and the comma-separated hot keywords. hotSeal
    // keeps its empty default when that extra is absent.
    override fun receiveData() {
        businessId = intent.getIntExtra("id", 0)
        if (intent.getStringExtra("hotseal") != null) {
            hotSeal = intent.getStringExtra("hotseal")
        }
    }

    private var hotSeal: String = ""

    // Set to true once a search has been started, so the next runnable pass hides the suggestion
    // list instead of requesting it. The runnable sets it back to false.
    private var isEvaluation = false

    // The next page to request. A value of 1 marks a fresh search whose first page replaces
    // serverData, and onSuccess increments it after each non-empty page.
    var curpage = 1

    private var businessId: Int = 0

    // The list passed to mQuickAdapter. The shown code only changes it in place and then notifies
    // the adapter, so the adapter keeps reading the same list.
    private var serverData = arrayListOf<GoodsBean>()

    private var mQuickAdapter: SearchItemAdapter? = null

    var recyclerView: AutoRecyclerView? = null

    override fun onSuccess(model: BaseModel<*>, url: String) {

        // Handles paged goods results. Example with last_page = 3: after pages 1 and 2 curpage is
        // 3, so loading stays on; after page 3 curpage becomes 4, which is greater than 3, so
        // load-more is marked finished and turned off.
        if (url == RequestPath.business_goods_search) {
            rv_think.gone()
            recyclerView!!.visibility = View.VISIBLE
            recyclerView!!.grabFocus()
            val entity: SearchEntity = model.data as SearchEntity
            val data = entity.data
            if (data != null && data.size > 0) {
                // Old rows are cleared only when the first page arrives, so a new keyword's
                // results replace the old ones instead of following them.
                if (curpage == 1 && serverData.size > 0) {
                    serverData.clear()
                }
                serverData.addAll(data)
                ++curpage
                if (curpage > entity.last_page) {
                    recyclerView!!.loadMoreComplete(true)
                    recyclerView!!.setLoadingData(false)
                } else {
                    recyclerView!!.loadMoreComplete(false)
                }

                recyclerView!!.adapter!!.notifyDataSetChanged()

                mPtr.refreshComplete()

            } else if (curpage == 1) {

                // An empty first page redraws the list with whatever serverData holds, ends the
                // refresh, and turns off further loading.
                recyclerView!!.adapter!!.notifyDataSetChanged()

                mPtr.refreshComplete()

                recyclerView!!.setLoadingData(false)

                recyclerView!!.loadMoreComplete(true)

            } else {
                // An empty later page means the data has run out, so load-more is marked complete
                // and the pull-to-refresh state is left alone.
                recyclerView!!.adapter!!.notifyDataSetChanged()

                recyclerView!!.loadMoreComplete(true)
            }
        } else if (url == RequestPath.business_goodsSearch) {
            // Suggestion keywords; the suggestion list is shown only when at least one comes back.
            val datas: MutableList<String> = model.data as MutableList<String>
            if (datas.isNotEmpty()) {
                rv_think.visible()
            } else {
                rv_think.gone()
            }

            val adapter = SearchThinkAdapter(datas)

            // Picking a suggestion saves it to history and starts a page-1 search. isEvaluation is
            // set before setText, so when the text change reaches onQueryTextChange, the delayed
            // runnable hides the suggestions instead of fetching new ones.
            adapter.clickItemDelay { position ->

                val history = SharedPreferenceUtils.getInstance().getString("goods_keyword")
                // The new keyword goes in front, so "tea" with stored "milk,rice" gives
                // "tea,milk,rice".
                val keyword = "${datas[position]},$history"

                SharedPreferenceUtils.getInstance().putString("goods_keyword", keyword)

                this.keyword = datas[position]

                serverData.clear()

                curpage = 1

                getData()

                isEvaluation = true

                sv_title.findViewById<EditText>(R.id.search_src_text).setText(datas[position])
            }

            rv_think.setAdapterL(adapter)
        }
    }

    override fun onError(str: String?, url: String) {
        // A failed suggestion request is silently ignored; any other failure shows its message and
        // stops the refresh indicator.
        if (url != RequestPath.business_goodsSearch) {
            str!!.toast()
            mPtr.refreshComplete()
        }
    }

    override fun setContentView(): Int {
        return 0
    }

    override fun setView() {

        setContentView(R.layout.activity_product_search)

        fullScreenNoTitle()

        // Hidden, while still keeping its space, until suggestions arrive.
        rv_think.invisible()

        recyclerView = findViewById(com.aliyun.demo.R.id.tv_content)
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext)


        // Stays hidden until a goods response reaches onSuccess.
        recyclerView!!.visibility = View.GONE

        tv_cancel.setOnClickListener(this)
        tv_clear.setOnClickListener(this)

        sv_title.setIconifiedByDefault(false)
        sv_title.queryHint = "请输入关键词"
        sv_title.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting saves the query to history and starts page 1. It then runs the runnable
            // at once with isEvaluation set, which hides the suggestions and shows the result
            // panel without waiting out the typing delay.
            override fun onQueryTextSubmit(query: String): Boolean {
                val history = SharedPreferenceUtils.getInstance().getString("goods_keyword")
                val keyword = "$query,$history"

                SharedPreferenceUtils.getInstance().putString("goods_keyword", keyword)

                this@ProductSearchActivity.keyword = query

                serverData.clear()

                curpage = 1

                getData()
                handler.removeCallbacks(runnable)
                isEvaluation = true
                runnable.run()

                return true
            }

            // Each keystroke clears the results and restarts a 500 ms timer, so suggestions are
            // requested only after typing has paused for half a second.
            override fun onQueryTextChange(query: String): Boolean {
                keyword = query

                serverData.clear()
                mQuickAdapter!!.notifyDataSetChanged()

                curpage = 1

                handler.removeCallbacks(runnable)

                handler.postDelayed(runnable, 500)

                return true
            }
        })
        val textView = sv_title.findViewById<EditText>(R.id.search_src_text)

        textView.setHintTextColor(ContextCompat.getColor(this, R.color.black))

        mQuickAdapter = SearchItemAdapter(serverData)
        mQuickAdapter!!.setEmptyView(R.layout.message_layout_product_empty, recyclerView!!.parent as ViewGroup)

        // Load-more continues only a search that has already moved past page 1. While curpage is 1
        // no page has arrived yet, so first pages come only from the explicit search triggers.
        recyclerView!!.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                if (curpage != 1) {
                    getData()
                }
            }
        })
        recyclerView!!.adapter = mQuickAdapter

        // Hot keywords are split on commas, and duplicates are removed in first-seen order. Tag
        // click positions are used as indexes into this list.
        val hotList = hotSeal.split(",").toSet().toList().dropLastWhile { it.isEmpty() }.toTypedArray()

        tfl_search_hot.setTagForHistory(this.hotSeal)

        tfl_search_hot.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {

                // Choosing a hot tag fills the box and searches at once; unlike a submit or a
                // suggestion, the keyword is not saved to history.
                textView.setText(hotList[position])

                keyword = hotList[position]

                serverData.clear()
                curpage = 1

                getData()

                isEvaluation = true

                return true
            }
        })

        val seal = SharedPreferenceUtils.getInstance().getString("goods_keyword")
        tfl_search_history.setTagForHistory(seal)

        // The history container is made visible only when the stored string splits into at least
        // one entry.
        if (seal.toSplitList(",")!!.size > 0) {
            ll_history.visible()
        }

            tfl_search_history.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {

                    // Deduplicated in first-seen order, so a repeated keyword appears once, at its newest
                    // position. Read on each tap so it matches the tags currently shown.
                    val historyList = SharedPreferenceUtils.getInstance().getString("goods_keyword").toSplitList(",")!!.toSet().toList()

                    textView.setText(historyList[position])

                    keyword = historyList[position]

                    serverData.clear()
                    curpage = 1

                    getData()

                    isEvaluation = true

                    return true
                }
            })

        mPtr.setLastUpdateTimeRelateObject(this@ProductSearchActivity)

        mPtr.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return false
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A refresh restarts at page 1 and installs a load-more listener with the same
                // page-1 guard as the one set earlier.
                curpage = 1

                recyclerView!!.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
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

    private fun inflateHistory() {
        val seal = SharedPreferenceUtils.getInstance().getString("goods_keyword")
        tfl_search_history.setTagForHistory(seal)
    }

    // Bound to the looper of the thread that constructs the activity; it schedules runnable after
    // typing.
    val handler = Handler()

    // Runs delayed after typing: loads suggestions and switches between history and result panels
    val runnable = Runnable {
        LogUtils.v((keyword.isNotEmpty()).toString())
        LogUtils.v(isEvaluation.toString())
        // Suggestions are fetched only for a typed, non-empty keyword. After a submit or a pick,
        // isEvaluation is true, so the list is hidden instead.
        if (!isEvaluation && keyword.isNotEmpty()) {
            goodsSearch()
        } else {
            rv_think.gone()
        }

        // An empty keyword shows the keyword panel and reloads the history tags so that newly
        // saved keywords appear; otherwise the result panel is shown.
        if (keyword.isEmpty()) {
            scroll_keyword.visible()
            mPtr.gone()

            inflateHistory()
        } else {
            scroll_keyword.gone()
            mPtr.visible()
        }

        // Cleared so that the next typed change fetches suggestions again.
        isEvaluation = false
    }

    // Requests page curpage of goods matching keyword within businessId, and the answer returns to
    // onSuccess under business_goods_search. token!! throws when the user has no access token.
    fun getData() {
        val parms = HashMap<String, Any>(10)
        val token = UserUtils.getInstance(BaseApplication.getContext())?.accessToken
        parms["token"] = token!!
        parms["keyword"] = keyword
        parms["business_id"] = businessId

        mPresenter.getHttpDataResultPagerEntity(parms, TAG, RequestPath.business_goods_search, curpage, SearchEntity::class.java)
    }

    private var keyword: String = ""
    // Fetches suggestion strings for keyword, with no paging and no business id. Results come back
    // to onSuccess under business_goodsSearch.
    private fun goodsSearch() {
        val parms = HashMap<String, Any>(10)
        val token = UserUtils.getInstance(BaseApplication.getContext())?.accessToken
        parms["token"] = token!!
        parms["keyword"] = keyword

        mPresenter.getHttpDataResultList(parms, TAG, RequestPath.business_goodsSearch,
                String::class.java)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            com.aliyun.demo.R.id.tv_cancel -> {
                finish()
            }

            R.id.tv_clear -> {

                // Removes the stored history and hides both the history tags and their container.
                SharedPreferenceUtils.getInstance().remove("goods_keyword")
                tfl_search_history.gone()
                ll_history.gone()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        recyclerView!!.grabFocus()
    }

    override fun onDestroy() {
        // Drops any pending runnable so that it cannot touch the views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }
}
