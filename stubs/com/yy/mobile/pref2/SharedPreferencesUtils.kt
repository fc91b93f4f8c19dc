// Stand-in for the host app's preferences helper, which is not rebuilt: hands on to the Context.
package com.yy.mobile.pref2

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtils {
    fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences =
        context.getSharedPreferences(name, mode)
}
