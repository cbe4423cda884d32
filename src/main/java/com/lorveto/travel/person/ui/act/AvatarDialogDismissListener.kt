/*
 * Click listener that dismisses the AlertDialog it holds, ignoring which view was clicked.
 */
package com.lorveto.travel.person.ui.act

import android.app.AlertDialog
import android.view.View

internal class AvatarDialogDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {
  override fun onClick(v: View?) {
    alertDialog.dismiss()
  }
}
