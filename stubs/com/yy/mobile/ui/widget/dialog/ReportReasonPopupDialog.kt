// Stand-in for the host app's base reason dialog, which is not rebuilt: its submit button hands the
// type and the typed reason to the report listener.
package com.yy.mobile.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import com.yy.mobile.plugin.pluginunionmain.R

abstract class ReportReasonPopupDialog(
    context: Context, val type: Int, val style: Int,
    val chid: Long, val suid: Long, val content: String?,
    val extParUrlEncoder: String?, val extProductParam: String?,
    val extendInfo: Map<String, String>?, val mOnReportItemClickListener: ReportPopupDialog.OnReportItemClickListener?,
    val beforeReportListener: ReportPopupDialog.BeforeReportListener?, val rewriteStrategy: ReportPopupDialog.ParmRewriteStrategy?
) : Dialog(context) {

    init {
        setContentView(getLayoutResId())
        findViewById<View>(R.id.btn_report_submit)!!.setOnClickListener {
            mOnReportItemClickListener?.onReport(type, findViewById<EditText>(R.id.et_report_reason)!!.text.toString())
            dismiss()
        }
    }

    abstract fun getLayoutResId(): Int
}
