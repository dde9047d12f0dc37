/*
 * Shows the image at the path from the intent's "path" extra inside a ClipImageLayout, and on the
 * title bar's right action saves the clipped bitmap as a JPEG in the cache directory and returns
 * its path. setView reads the EXIF rotation, decodes a downsampled bitmap and rotates it if needed
 * before showing it. If decoding yields null, the activity finishes at once. Both helpers that
 * setView calls read the path field that receiveData fills, so receiveData must have run first.
 */
package com.telrenex.library.weight

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.view.View

import com.alvonix.net.base.base.BaseActivity
import com.telrenex.library.tool.RealPathUtils
import com.telrenex.library.weight.clip.ClipImageLayout
import com.ralsatix.seller.library.R

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

class ClipImageActivity : BaseActivity() {
    override fun setContentView(): Int =R.layout.activity_clip_image
    /**
     * Source file path taken from the launching intent; it is null when the extra is absent.
     */
    private var path: String?=null
    override fun receiveData() {
        path = intent.getStringExtra("path")
    }
    override fun setView() {
        setWhiteTitle("裁剪图片", "保存").setOnRightClickListener {
            generateUriAndReturn()
        }
        // Degree is 0, 90, 180 or 270. Any non-zero value goes through rotateBitmap so the shown
        // image matches its EXIF orientation; for example, a 90 tag turns the decoded bitmap a
        // quarter turn.
        val degree = readBitmapDegree(path)
        val bitmap = createBitmap(path)
        if (bitmap != null) {
            if (degree == 0) {
                val cl_clip = findViewById<ClipImageLayout>(R.id.cl_clip)
                cl_clip.setImageBitmap(bitmap)
            } else {
                val cl_clip = findViewById<ClipImageLayout>(R.id.cl_clip)
                cl_clip.setImageBitmap(rotateBitmap(degree, bitmap))
            }
        } else {
            finish()
        }

    }

    /**
     * 生成Uri并且通过setResult返回给打开的Activity
     */
    private fun generateUriAndReturn() {
        //调用返回剪切图
        var stream: OutputStream? = null
        // The timestamp in the name gives saves made at different milliseconds their own files in
        // cacheDir.
        val f = File(
                this.cacheDir, "cropped_" + System.currentTimeMillis() + ".jpg")
        var fUri: Uri? = null
        fUri = Uri.fromFile(f)

        if (null != fUri) {
            try {
                stream = contentResolver
                        .openOutputStream(fUri)
                if (null != stream) {
                    val cl_clip = findViewById<ClipImageLayout>(R.id.cl_clip)
                    val bitmap = cl_clip.clip()!!
                    // The clipped bitmap is written as a quality 90 JPEG straight into the stream
                    // opened on the cache file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                            stream)
                }
            } catch (e: IOException) {
                // ignored; the stream is closed below and the path is returned anyway
            } finally {
                // Closing in finally covers both the normal path and an IOException raised while
                // opening the stream or compressing.
                try {
                    stream?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }

            // 调用返回剪切图
            val data = Intent()
            // The caller receives, under "result_path", a path converted from the file Uri,
            // together with result code 1.
            data.putExtra("result_path", RealPathUtils.getUrl2Path(this, fUri))
            setResult(1, data)
            finish()
        }
    }

    /**
     * Description : 根据图片的路径，生成Bitmap
     */
    private fun createBitmap(path: String?): Bitmap? {
        if (path == null) {
            return null
        }
        val opts = BitmapFactory.Options()
        // 只读取图片尺寸
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)
        // 按宽度计算采样率，压缩图片
        val scale = opts.outWidth / 1080
        if (scale > 1) { // 压缩
            opts.inSampleSize = scale
        } else {
            opts.inSampleSize = 1
        }
        // 压缩后再读取
        opts.inJustDecodeBounds = false
        opts.inPurgeable = true
        opts.inInputShareable = true
        opts.inDither = false
        opts.inPurgeable = true
        var `is`: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            `is` = FileInputStream(path)
            // The second pass decodes real pixels through the file's descriptor with the chosen
            // sample size. An IOException leaves bitmap null, which makes setView finish the
            // activity.
            bitmap = BitmapFactory.decodeFileDescriptor(`is`!!.fd, null, opts)
        } catch (e: IOException) {
            e.printStackTrace()

        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return bitmap
    }

    /**
     * Description : 读取图片属性：旋转的角度
     */
    private fun readBitmapDegree(path: String?): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            // Other orientation values, including flips and the default NORMAL, leave degree at 0.
            // A read failure also yields 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    /**
     * Description : 将图片按照某个角度进行旋转
     */
    private fun rotateBitmap(degree: Int, bm: Bitmap): Bitmap {
        val bitmap: Bitmap
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // Builds a new bitmap from the whole source area through the rotation matrix, with
        // filtering off. At 90 or 270 degrees, width and height swap: 1080x720 becomes 720x1080.
        bitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height,
                matrix, false)
        return bitmap
    }

}
