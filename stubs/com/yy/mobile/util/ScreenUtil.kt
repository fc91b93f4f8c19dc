// Stand-in for the host app's screen helper, which is not rebuilt.
package com.yy.mobile.util

import android.content.res.Resources
import kotlin.math.roundToInt

object ScreenUtil {
    fun getInstance() = this

    /** The screen width in px times [percent], rounded to the nearest px. */
    fun percentWidth(percent: Float) = (Resources.getSystem().displayMetrics.widthPixels * percent).roundToInt()
}
