// Stand-in for the host app's config, which is not rebuilt: the host sets appContext at start.
package com.yy.mobile.config

import android.content.Context

object BasicConfig {
    fun getInstance() = this

    lateinit var appContext: Context
}
