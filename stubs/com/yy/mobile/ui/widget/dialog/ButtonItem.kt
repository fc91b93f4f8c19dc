// Stand-in for the host app's dialog item, which is not rebuilt: its text, its report type and the
// layout it is shown with.
package com.yy.mobile.ui.widget.dialog

class ButtonItem(val text: CharSequence, val reportType: Int) {
    var resourceID = 0
}
