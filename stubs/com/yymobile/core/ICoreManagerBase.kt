// Stand-in for the host app's core manager, which is not rebuilt: it hands out the user core.
package com.yymobile.core

import com.yymobile.core.user.UserCore

object ICoreManagerBase {
    fun getUserCore() = UserCore
}
