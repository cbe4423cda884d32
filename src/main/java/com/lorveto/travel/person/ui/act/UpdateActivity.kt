/*
 * Update prompt, started through the companion startActivity with a version label, a download URL
 * and a force flag. Confirm opens the URL with ACTION_VIEW. When isForce is 1 the cancel button is
 * hidden, back presses are ignored and confirm leaves the screen open, so the prompt cannot be
 * dismissed.
 */
package com.lorveto.travel.person.ui.act

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.lorveto.travel.R
import com.lorveto.travel.base.BaseActivity
import kotlinx.android.synthetic.main.act_update.*

/**
 * 版本更新：isForce为1时只能更新，不能关闭
 */
class UpdateActivity : BaseActivity() {

    // Read from the intent on each access; any value other than 1, including a missing extra,
    // means the update is optional.
    private val isForce: Boolean
        get() = 1 == intent.getIntExtra("isForce", 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_update)
        tvUpdateVersion.text = "发现新版本 ${intent.getStringExtra("version")}"
        tvUpdateConfirm.setOnClickListener {
            // 交给系统下载
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("url"))))
            // With isForce 1 the screen stays after the link opens; with 0 it finishes.
            if (!isForce) {
                finish()
            }
        }
        tvUpdateCancel.visibility = if (isForce) View.GONE else View.VISIBLE
        tvUpdateCancel.setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        if (!isForce) {
            super.onBackPressed()
        }
    }

    companion object {
        fun startActivity(context: Context, version: String, url: String, isForce: Int) {
            context.startActivity(Intent(context, UpdateActivity::class.java)
                    .putExtra("version", version)
                    .putExtra("url", url)
                    .putExtra("isForce", isForce))
        }
    }
}
