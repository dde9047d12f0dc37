/*
 * Android extension helpers that fill TagFlowLayouts from comma-separated strings, show confirm
 * dialogs, style title and status bars, link a tab layout to a ViewPager, pick images and format
 * prices. The image flow has two halves. The launchers open PictureSelector with request code 102
 * for the camera or 104 for the gallery. The host's onActivityResult must then pass requestCode
 * and data to one of the handle functions, which reads the first selected item and, in the
 * compress variants, runs it through Luban first. A launcher only reaches a handler that matches
 * its request code, so the two must be paired.
 */
package com.telrenex.library.kotlin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.alvonix.library.kotlin.requestPermissionK
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.resultsPermissionK
import com.alvonix.library.kotlin.screenHeight
import com.alvonix.library.kotlin.setTextPriceType
import com.alvonix.net.base.base.BaseFragment
import com.alvonix.net.view.TitleBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.module.utils.DeviceUtil
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.NetworkPageActivity
import com.telrenex.library.tool.TabEntity
import com.telrenex.library.weight.CustomTabLayout
import com.telrenex.library.weight.TabFragmentPagerAdapter
import com.telrenex.library.weight.other.ActionSheetDialog
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.seller.library.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.io.File
import java.text.DecimalFormat

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Looks up the TagFlowLayout by id inside the list row and delegates to
 * TagFlowLayout.setTagForGoods below, so the same splitting rules apply.
 */
fun BaseViewHolder.setTagForGoods(@IdRes viewId: Int, value: String) {
    this.getView<TagFlowLayout>(viewId).setTagForGoods(value)
}

/**
 * The confirm button runs clickAction with the dialog as its receiver, and the cancel button only
 * dismisses.
 */
fun Context.showDialog(
    content: String,
    title: String = "温馨提示",
    clickAction: AlertDialog.() -> Unit
) {
    val selfDialog = AlertDialog(this)
    selfDialog.setTitle(title)
    selfDialog.setMessage(content)
    selfDialog.setYesOnclickListener(
        "确定",
        object : AlertDialog.onYesOnclickListener {
            override fun onYesClick(s: String) {
                // Nothing dismisses the dialog here, so it stays open unless clickAction calls
                // dismiss() itself.
                clickAction(selfDialog)
            }
        }
    )
    selfDialog.setNoOnclickListener(
        "取消",
        object : AlertDialog.onNoOnclickListener {
            override fun onNoClick() {
                selfDialog.dismiss()
            }
        }
    )
    selfDialog.show()
}

/**
 * NetworkPageActivity receives the page through the "url" and "title" extras, so those keys must
 * match what that activity reads.
 */
