/*
 * Drives the report dialogs under Robolectric on a 360 dp wide mdpi screen, where 1 dp is 1 px.
 * The type dialog lists report items with dividers between them. Clicking an item dismisses the
 * type dialog and opens a reason dialog that carries its type, chid, suid and listener. The reason
 * dialog's submit button hands the type and the typed reason to that listener, which here appends
 * them to reports.
 */
package com.yy.mobile.base.report

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.mobile.plugin.pluginunionmain.R
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-mdpi")
class ReportDialogsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val reports = mutableListOf<Pair<Int, String?>>()
    private val listener = ReportPopupDialog.OnReportItemClickListener { type, reason -> reports += type to reason }

    private fun Dialog.assertPlaced() {
        // On this screen the width is 360 px, so the expected width of 328 is 32 px less. The y
        // value is the window's vertical offset.
        assertEquals(listOf(328, 16), listOf(window!!.attributes.width, window!!.attributes.y))
    }

    private fun ReportTypeDialog.children() = (0 until mContentView.childCount).map { mContentView.getChildAt(it) }

    @Test
    fun pickingATypeOpensTheReasonDialogWithThisDialogsState() {
        val dialog = ReportTypeDialog(activity, true).apply {
            chid = 7L
            suid = 9L
            mOnReportItemClickListener = listener
        }
        dialog.show()
        dialog.assertPlaced()
        // This is 16 dp in px, which at mdpi is 16.
        val margin = (16f * Resources.getSystem().displayMetrics.density).toInt()
        val children = dialog.children()
        // There are three items and two dividers, alternating. Items sit at even indexes and
        // dividers at odd ones, and each divider has equal left and right margins.
        assertEquals(5, children.size)
        children.forEachIndexed { index, view ->
            if (index % 2 == 0) {
                assertEquals(R.layout.item_report_type_new, view.sourceLayoutResId)
            } else {
                assertEquals(R.layout.layout_common_popup_dialog_divider, view.sourceLayoutResId)
                val params = view.layoutParams as LinearLayout.LayoutParams
                assertEquals(listOf(margin, margin), listOf(params.leftMargin, params.rightMargin))
            }
        }

        // Index 2 is the second item, Abuse, so the reason dialog must receive type 2.
        children[2].performClick()
        val reason = ShadowDialog.getLatestDialog() as ReportReasonDialog
        assertFalse(dialog.isShowing)
        assertEquals(listOf<Any>(2, 7L, 9L), listOf(reason.type, reason.chid, reason.suid))
        assertSame(listener, reason.mOnReportItemClickListener)
    }

    @Test
    fun filterDropsTheTypesItRejects() {
        // Built with false and never shown. The items are added in the constructor, so they can be
        // read at once. The filter rejects type 2, leaving Spam and Pornography.
        val dialog = ReportTypeDialog(activity, false) { it.reportType != 2 }
        val texts = dialog.children().filterIndexed { index, _ -> index % 2 == 0 }.map { (it as TextView).text.toString() }
        assertEquals(listOf("Spam", "Pornography"), texts)
        // Two items remain, with one divider between them.
        assertEquals(3, dialog.mContentView.childCount)
    }

    @Test
    fun submittedReasonReachesTheListenerWithTheType() {
        // The reason dialog is built directly with type 3, chid 7 and suid 9, and the remaining
        // optional arguments are left null.
        val dialog = ReportReasonDialog(activity, 3, 0, 7L, 9L, null, null, null, null, listener, null, null)
        dialog.show()
        dialog.assertPlaced()
        dialog.findViewById<EditText>(R.id.et_report_reason)!!.setText("fake account")
        dialog.findViewById<View>(R.id.btn_report_submit)!!.performClick()
        // reports holds one pair: the type given to the constructor and the reason typed into the
        // field.
        assertEquals(listOf(3 to "fake account"), reports)
    }
}
