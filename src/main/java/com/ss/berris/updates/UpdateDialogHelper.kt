/*
 * Builds an AlertDialog.Builder from a logo dialog layout, with the given title and message filled
 * in. Callers add buttons and show it themselves.
 */
package com.ss.berris.updates

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.aris.launcher.minimal.R

class UpdateDialogHelper {
    companion object {
        fun getDialogBuilder(context: Context, title: String, content: String): AlertDialog.Builder {
            // The layout is inflated without a parent because the builder attaches it through
            // setView.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_with_logo, null)
            val titleView = view.findViewById<View>(R.id.general_dialog_title) as TextView
            titleView.text = title
            val msgView = view.findViewById<View>(R.id.general_dialog_msg) as TextView
            msgView.text = content

            // Wrapping the context in the library's light AppCompat dialog theme styles the dialog
            // the same way whatever the caller's theme is.
            return AlertDialog.Builder(ContextThemeWrapper(context, com.ss.berris.lib.R.style.Theme_AppCompat_Light_Dialog))
                    .setView(view)
        }
    }

}
