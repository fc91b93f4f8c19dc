/*
 * Report-reason popup that passes every constructor argument unchanged to ReportReasonPopupDialog.
 * It supplies its own layout and resizes its window. ReportTypeDialog creates it for the second
 * step of a report.
 */
package com.yy.mobile.base.report

import android.content.Context
import android.view.WindowManager

import com.yy.mobile.plugin.pluginunionmain.R
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog
import com.yy.mobile.ui.widget.dialog.ReportReasonPopupDialog
import com.yy.mobile.util.ScreenUtil

class ReportReasonDialog(
    context: Context, type: Int, style: Int,
    chid: Long, suid: Long, content: String?,
    extParUrlEncoder: String?, extProductParam: String?,
    extendInfo: Map<String, String>?, onReportItemClickListener: ReportPopupDialog.OnReportItemClickListener?,
    beforeReportListener: ReportPopupDialog.BeforeReportListener?, rewriteStrategy: ReportPopupDialog.ParmRewriteStrategy?
) : ReportReasonPopupDialog(
    context, type, style, chid, suid, content,
    extParUrlEncoder, extProductParam, extendInfo, onReportItemClickListener,
    beforeReportListener, rewriteStrategy
) {

    /**
     * Runs after the superclass constructor, so the window already exists. The width comes from
     * percentWidth(0.9111111f), the height wraps the content, and the y offset uses the same call
     * with a smaller fraction.
     */
    init {
        window?.run {
            setLayout(ScreenUtil.getInstance().percentWidth(0.9111111f), WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                y = ScreenUtil.getInstance().percentWidth(0.044444446f)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_report_reason
    }
}