fun Activity.toNetWorkPager(title: String, url: String) {
    val intent = Intent(this, NetworkPageActivity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("title", title)
    this.startActivity(intent)
}

fun Fragment.toNetWorkPager(title: String, url: String) {
    // Builds the intent from the fragment's host activity but starts it through the fragment, with
    // the same extras as the Activity version.
    val intent = Intent(activity, NetworkPageActivity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("title", title)
    this.startActivity(intent)
}

/**
 * context and view default to this layout. view is the inflation parent with attachToRoot false,
 * so each tag gets layout params from the flow layout without being added twice.
 */
fun TagFlowLayout.setTagForGoods(
    tags: String?,
    context: Context = this.context,
    view: TagFlowLayout = this
) {
    // A null or empty string returns early and leaves any earlier adapter in place.
    if (tags == null || tags.isEmpty()) return
    // dropLastWhile removes only trailing empty pieces. "a,b,," gives [a, b], but "a,,b" keeps an
    // empty middle tag.
    val labels: Array<String> = tags.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    adapter = object : TagAdapter<String>(labels) {
        override fun getView(parent: FlowLayout, position: Int, s: String): View {
            val tv: TextView = LayoutInflater.from(context).inflate(
                R.layout.layout_home_tag_bottom,
                view,
                false
            ) as TextView
            tv.text = s
            return tv
        }
    }
}

fun TagFlowLayout.setTagForBusiness(
    tags: String?,
    context: Context = this.context,
    view: TagFlowLayout = this
) {
    if (tags == null || tags.isEmpty()) return
    val labels: Array<String> = tags.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    adapter = object : TagAdapter<String>(labels) {
        override fun getView(parent: FlowLayout, position: Int, s: String): View {
            val tv = LayoutInflater.from(context).inflate(
                R.layout.layout_home_tag_top,
                view,
                false
            ) as TextView
            tv.text = s
            // Colours cycle every three tags. Positions 0, 3, 6 use set 1, positions 1, 4, 7 use
            // set 2, and the rest use set 3, so five tags get sets 1, 2, 3, 1, 2.
            when (position % 3) {
                0 -> {
                    tv.setTextColor(resColor(R.color.tag_text_1))
                    tv.setBackgroundColor(resColor(R.color.tag_back_1))
                }
                1 -> {
                    tv.setTextColor(resColor(R.color.tag_text_2))
                    tv.setBackgroundColor(resColor(R.color.tag_back_2))
                }
                else -> {
                    tv.setTextColor(resColor(R.color.tag_text_3))
                    tv.setBackgroundColor(resColor(R.color.tag_back_3))
                }
            }
            return tv
        }
    }
}

fun TagFlowLayout.setTagForHistory(
    tags: String?,
    context: Context = this.context,
    view: TagFlowLayout = this
) {
    if (tags == null || tags.isEmpty()) return
    // toSet removes repeated searches and keeps first-seen order, so "a,b,a" becomes [a, b].
    // Because dedup happens before dropLastWhile, an empty entry is dropped only if its first
    // occurrence is last: "a,,b," keeps "" between a and b.
    val tagHistory = tags.split(",".toRegex()).toSet().toList()
    val labels: Array<String> =
        tagHistory.dropLastWhile { it.isEmpty() }.toTypedArray()
    adapter = object : TagAdapter<String>(labels) {
        override fun getView(parent: FlowLayout, position: Int, s: String): View {
            val tv = LayoutInflater.from(context).inflate(
                R.layout.search_recycle_search_item,
                view,
                false
            ) as TextView
            tv.text = s
            return tv
        }
    }
}

/**
 * Produces a white bar with black title and right text and a black back icon. The default
 * rightText of a single space keeps the right slot visible but blank.
 */
fun TitleBar.setWhiteTitle(title: String, rightText: String = " ") {
    this.setTitle(title)
    this.setLeftImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_back_black))
    this.setTitleTextColor(android.graphics.Color.parseColor("#ff000000"))
    this.setTitleBackground(Color.parseColor("#FFFFFFFF"))
    this.setRightVisibility(View.VISIBLE)
    this.setRightText(rightText)
    this.setRightTextColor(android.graphics.Color.parseColor("#ff000000"))
}

/**
 * Draws the content behind a transparent status bar with dark icons and keeps a white navigation
 * bar.
 */
fun Activity.fullScreenNoBar() {
    ImmersionBar.with(this).transparentStatusBar()
        .navigationBarColor(R.color.white)
        .statusBarDarkFont(true)
        .init()
}

/**
 * The receiver is not used, so this can be called from any object that holds an activity; it gives
 * a solid white status bar with dark icons.
 */
fun Any.setStatusBarBlack(activity: AppCompatActivity) {
    ImmersionBar.with(activity).statusBarColor(R.color.white)
        .statusBarDarkFont(true).init()
}

/**
 * Every tab gets the same placeholder drawable for both selected and unselected icons, so only the
 * titles tell tabs apart.
 */
fun CustomTabLayout.setTabData(arr: Array<String>) {
    val mTabEntities = ArrayList<CustomTabEntity>()
    mTabEntities.clear()
    arr.forEach {
        mTabEntities.add(TabEntity(it, R.drawable.placeholder, R.drawable.placeholder))
    }
    // Resolves to the layout's own member setTabData taking an ArrayList, not to this Array
    // extension, because members win over extensions, so there is no recursion.
    setTabData(mTabEntities)
}


/**
 * Keeps both sides in step: a tab tap moves the pager, and a swipe selects the tab. The adapter
 * uses the activity's supportFragmentManager, and each call adds another page listener to
 * vp_content.
 */
fun CustomTabLayout.bindViewPager(
    activity: AppCompatActivity,
    vp_content: ViewPager,
    fragmentList: List<Fragment>
) {
    val adapter = TabFragmentPagerAdapter(activity.supportFragmentManager, fragmentList)
    vp_content.adapter = adapter
    this.setOnTabSelectListener(object : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            vp_content.currentItem = position
        }

        override fun onTabReselect(position: Int) {

        }
    })
    vp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            setCurrentTab(position)
        }

    })
}

