/*
 * Shows a reusable loading dialog: beginLoading builds it once with the first context it is given
 * and shows it, and dismissLoading hides it without discarding it.
 */
package com.allavik.sort.app.network.utils

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.allavik.sort.app.R

class LoadingViewDialog {

    private var dialog: Dialog? = null

    fun beginLoading(context: Context) {

        // Later calls reuse the dialog tied to the first context, even if a different one is
        // passed.
        if (dialog == null) {
            dialog = Dialog(context, R.style.progress_dialog)
            dialog?.setContentView(R.layout.loading_dialog)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val msg = dialog?.findViewById<TextView>(R.id.show_loading_message_view)

            msg?.text = "正在加载"
        }

        dialog?.show()
    }

    fun dismissLoading() {
        dialog?.dismiss()
    }


}
