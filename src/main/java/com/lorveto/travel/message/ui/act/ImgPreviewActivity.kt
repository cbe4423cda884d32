/*
 * Shows a local image chosen by path, downsampled and rotated to fit the screen, and hands the
 * path back to the caller when the user taps send. onCreate inflates the layout, and initView
 * wires the title bar, stores the "path" extra, then calls showImage. showImage reads the image
 * bounds first and picks a power-of-two sample size. It labels the checkbox with the file size,
 * then decodes the image and applies scaling plus EXIF rotation. Send returns RESULT_OK with
 * "path" and "isOri". A blank, missing or undecodable path closes the activity without setting a
 * result.
 */
package com.lorveto.travel.message.ui.act

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import java.io.File

/**
 * @类简介: 图片预览
 */
class ImgPreviewActivity : TitleBarActivity() {

    /**
     * Assigned in initView before showImage runs, and read again by the send button; lateinit, so
     * any read before initView throws.
     */
    lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_img_preview)
        initView()
    }

    private fun initView() {
        val mTVCenter = findViewById<TextView>(R.id.tvTitleCenterTxt)
        mTVCenter.text = "图片预览"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener { finish()})
        // The checkbox is read at click time, so the returned "isOri" reflects the user's latest
        // choice.
        setRightText("发送", View.OnClickListener {
            val data = Intent()
            data.putExtra("path", path)
            val cbPreviewOri = findViewById<CheckBox>(R.id.cbPreviewOri)
            data.putExtra("isOri", cbPreviewOri.isChecked)
            setResult(Activity.RESULT_OK, data)
            finish()
        })
        // Must be set before showImage, which reads path straight away.
        path = intent.getStringExtra("path")
        showImage()
    }
    /**
     * Uses 1024 steps and integer division, so values truncate: 500 gives "500B", 1536 gives "1K",
     * and 3,500,000 gives "3M".
     */
    private fun getFileSize(filesize: Long): String {
        val sb = StringBuffer()
        val kb = 1024.toLong()
        val mb = (kb * kb)
        if (filesize < kb) {
            sb.append(filesize).append("B")
        } else if (filesize < mb) {
            sb.append(filesize / kb).append("K")
        } else {
            sb.append(filesize / mb).append("M")
        }
        return sb.toString()
    }

    private fun showImage(){
        if(path.isBlank()) {
            finish()
            return
        }

        val imgFile = File(path)
        if(!imgFile.exists()) {
            finish()
            return
        }

        val option = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, option)

        var fileSize: Long = imgFile.length()
        // A zero-length file gets an estimated size of width*height/3, e.g. 600x300 gives 60000;
        // if the bounds pass found no width, the image cannot be shown and the activity closes.
        if(fileSize == 0L) {
            if(option.outWidth == 0) {
                finish()
                return
            }
            fileSize = (option.outWidth * option.outHeight / 3).toLong()
        }

        val w = option.outWidth
        val h = option.outHeight
        val width: Int
        val height: Int
        // Landscape images fit the display width and portrait or square ones fit its height,
        // keeping the aspect ratio; e.g. 4000x3000 on a 1080-wide display gives a target of
        // 1080x810.
        if(w > h) {
            width = getWindowManager().defaultDisplay.width
            height = width * h / w
        } else {
            height = getWindowManager().defaultDisplay.height
            width = height * w / h
        }

        /*** 获取缩放比  */
        var scale = 1
        // Doubles scale while both halved sides still exceed the target; for 4000x3000 to
        // 1080x810, 2000>1080 and 1500>810 give 2, then 1000>1080 fails, so scale stays 2.
        if (h > height || w > width) {
            val halfHeight = h / 2
            val halfWidth = w / 2
            while (halfHeight / scale > height && halfWidth / scale > width) {
                scale *= 2
            }
        }

        val cbPreviewOri = findViewById<CheckBox>(R.id.cbPreviewOri)
        cbPreviewOri.text = "原图发送(${getFileSize(fileSize)})"

        /*** 给位图设置缩放比  */
        option.inSampleSize = scale
        option.inJustDecodeBounds = false
        /*** 根据屏幕宽度、高度对图片进行缩放  */
        val scaleWidth = width.toFloat() / (w / scale)
        val scaleHeight = height.toFloat() / (h / scale)
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val sourceBitmap = BitmapFactory.decodeFile(path, option) ?: run {
            finish()
            return
        }
        // Rotation is added with postRotate after postScale, so the final matrix scales first and
        // then rotates.
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        /*** 判断图片是否旋转  */
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90.0f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180.0f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270.0f)
        }
        // The matrix is applied here with filtering on, producing the bitmap that is shown.
        val scaleBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), matrix, true)

        val ivPreviewImg = findViewById<ImageView>(R.id.ivPreviewImg)
        ivPreviewImg.setImageBitmap( scaleBitmap)

    }
}
