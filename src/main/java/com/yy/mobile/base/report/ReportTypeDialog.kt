/*
 * Report-type popup built on ReportPopupDialog. It sizes its window, lays out each report type
 * with a custom item layout and inset dividers, and returns a ReportReasonDialog for the next
 * step.
 */
package com.yy.mobile.base.report

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.yy.mobile.plugin.pluginunionmain.R
import com.yy.mobile.ui.widget.dialog.ButtonItem
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog
import com.yy.mobile.ui.widget.dialog.ReportReasonPopupDialog
import com.yy.mobile.util.ScreenUtil

class ReportTypeDialog : ReportPopupDialog {

    constructor(context: Context, isNavToReasonEdit: Boolean) : super(context, isNavToReasonEdit)

    constructor(
        context: Context, isNavToReasonEdit: Boolean, filter: ReportPopupDialog.ButtonItemFilter
    ) : super(context, isNavToReasonEdit, filter)

    /**
     * Sizes the window the same way as ReportReasonDialog, before the base init runs.
     */
    override fun init() {
        window?.run {
            setLayout(ScreenUtil.getInstance().percentWidth(0.9111111f), WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                y = ScreenUtil.getInstance().percentWidth(0.044444446f)
            }
        }

        super.init()
    }

    override fun initItems(items: List<ButtonItem>?) {
        // A null list adds nothing. Dividers go only before items after the first, so three items
        // give two dividers.
        items?.forEachIndexed { index, buttonItem ->
            buttonItem.run {
                resourceID = R.layout.item_report_type_new
                if (index != 0) {
                    addDivider()
                }
                addItem(this)
            }
        }
    }

    override fun addDivider() {
        // Inflating against mContentView without attaching yields layout params of the parent's
        // type, which the LinearLayout cast below depends on.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_common_popup_dialog_divider, mContentView, false)
        view.visibility = View.VISIBLE
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        // Turns 16 dp into pixels with the system density; at a density of 3.0 the side margins
        // are 48 px.
        val scale = Resources.getSystem().displayMetrics.density
        layoutParams.setMargins((16f * scale).toInt(), 0, (16f * scale).toInt(), 0)
        view.layoutParams = layoutParams
        // Adding at childCount appends the divider after the items already added.
        mContentView.addView(view, mContentView.childCount)
    }

    /**
     * Hands the dialog's current type, channel, user, content and listener fields to the reason
     * dialog.
     */
    override fun getReportReasonDialog(): ReportReasonPopupDialog {
        return ReportReasonDialog(
            mContext, type, style, chid, suid, content, extParUrlEncoder,
            extProductorParm, extendInfo, mOnReportItemClickListener, mBeforeListener, mParmRewriteStrategy
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_report_type
    }
}
