/*
 * Keeps a button enabled only while every given input has text. One shared watcher is attached to
 * each input and checks all of the inputs again after any change.
 */
package com.lorveto.travel.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class InputUtil {
    companion object {
        //输入变化时：所有输入框都有内容才可点击按钮
        fun statusBind(button: TextView?, vararg inputs: TextView?) {
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // With two inputs holding "ab" and "", the button is disabled; a null input
                    // counts as empty, so it keeps the button disabled.
                    button?.isEnabled = inputs.all { !it?.text.isNullOrEmpty() }
                }
            }
            inputs.forEach { it?.addTextChangedListener(watcher) }
        }
    }
}
