/*
 * Shows a cached image full screen and closes on any tap of the root layout. initView turns the
 * "filename" extra into a path with FileTool.getCacheFilePath and passes it to getImage. getImage
 * decodes the bounds first, then picks a power-of-two sample size aimed at half the display. It
 * decodes the image and rotates it according to EXIF. Failures return null, and the view is then
 * left empty.
 */
package com.lorveto.travel.message.ui.act

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.utils.FileTool
import java.io.IOException

/**
 * @类简介: 图片阅览
 */
class ImgViewActivity : TitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.act_img_view)
        initView()
    }

    private fun initView() {
        val filename = intent.getStringExtra("filename")

        hideTitle()

        val rvViewRoot = findViewById<RelativeLayout>(R.id.rvViewRoot)
        // Tapping anywhere on the root layout closes the viewer.
        rvViewRoot.setOnClickListener { finish() }

        val imgPath = FileTool.getCacheFilePath(filename)
        val bitmap = getImage(imgPath)
        // A null result leaves the ImageView unset; getImage has already toasted for decode
        // failures.
        if(bitmap != null) {
            val ivViewImg = findViewById<ImageView>(R.id.ivViewImg)
            ivViewImg.setImageBitmap(bitmap)
        }
    }

    /**
     * Two-pass decode: bounds only, then pixels at the chosen sample size. Returns null on a bad
     * file or EXIF read error.
     */
    private fun getImage(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val w = options.outWidth
        val h = options.outHeight
        // 文件不存在或无法解码
        if (w <= 0 || h <= 0) {
            Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
            return null
        }
        // 想要缩放的目标尺寸
        val width: Int
        val height: Int
        // The target is half the display, e.g. 4000x3000 on a 1080-wide display gives 540x405.
        if (w > h) {// 横图
            width = windowManager.defaultDisplay.width / 2
            height = width * h / w
        } else {// 竖图
            height = windowManager.defaultDisplay.height / 2
            width = height * w / h
        }
        // 获取缩放比
        var scale = 1
        if (h > height || w > width) {
            val halfHeight = h / 2
            val halfWidth = w / 2
            // For 4000x3000 to 540x405, halves 2000x1500 give scale 2, then 1000x750 give 4, then
            // 500>540 fails, so the decoded size is about 1000x750.
            while (halfHeight / scale > height && halfWidth / scale > width) {
                scale *= 2
            }
        }

        try {
            options.inSampleSize = scale
            options.inJustDecodeBounds = false
            // This matrix only ever holds a rotation, so the returned bitmap keeps its decoded
            // size.
            val matrix = Matrix()
            val sourceBitmap = BitmapFactory.decodeFile(path, options) ?:
                    run {
                        Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
                        return null
                    }
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
            return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width,
                            sourceBitmap.height, matrix, true)
        } catch (e: IOException) {
            return null
        }
    }
}