/**
 * Delegates the price text to setTextPriceType on the TextView found by viewId.
 */
fun BaseViewHolder.setPrice(@IdRes viewId: Int, value: String) {
    this.getView<TextView>(viewId).setTextPriceType(value)
}


/**
 * The sheet is built inside the block passed to requestPermissionK with code 105 and CAMERA. It is
 * not cancelable by back, but a touch outside closes it.
 */
fun Activity.showPhoto(
    isCompress: Boolean = true
) {
    requestPermissionK(105, arrayOf(Manifest.permission.CAMERA)) {
        ActionSheetDialog(this).builder()
            .setCancelable(false)
            .setCanceledOnTouchOutside(true)
            .apply {
                val stringItem: ArrayList<String> = ArrayList()
                stringItem.add("从相册中选择")
                stringItem.add("拍摄照片")
                for (s in stringItem) {
                    addSheetItem(
                        s, ActionSheetDialog.SheetItemColor.Blue,
                        object : ActionSheetDialog.OnSheetItemClickListener {
                            override fun onClick(which: Int) {
                                // Items are added gallery first and camera second, so this mapping
                                // relies on which being the 1-based position in that order.
                                if (which == 1) {
                                    toGallery(
                                        isCompress
                                    )
                                } else if (which == 2) {
                                    toTakePic(
                                        isCompress
                                    )
                                }
                            }
                        }
                    )
                }
            }
            .show()
    }
}

/**
 * Opens the camera for exactly one image and delivers it with request code 102, which handlePic,
 * handle, handlePicCompress and the 102 branch of handleCompress read.
 */
fun Activity.toTakePic(
    isCompress: Boolean = true
) {
    requestPermissionK(105, arrayOf(Manifest.permission.CAMERA)) {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .minSelectNum(1)
            .compress(isCompress)
            .selectionMode(2)
            .isCamera(false)
            .glideOverride(120, 120)
            .imageSpanCount(4)
            .maxSelectNum(1)
            .isZoomAnim(true)
            .synOrAsy(true)
            .minimumCompressSize(100)
            .forResult(102)
    }
}

/**
 * Only code 104 is handled and resultCode is not checked. A null or empty selection skips handle,
 * and an exception thrown by handle is printed, not rethrown.
 */
