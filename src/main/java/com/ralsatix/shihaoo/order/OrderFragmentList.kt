/*
 * Shows a paged list of orders for the status string given to newInstance, with pull-to-refresh
 * and load-more. Every fetch goes through getData, which sends token, status and curpage to the
 * order_list path through mPresenter. onSuccess then appends the rows to dblist, advances curpage
 * and tells the recycler whether more pages remain. A refresh, an OrderEvent, or the reply to any
 * other request (such as the confirm sent from a row button) resets curpage to 1, clears dblist
 * and fetches again. Row buttons branch on each order's status, and starting a payment raises
 * ConstantsPay.isOrderPage for 60 seconds.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.telrenex.library.weight.recycle.RyFramelayout
import com.ralsatix.shihaoo.MyApplication
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.order.adapter.OrderListAdapterV4
import com.ralsatix.shihaoo.order.entity.OrderListModel
import com.ralsatix.shihaoo.order.entity.PayEntityNew
import com.ralsatix.shihaoo.order.pay.PayActivity

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * dblist and curpage are the shared state: refresh, events and replies all reset or advance them,
 * and getData reads curpage.
 */
class OrderFragmentList : BaseMvpFragmentImp() {



        /**
         * It is lateinit, so getData throws UninitializedPropertyAccessException if it runs before
         * receiveData has set this.
         */
        private lateinit var status: String
        private var orderListAdapter: OrderListAdapterV4? = null
        /**
         * Holds the last order_list reply, overwritten on each success.
         */
        private var orderListModelBaseModel: BaseModel<OrderListModel>? = null
        /**
         * This is the list handed to the adapter in setView. Every change to it is followed by
         * notifyDataSetChanged somewhere in the reply path.
         */
        val dblist = ArrayList<OrderListModel.DataListBean>()
        /**
         * This is the number of the next page to request. It stays 1 from a reset until the first
         * successful reply, after which it is at least 2.
         */
        internal var curpage = 1
        override fun receiveData() {
            // Reads the key written by newInstance. A fragment built without that bundle fails
            // here on the !! or the cast.
            status = arguments!!.getSerializable("status") as String
        }

    companion object {
        fun newInstance(
            status: String
        ): OrderFragmentList {
            val fra = OrderFragmentList()
            val bundle = Bundle()
            bundle.putSerializable("status", status)
            fra.arguments = bundle
            return fra
        }
    }

        override fun setView() {
            view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            orderListAdapter = OrderListAdapterV4(R.layout.item_order_v4, dblist)
            // The empty layout is attached to the recycler's parent, so it appears whenever dblist
            // has no rows.
            orderListAdapter!!.setEmptyView(
                R.layout.order_layout_order_empty,
                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).parent as ViewGroup
            )
            // Tapping a row opens the order detail screen, passing the order id as a String.
            orderListAdapter!!.clickItemDelay { i ->
                val intent = Intent(
                    mActivity,
                    OrderDetailActivityV5New::class.java
                )
                intent.putExtra("orderId", dblist[i].id.toString())
                startActivity(intent)
            }
            orderListAdapter!!.clickItemChild { view, i ->
                when (view.id) {
                    R.id.bt_status -> {
                        // A status of 0 starts payment, 2 sends a confirm request, and 3 opens
                        // evaluation. Any other value makes the button do nothing.
                        when (dblist[i].status) {
                            0 -> {
                                // The flag is raised before ConstantsPay.orderId is written and
                                // PayActivity starts.
                                delayUpdate()
                                ConstantsPay.orderId = (dblist[i].id).toString()
                                val intent2 = Intent(
                                    mContext,
                                    PayActivity::class.java
                                )
                                val entity3 = PayEntityNew()
                                entity3.order_id = dblist[i].id
                                entity3.money = dblist[i].pay_price
                                // The Long literal makes this multiplication run in Long. For
                                // example, 3,000,000 × 1000 = 3,000,000,000 would overflow Int,
                                // whose maximum is 2,147,483,647.
                                entity3.time = dblist[i].create_at * 1000L
                                intent2.putExtra("entity", entity3)
                                startActivity(intent2)
                            }
                            2 -> {
                                // The reply does not reach the order_list branch of onSuccess. It
                                // falls into the else branch there, which reloads from page 1.
                                orderConfirm(dblist[i].id)
                            }
                            3 -> {
                                val intent = Intent(
                                    mContext,
                                    EvaluateActivity::class.java
                                )
                                intent.putExtra("id", dblist[i].id.toString())
                                startActivity(intent)
                            }
                        }
                    }
                    // Both the hotel name and its image open the business page with the business
                    // id, not the order id.
                    R.id.tvHotelName, R.id.imgInfo -> {
                        val intent4 = Intent(mContext, BusinessActivity::class.java)
                        intent4.putExtra("id", dblist[i].business.id)
                        startActivity(intent4)
                    }
                }
            }

