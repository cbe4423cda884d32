/*
 * Edits either a nickname or an intro, depending on the from value that ARouter injects, and
 * returns the new text to the caller. The content extra fills in the field first. On save, the
 * text of the active field is checked, sent back under "extra_obj" with RESULT_OK, and the screen
 * closes.
 */
package com.lorveto.travel.person.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.utils.ToastUtil
import kotlinx.android.synthetic.main.act_alter.*
import kotlinx.android.synthetic.main.act_title_bar.*
import kotlin.jvm.JvmField

@Route(path = "/travel/edit/alter")
class AlterActivity : TitleBarActivity() {

    @JvmField
    @Autowired(name = "extra_from")
    var from = 0
    @JvmField
    @Autowired(name = "extra_content")
    var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before initView, which reads from and content to pick the mode and
        // fill the field.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_alter)

        initView()
    }

    private fun initView() {
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })

        // Reads the field that matches the current mode. If from matches neither constant, alter
        // stays empty and the blank check blocks saving.
        setRightText("保存", View.OnClickListener {
            var alter = ""
            when (from) {
                CommonConstants.FROM_EDIT_NAME -> {
                    alter = etAlterInput.text.toString()
                }
                CommonConstants.FROM_EDIT_INTRO -> {
                    alter = etAlterIntro.text.toString()
                }
            }

            // Input made only of whitespace counts as blank, so it also shows the toast and leaves
            // the screen open without setting a result.
            if (alter.isBlank()) {
                ToastUtil.showShort(this, "请填写信息")
                return@OnClickListener
            }

            val intent = Intent()
            intent.putExtra("extra_obj", alter)
            setResult(Activity.RESULT_OK, intent)

            finish()
        })

        // Name mode keeps the single-line input. Intro mode hides it and shows the intro block
        // instead.
        when (from) {
            CommonConstants.FROM_EDIT_NAME -> {
                tvTitleCenterTxt.text = "修改昵称"
                etAlterInput.hint = "请输入昵称"
                etAlterInput.setText(content)
            }
            CommonConstants.FROM_EDIT_INTRO -> {
                tvTitleCenterTxt.text = "修改简介"
                etAlterInput.visibility = View.GONE
                llAlterIntro.visibility = View.VISIBLE

                etAlterIntro.setText(content)
                etAlterIntro.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Shows the current length over 50. For example, 12 characters gives
                        // "12/50".
                        tvAlterNum.text = "${s?.length}/50"
                    }

                })
            }
        }

    }
}
