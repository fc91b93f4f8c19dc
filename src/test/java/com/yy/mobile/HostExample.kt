/*
 * Runs the host's side once under Robolectric. A report is picked in the type dialog and given a
 * reason in the reason dialog that this opens. A profile is then pushed, and the requests UserCore
 * received and the cached profile are printed.
 */
package com.yy.mobile

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.yy.mobile.base.profile.YYProfilePusher
import com.yy.mobile.base.profile.YYWebDbUserInfo
import com.yy.mobile.base.report.ReportTypeDialog
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.pluginunionmain.R
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog
import com.yymobile.core.user.Gender
import com.yymobile.core.user.UserCore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Does the host app's part: a report through the two dialogs, then a profile push. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        // Set first, because appContext is lateinit and throws if it is read before it is set.
        BasicConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ReportTypeDialog(activity, true)
        dialog.chid = 8765L
        dialog.suid = 1234L
        dialog.mOnReportItemClickListener = ReportPopupDialog.OnReportItemClickListener { type, reason ->
            println("report: type $type, reason \"$reason\"")
        }
        dialog.show()
        // The first child is the Spam item, type 1. The dialog was built with true, so the click
        // opens the reason dialog instead of reporting at once.
        dialog.mContentView.getChildAt(0).performClick()
        // The reason dialog that the click just showed is the latest dialog.
        val reasonDialog = ShadowDialog.getLatestDialog()
        reasonDialog.findViewById<EditText>(R.id.et_report_reason)!!.setText("spam links in chat")
        reasonDialog.findViewById<View>(R.id.btn_report_submit)!!.performClick()

        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(1001L, "Ann", Gender.Female, "hello there", null))
        // Each request maps keys to nullable bytes, so !! comes before the bytes are turned into
        // text.
        UserCore.editRequests.forEach { println("user core received: " + it.mapValues { field -> String(field.value!!) }) }
        println("cached profile: " + YYProfilePusher.getLocalUserInfo())
    }
}