            view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                .setLoadDataListener(object :
                    AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        // curpage is still 1 until the first page has arrived, so this guard stops
                        // a load-more scroll from sending a second page-1 request alongside the
                        // initial one.
                        if (curpage != 1) {
                            getData()
                        }
                    }
                })
            view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).adapter =
                orderListAdapter
            // The refresh handler is installed before the first getData, so a pull during the
            // first load already resets state the same way.
            initPtr()
            getData()
        }

        override fun setContentView(): Int {
            return R.layout.fragment_order
        }

    // flags the order page for 60 seconds after a payment is started
    private fun delayUpdate() {
        ConstantsPay.isOrderPage = 1
        // The timer emits once after 60 seconds, and DelayUpdateConsumer then resets the flag on
        // the main thread. The Disposable is not kept, so nothing here cancels it. A second
        // payment started within those 60 seconds starts another timer, and the first timer still
        // clears the flag at its own 60-second mark.
        Observable.timer(60L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelayUpdateConsumer)
    }

        private fun initPtr() {
            view!!.findViewById<RyFramelayout>(R.id.mPtr).setLastUpdateTimeRelateObject(this)
            view!!.findViewById<RyFramelayout>(R.id.mPtr).setPtrHandler(object : PtrHandler {
                // This resets to page 1, empties the list and notifies the adapter before
                // refetching, so old rows are not shown while the first page loads. The load-more
                // listener is registered again with the same page-1 guard.
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).loadMoreComplete(true)
                    curpage = 1
                    dblist.clear()
                    view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).adapter!!.notifyDataSetChanged()
                    view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                        .setLoadDataListener(object :
                            AutoRecyclerView.LoadDataListener {
                            override fun onLoadMore() {
                                if (curpage != 1) {
                                    getData()
                                }
                            }
                        })
                    getData()
                }

                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    // Pull-down is allowed only when the content can scroll no further up, as
                    // decided by the library's default check.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                }
            })
        }


        /**
         * This map is reused for every list request and cleared first, so keys from an earlier
         * call never leak into the next one.
         */
        private val paramsMap = HashMap<String, Any>()

        fun getData() {
            paramsMap.clear()
            paramsMap["token"] = UserUtils.getInstance(MyApplication.getContext()).accessToken
            paramsMap["status"] = status.toString()
            // The page sent is whatever curpage holds now. onSuccess advances it, and onError
            // leaves it alone, so a failed page is requested again on the next load.
            paramsMap["page"] = curpage
            mPresenter.getHttpDataResultEntity(
                paramsMap,
                TAG,
                RequestPath.order_list,
                OrderListModel::class.java
            )
        }

        override fun onSuccess(model: BaseModel<*>, url: String) {
            when (url) {
                RequestPath.order_list -> {
                    view!!.findViewById<RyFramelayout>(R.id.mPtr).refreshComplete()
                    // The cast is unchecked. Only the order_list path reaches it, and that path
                    // was requested with OrderListModel.
                    orderListModelBaseModel = model as BaseModel<OrderListModel>
                    // curpage is incremented before the checks below, so they compare against the
                    // next page number.
                    curpage++
                    if (orderListModelBaseModel!!.data.dataList == null || orderListModelBaseModel!!.data.dataList.size <= 0) {
                            if (curpage == 1) {
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).adapter!!.notifyDataSetChanged()
                                view!!.findViewById<RyFramelayout>(R.id.mPtr).refreshComplete()
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                    .setLoadingData(false)
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                    .loadMoreComplete(true)
                            }else{
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5).adapter!!.notifyDataSetChanged()
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                    .loadMoreComplete(true)
                            }
                    } else {
                        if (curpage == 1) {
                            dblist.clear()
                        }
                        dblist.addAll(orderListModelBaseModel!!.data.dataList)
                            // total is compared with the next page number. For example, receiving
                            // page 3 with total 3 makes curpage 4, and 4 > 3 stops load-more.
                            // Receiving page 2 makes curpage 3, which is not above 3, so loading
                            // stays open with loadMoreComplete(false).
                            if (curpage > orderListModelBaseModel!!.data.total) {
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                    .loadMoreComplete(true)
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                    .setLoadingData(false)
                            } else {
                                view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                    .loadMoreComplete(false)
                            }
                            view!!.findViewById<AutoRecyclerView>(R.id.recyclerview5)
                                .adapter!!.notifyDataSetChanged()
                            view!!.findViewById<RyFramelayout>(R.id.mPtr).refreshComplete()
                        }
                }
                else -> {
                    //any other request changed an order: reload the list
                    dblist.clear()
                    // dblist is cleared here, but the adapter is notified only when the new
                    // order_list reply arrives.
                    curpage = 1
                    getData()
                }
            }
        }

        override fun onError(str: String?, url: String) {
            super.onError(str, url)
            // This stops the pull-to-refresh header whichever request failed. curpage is
            // unchanged.
            view!!.findViewById<RyFramelayout>(R.id.mPtr).refreshComplete()
        }

        private fun orderConfirm(id: Int) {
            // The map is separate from paramsMap, so a confirm request does not disturb the list
            // parameters.
            val map = HashMap<String, Any>(5)
            val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            map["token"] = token
            map["id"] = id
            mPresenter.getHttpDataResultEntity(
                map,
                TAG,
                RequestPath.payment_order_confirm,
                Any::class.java
            )
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: OrderEvent) {
            // The list state is reset right away, even when the fetch is postponed.
            curpage = 1
            dblist.clear()
            // A page whose view the pager has dropped gets no reply: it loads when it is shown again.
            if (view == null) reloadWhenShown = true else getData()
        }

        /**
         * This is set only by onMessageEvent when there is no view, and cleared by getHttpData.
         */
        private var reloadWhenShown = false

        override fun getHttpData() {
            if (reloadWhenShown) {
                // The flag is cleared before fetching, so one event leads to at most one postponed
                // reload.
                reloadWhenShown = false
                getData()
            }
        }

        override fun openEventBus(): Boolean {
            return true
        }

    }
