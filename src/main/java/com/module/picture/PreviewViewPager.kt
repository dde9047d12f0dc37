/*
 * Pages through a list of picture paths or URLs. Each page is a full-size, fit-centred ImageView
 * that is built when the pager asks for that page and removed when the pager drops it. Each call
 * to setFilesOrUrl installs a new adapter over the list it is given.
 */
package com.module.picture

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alvonix.library.kotlin.displayImage

/**
 * Full-screen pager of pictures (local files or URLs), one page a picture, over a background view.
 */
class PreviewViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    fun setFilesOrUrl(images: List<String>, fragmentManager: FragmentManager) {
        adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // Each page's key object is its ImageView, so this identity check matches the view
            // that instantiateItem returned.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                // displayImage gets the string as it is, whether it is a local path or a URL.
                image.displayImage(images[position])
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    /** The view behind the pictures, shown while the pager is. */
    fun setBackGroundView(background: View) {
        background.visibility = View.VISIBLE
    }
}
