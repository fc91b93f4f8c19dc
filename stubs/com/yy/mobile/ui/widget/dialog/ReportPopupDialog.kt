// Stand-in for the host app's base report dialog, which is not rebuilt: it lists the host's report
// types and hands the one picked on, to the reason dialog or to the report listener.
package com.yy.mobile.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

abstract class ReportPopupDialog(
    val mContext: Context, private val isNavToReasonEdit: Boolean, private val filter: ButtonItemFilter? = null
) : Dialog(mContext) {
    var type = 0
    var style = 0
    var chid = 0L
    var suid = 0L
    var content: String? = null
    var extParUrlEncoder: String? = null
    var extProductorParm: String? = null
    var extendInfo: Map<String, String>? = null
    var mOnReportItemClickListener: OnReportItemClickListener? = null
    var mBeforeListener: BeforeReportListener? = null
    var mParmRewriteStrategy: ParmRewriteStrategy? = null
    lateinit var mContentView: LinearLayout

    init {
        window?.decorView // builds the window's frame first, so the size that init() sets is kept
        init()
    }

    open fun init() {
        mContentView = layoutInflater.inflate(getLayoutResId(), null) as LinearLayout
        setContentView(mContentView)
        val items = listOf(ButtonItem("Spam", 1), ButtonItem("Abuse", 2), ButtonItem("Pornography", 3))
        initItems(items.filter { filter?.accept(it) ?: true })
    }

    fun addItem(item: ButtonItem) {
        val view = layoutInflater.inflate(item.resourceID, mContentView, false) as TextView
        view.text = item.text
        view.setOnClickListener {
            type = item.reportType
            dismiss()
            if (isNavToReasonEdit) getReportReasonDialog().show() else mOnReportItemClickListener?.onReport(type, null)
        }
        mContentView.addView(view)
    }

    abstract fun getLayoutResId(): Int

    abstract fun initItems(items: List<ButtonItem>?)

    abstract fun addDivider()

    abstract fun getReportReasonDialog(): ReportReasonPopupDialog

    fun interface ButtonItemFilter {
        fun accept(item: ButtonItem): Boolean
    }

    fun interface OnReportItemClickListener {
        fun onReport(type: Int, reason: String?)
    }

    interface BeforeReportListener

    interface ParmRewriteStrategy
}