fun Activity.handleGallery(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    handle: (path: String) -> Unit
) {
    when (requestCode) {
        104 -> {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result != null && result.isNotEmpty()) {
                try {
                    handle(result[0].path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Compresses the camera shot (102) with Luban and passes both the compressed file and the original
 * path. handle runs only from onSuccess, so a compression error produces no callback at all.
 */
fun handlePicCompress(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    handle: (file: File, path: String) -> Unit
) {
    when (requestCode) {
        102 -> {
            val resultCamera = PictureSelector.obtainMultipleResult(data)
            if (resultCamera != null && resultCamera.isNotEmpty()) {
                try {
                    // Uses the application context, so this top-level function needs no activity
                    // receiver. Per Luban, ignoreBy(100) leaves images under 100 KB uncompressed,
                    // and the filter excludes empty paths and .gif files.
                    Luban.with(BaseApplication.getContext())
                        .load(resultCamera[0].path)
                        .ignoreBy(100)
                        .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                handle(
                                    file,
                                    resultCamera[0].path
                                )
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable) {
                            }
                        }).launch()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Combines camera and gallery compression in one entry point; both branches call handle with the
 * compressed file and the original selected path.
 */
fun Activity.handleCompress(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    handle: (file: File, path: String) -> Unit
) {
    when (requestCode) {
        102 -> {
            // Only the camera branch is wrapped in resultsPermissionK with code 105 and CAMERA.
            // The gallery branch below runs without it.
            resultsPermissionK(105, 105, arrayOf(Manifest.permission.CAMERA)) {
                val resultCamera = PictureSelector.obtainMultipleResult(data)
                if (resultCamera != null && resultCamera.isNotEmpty()) {
                    try {
                        Luban.with(BaseApplication.getContext())
                            .load(resultCamera[0].path)
                            .ignoreBy(100)
                            .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
                            .setCompressListener(object : OnCompressListener {
                                override fun onSuccess(file: File) {
                                    handle(file, resultCamera[0].path)
                                }

                                override fun onStart() {
                                }

                                override fun onError(e: Throwable) {
                                }
                            }).launch()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        104 -> {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result != null && result.isNotEmpty()) {
                try {
                    Luban.with(BaseApplication.getContext())
                        .load(result[0].path)
                        .ignoreBy(100)
                        .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
                        .setCompressListener(object : OnCompressListener {

                            override fun onSuccess(file: File) {
                                handle(
                                    file,
                                    result[0].path
                                )
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable) {
                            }
                        }).launch()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Accepts either request code and returns the first selected path with no compression.
 */
fun handle(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    handle: (path: String) -> Unit
) {
    when (requestCode) {
        102, 104 -> {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result != null && result.isNotEmpty()) {
                try {
                    handle(result[0].path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Unlike the Activity version, this makes no permission call and always disables compression. The
 * result arrives in the fragment's onActivityResult with code 102.
 */
fun Fragment.toTakePic() {
    PictureSelector.create(this)
        .openCamera(PictureMimeType.ofImage())
        .minSelectNum(1)
        .compress(false)
        .selectionMode(2)
        .isCamera(false)
        .glideOverride(120, 120)
        .imageSpanCount(4)
        .maxSelectNum(1)
        .isZoomAnim(true)
        .synOrAsy(true)
        .minimumCompressSize(100)
        .forResult(102)
}

/**
 * Opens the gallery for exactly one image with request code 104, which handleGallery,
 * handleGalleryCompress, handle and the 104 branch of handleCompress read. No permission request
 * is made here.
 */
fun Activity.toGallery(
    isCompress: Boolean = true
) {
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .maxSelectNum(1)
        .minSelectNum(1)
        .isCamera(false)
        .imageSpanCount(4)
        .compress(isCompress)
        .maxSelectNum(1)
        .isZoomAnim(true)
        .synOrAsy(true)
        .glideOverride(120, 120)
        .minimumCompressSize(100)
        .forResult(104)
}

/**
 * Top-level gallery counterpart of handlePicCompress: only code 104, the first item only, and
 * handle is called only when Luban succeeds.
 */
fun handleGalleryCompress(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    handle: (file: File, path: String) -> Unit
) {
    when (requestCode) {
        104 -> {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result != null && result.isNotEmpty()) {
                try {
                    Luban.with(BaseApplication.getContext())
                        .load(result[0].path)
                        .ignoreBy(100)
                        .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                handle(
                                    file,
                                    result[0].path
                                )
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable) {
                            }
                        }).launch()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Handles only the camera code 102 and passes the first selected path without compression.
 */
fun handlePic(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    handle: (path: String) -> Unit
) {
    when (requestCode) {
        102 -> {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result != null && result.isNotEmpty()) {
                try {
                    handle(result[0].path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Fragment gallery launcher with compression always off, delivering the result to the fragment
 * with code 104.
 */
fun Fragment.toGallery() {
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .maxSelectNum(1)
        .minSelectNum(1)
        .isCamera(false)
        .imageSpanCount(4)
        .compress(false)
        .maxSelectNum(1)
        .isZoomAnim(true)
        .synOrAsy(true)
        .glideOverride(120, 120)
        .minimumCompressSize(100)
        .forResult(104)
}

/**
 * Gives code outside an Activity access to the context held by BaseApplication.
 */
fun getMyAppContext(): Context = BaseApplication.getContext()

/**
 * Adds the status bar, navigation bar and notch heights to screenHeight. For example, 2160 + 72 +
 * 144 + 80 = 2456.
 */
fun Activity.screenHeightRealityHeight(): Int {
    val statusBar = DeviceUtil.getStateBarHeight(this)
    val navigationBar = ImmersionBar.getNavigationBarHeight(this)
    //剪切高度，比如刘海
    val notchHeight = ImmersionBar.getNotchHeight(this)
    return screenHeight() + statusBar + navigationBar + notchHeight
}

fun Float.setPriceFormat2(): String {
    // Always shows two decimals: 3.5f gives "3.50" and 12f gives "12.00". The pattern uses the
    // default locale's symbols, so the decimal separator can be a comma on some devices.
    val decimalFormat = DecimalFormat("#0.00")
    return decimalFormat.format(this) as String
}

fun Float.setFormatNormal(): String {
    // Optional decimals drop trailing zeros: 3.50f gives "3.5", 12f gives "12" and 0.5f gives
    // "0.5", with at most two fraction digits.
    val decimalFormat = DecimalFormat("#0.##")
    return decimalFormat.format(this) as String
}
