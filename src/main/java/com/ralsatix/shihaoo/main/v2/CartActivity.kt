/*
 * Shows the signed-in user's shopping cart as a paged list and lets them select goods, check out
 * the selected goods of a single entry, delete them, or change a quantity. setView builds the
 * title, adapter, listeners and pull frame, then calls getData for the first page. Every request
 * goes through mPresenter, and the reply comes back in onSuccess or onError, which picks its
 * branch by the request path. The activity owns dblist and shares it with the adapter. The
 * activity's own methods and the adapter's callbacks both change the selection flags in that list.
 * curpage is shared by getData, the refresh handler and onSuccess.
 */
package com.ralsatix.shihaoo.main.v2

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.subLastOne
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.alvonix.net.view.TitleBar
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setWhiteTitle
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.login.LoginActivity
import com.ralsatix.shihaoo.main.v2.adapter.CartListAdapter
import com.ralsatix.shihaoo.main.v2.entity.CartEntity
import com.ralsatix.shihaoo.main.v2.entity.EmptyEntity
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.main_fragment_shopping_car.*

class CartActivity : BaseMvpActivityImp(),
    View.OnClickListener {

    // Assigned in setView; notLogin and onSuccess rewrite its text, so they rely on setView having
    // run first.
    private lateinit var title: TitleBar
    // True while the delete bar is shown instead of the checkout bar; onSuccess reads it to keep
    // the right title text in step.
    private var edit = false
    // Mirrors the check icon; isSelectAll recomputes it from the entry-level flags before each
    // toggle and goods change.
    private var selectAll = false
    private var adapter: CartListAdapter? = null
    // The same list instance is handed to the adapter, so clearing or appending here only shows up
    // after a notifyDataSetChanged.
    private val dblist = arrayListOf<CartEntity.DataListBean>()
    // Written only when the goods listener reports a nonzero count, then sent to the order screen
    // as "nums".
    private var nums:Int = 0
    override fun setView() {
        // Without a token the right title text is a blank space, so there is no visible edit
        // action. onSuccess restores the edit action once a request succeeds.
        if (UserUtils.getInstance(BaseApplication.getContext()).accessToken.isEmpty()) {
            title = setWhiteTitle(
                "购物车",
                " "
            )

        } else {
            title = setWhiteTitle(
                "购物车",
                "编辑"
            )

        }
        cl_edit.gone()
        cl_account.visible()
        // Toggles edit mode: the title text and the visible bottom bar swap together, and the
        // check icon is synced first.
        title.setOnRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isSelectAll()
                println("selectAll:$selectAll")
                edit = if (edit) {
                    title.setWhiteTitle(
                        "购物车",
                        "编辑"
                    )
                    cl_edit.gone()
                    cl_account.visible()
                    false
                } else {
                    cl_edit.visible()
                    cl_account.gone()
                    title.setWhiteTitle(
                        "购物车",
                        "完成"
                    )
                    true
                }

            }
        })
        // The summary starts hidden with zero values and becomes visible only once the goods
        // listener reports at least one item.
        tv_payment.invisible()
        tv_payment.text = Html.fromHtml("共<font color='#FF4848'>0</font>项商品 合计：<font color='#FF4848'>0</font>元")
        recyclerview5.setHasFixedSize(true)
        recyclerview5.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = CartListAdapter(R.layout.item_car_list, dblist)
        adapter!!.setEmptyView(
            R.layout.shopping_layout_shopping_car_empty,
            recyclerview5.parent as ViewGroup
        )
        // For example, num 3 and payment 59.5 show 3 items and the formatted price of 59.5; num 0
        // just hides the summary and leaves nums unchanged.
        adapter!!.setGoodsChangeListener(object : CartListAdapter.goodsChangeListener {
            override fun onChange(num :Int,payment: Float) {
                isSelectAll()
                if (num == 0) {
                    tv_payment.invisible()
                } else {
                    tv_payment.visible()
                    nums = num
                    tv_payment.text =
                        Html.fromHtml("共<font color='#FF4848'>$num</font>项商品 合计：<font color='#FF4848'>${payment.setPriceFormat()}</font>元")
                }

            }
        })
        adapter!!.setNumberChangeListener(object : CartListAdapter.numberChangeListener{
            override fun onChange(num: Int, carId:Int) {
                changeNumGoods(num,carId)
            }
        })
        // Load-more is ignored while curpage is 1, meaning no page has arrived yet; onSuccess
        // raises curpage after each non-empty page, so later scrolls fetch the next page.
        recyclerview5.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                if (curpage == 1) {
                } else {
                    getData()
                }
            }
        })
        recyclerview5.adapter = adapter
        initPtr();
        tv_selected.setOnClickListener(this)
        bt_check.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        bt_account.setOnClickListener(this)
        getData()
    }

    private fun initPtr() {
        mPtr!!.setLastUpdateTimeRelateObject(this)
        // checkCanDoRefresh always answers false; onRefreshBegin resets to page 1, registers the
        // same load-more listener again, and reloads.
        mPtr!!.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                curpage = 1
                recyclerview5.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage == 1) {
                        } else {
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
                return false
            }
        })
    }

    // Shows the login prompt and blanks the title's right text, so the edit action is not offered;
    // the button opens the login screen.
    override fun notLogin() {
        ll_not_login.visible()
        title.setWhiteTitle(
            "购物车",
            " "
        )
        button5.clickDelay {
            gotoActivity(LoginActivity::class.java)
        }
    }

    // Holds the latest cart-list reply; it is only read inside onSuccess.
    private var CartEntityBaseModel : BaseModel<CartEntity>? = null
    // The next page to request. Page 1 makes getData and onSuccess replace dblist instead of
    // appending to it.
    var curpage = 1

    override fun onSuccess(
        model: BaseModel<*>,
        url: String
    ) {
        ll_not_login.gone()
        // Any successful reply counts as signed in, so the prompt is hidden and the title text is
        // restored from the current edit mode.
        title.setWhiteTitle(
            "购物车",
            if (edit) "完成" else "编辑"
        )
        dismissDialog()
        if (url == RequestPath.cart_list_v5) {
            CartEntityBaseModel = (model as BaseModel<CartEntity>)
            // data.total is compared with the next page number, so it is treated as a page count.
            // For example, with total 3 the third page raises curpage to 4, and 4 > 3 ends
            // load-more.
            if (CartEntityBaseModel!!.data.dataList != null&&CartEntityBaseModel!!.data.dataList.size > 0) {
                if (curpage == 1) {
                    dblist.clear()
                }
                dblist.addAll(CartEntityBaseModel!!.data.dataList)
                Log.e("--------------", curpage.toString() + "  []   " + dblist.size.toString()+"  =====  "+ CartEntityBaseModel!!.data.dataList)
                curpage++
                if (curpage > CartEntityBaseModel!!.data.total) {
                    recyclerview5.loadMoreComplete(true)//上拉加载数据 设置false为一直可以上拉加载数据 true
                    recyclerview5.isLoadingData = false//是否可以加载数据 true为可以加载，false为不可以加载
                } else {
                    recyclerview5.loadMoreComplete(false)//上拉加载数据 设置false为一直可以上拉加载数据 true
                }
                recyclerview5.adapter!!.notifyDataSetChanged()
                mPtr!!.refreshComplete()
            } else {
                // An empty first page leaves dblist empty because getData already cleared it, so
                // notifying shows the empty view; an empty later page only ends load-more.
                if (curpage == 1) {
                    recyclerview5.adapter!!.notifyDataSetChanged()
                    mPtr!!.refreshComplete()
                    recyclerview5.isLoadingData = false//是否可以加载数据 true为可以加载，false为不可以加载
                    recyclerview5.loadMoreComplete(true)//上拉加载数据 设置false为一直可以上拉加载数据 true
                } else {
                    recyclerview5.adapter!!.notifyDataSetChanged()
                    recyclerview5.loadMoreComplete(true)//上拉加载数据 设置false为一直可以上拉加载数据 true
                }
            }
        } else if (url == RequestPath.cart_delete) {
            // After a delete, the list is rebuilt from the first page so the removed rows
            // disappear.
            curpage = 1
            getData()
        } else if (url == RequestPath.cart_changeNum) {
            // The adapter applies the new quantity only after the server accepts the change.
            adapter!!.changeNumber()
            recyclerview5.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onError(
        str: String?,
        url: String
    ) {
        super.onError(str, url)
        // Ends the pull indicator so a failed load does not leave the header spinning.
        mPtr!!.refreshComplete()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_account -> {
                // Adds one business id per selected goods item, so duplicates are expected; toSet
                // below collapses them. Goods from entry 7 only give a set of size 1 and proceed,
                // while goods from two entries give size 2 and are refused.
                val businessID = ArrayList<String>()
                val buffer = StringBuffer()
                dblist.forEach {
                    it.goodsList.forEach { it2 ->
                        if (it2.isSelected) {
                            businessID.add(it.id.toString())
                            buffer.append(it2.carts.id)
                            buffer.append(",")
                        }
                    }
                }

                if (businessID.toSet().isEmpty()) {
                    toast("请先选择商品~")
                } else {
                    if (businessID.toSet().size > 1) {
                        toast("多个机构不能同时下单哦~")
                    } else {
                        val it= Intent(mContext, OrderSubmitActivityNew::class.java)
                        it.putExtra("type", "3")
                        it.putExtra("business_id", businessID[0])
                        it.putExtra("nums", nums)
                        // Each cart id is followed by a comma in the buffer, and the string is
                        // passed through subLastOne before it is sent.
                        it.putExtra("cart_id", buffer.toString().subLastOne())
                        startActivity(it)
                    }
                }
            }
            R.id.tv_delete -> {
                delectGoods()
            }
            // The label and the icon share one toggle, which flips every entry and goods flag
            // through resetData or selectAll.
            R.id.tv_selected, R.id.bt_check -> {
                selectAll = if (selectAll) {
                    bt_check.setImageResource(R.drawable.icon_button_unselected)
                    resetData()
                    false
                } else {
                    bt_check.setImageResource(R.drawable.icon_button_selected)
                    selectAll()
                    true
                }
            }
        }
    }

    // Clears every entry and goods flag, then asks the adapter to recompute its count and payment
    // before redrawing.
    fun resetData() {
        for (i in 0 until dblist.size) {
            dblist[i].isSelected = false
            for (j in 0 until dblist[i].goodsList.size) {
                dblist[i].goodsList[j].isSelected = false
            }
        }
        adapter!!.getNumAndPayment()
        recyclerview5.adapter!!.notifyDataSetChanged()

    }

    // The counterpart of resetData: it sets every flag, so checkout and delete see all goods as
    // selected.
    fun selectAll() {
        for (i in 0 until dblist.size) {
            dblist[i].isSelected = true
            for (j in 0 until dblist[i].goodsList.size) {
                dblist[i].goodsList[j].isSelected = true
            }
        }
        adapter!!.getNumAndPayment()
        recyclerview5.adapter!!.notifyDataSetChanged()

    }

    /**
     * 检测是否是整个列表都被选择
     */
    fun isSelectAll() {
        // Only entry-level flags are counted. An empty list gives 0 == 0, so selectAll becomes
        // true and the icon shows as selected.
        var count = 0
        dblist.forEach {
            if (it.isSelected) count++
        }
        println("count$count")
        selectAll = count == dblist.size
        if (!selectAll) bt_check.setImageResource(R.drawable.icon_button_unselected)
        else bt_check.setImageResource(R.drawable.icon_button_selected)
    }

    /**
     * 批量删除
     */
    fun delectGoods() {
        // Gathers the cart ids of the selected goods across all entries into one comma-joined
        // string for a single batch request.
        var buffer = StringBuffer()
        dblist.forEach {
            it.goodsList.forEach {
                if (it.isSelected) {
                    buffer.append(it.carts.id)
                    buffer.append(",")
                }
            }
        }
        deleteGood(buffer.toString().subLastOne())
    }

    /** 获取数据 */
    fun getData() {
        // Clearing before the request means page 1 starts from an empty list even if the reply
        // fails.
        if (curpage == 1) {
            dblist.clear()
        }

        val hashMap: HashMap<String, Any> = HashMap(5)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        hashMap.put("page",curpage)
        // The reply arrives in onSuccess under cart_list_v5, which appends the page and advances
        // curpage.
        mPresenter.getHttpDataResultEntity(
            hashMap,
            TAG,
            RequestPath.cart_list_v5,
            CartEntity::class.java,
            isFirstFill
        )
    }

    /** 删除商品 */
    private fun deleteGood(id:String) {
        val hashMap: HashMap<String, Any> = HashMap(5)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        hashMap.put("id", id)
        // The dialog is closed by dismissDialog at the start of onSuccess.
        showDialog()
        mPresenter.getHttpDataResultEntity(
            hashMap,
            TAG,
            RequestPath.cart_delete,
            Any::class.java
        )
    }
    /** 修改商品数量 */
    private fun changeNumGoods(num :Int, carId : Int) {
        val hashMap: HashMap<String, Any> = HashMap(5)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        // The server identifies the row by cart_id and takes the absolute new quantity, not a
        // delta.
        hashMap.put("cart_id", carId)
        hashMap.put("number", num)
        showDialog()
        mPresenter.getHttpDataResultEntity(
            hashMap,
            TAG,
            RequestPath.cart_changeNum,
            EmptyEntity::class.java
        )
    }
    override fun setContentView(): Int {
        return R.layout.main_fragment_shopping_car
    }
}
