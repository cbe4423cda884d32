/*
 * Shows a confirm dialog with one positive button and keeps it in a companion field shared by the
 * whole process, so that dismissDialog can later close it and clear the reference; only the most
 * recently shown dialog is held there.
 */
package com.lorveto.travel.utils.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

class DialogUtil {
    companion object {
        private var dialog: AlertDialog? = null

        fun showConfirmDialog(context: Context, title: String, message: String, button: String, listener: DialogInterface.OnClickListener) {
            dialog = AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(button, listener)
                    .show()
        }

        fun dismissDialog() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
