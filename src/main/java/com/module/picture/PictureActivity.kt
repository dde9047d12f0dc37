/*
 * Full-screen image viewer: receiveData reads the img_url extra as a comma-separated list, or as
 * one URL when single is true, plus a start index, and setView gives these to preView2.
 * receiveData must run first, because setView reads the lateinit fields. An ACTION_UP within 20
 * pixels horizontally of the last ACTION_DOWN counts as a tap and finishes the screen.
 */
package com.module.picture

import android.view.MotionEvent
import android.view.View
import com.alvonix.net.base.base.BaseActivity
import com.ralsatix.shihaoo.R
import kotlinx.android.synthetic.main.common_activity_picture.*

class PictureActivity : BaseActivity() {
    private lateinit var images: List<String>
    private lateinit var position: String
    private var downX = 0f
    private var downY = 0f
    override fun receiveData() {
        val stringExtra = intent.getStringExtra("img_url")
        if (!intent.getBooleanExtra("single", false)) {
            position = intent.getStringExtra("position")
            // Trailing empty pieces are dropped: "a,b," splits into a, b and an empty string,
            // leaving two images.
            images = stringExtra.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        } else {
            position = intent.getStringExtra("position")
            images = ArrayList()
            (images as ArrayList<String>).add(stringExtra)
        }
    }

    override fun setView() {
        //全屏显示
        fullScreenNoTitleGray()
        preView2.setFilesOrUrl(images, supportFragmentManager)
        preView2.currentItem = position.toInt()
        preView2.setBackGroundView(bg)

        //触屏监听，水平移动不超过20时视为点击，结束本页面
        preView2.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                    }

                    MotionEvent.ACTION_UP -> {
                        //moveX为水平移动的距离
                        val moveX: Float = event.x - downX
                        // Only horizontal travel is checked: down at x 100 and up at x 125 gives
                        // 25, so false is returned and the event is left to preView2.
                        if(Math.abs(moveX)>20){
                            return false
                        }
                        finish()
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun setContentView(): Int = R.layout.common_activity_picture


}
