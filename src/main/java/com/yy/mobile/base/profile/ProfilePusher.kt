package com.yy.mobile.base.profile

/**
 * Through this the host hands an edited profile to the plug-in.
 */
interface ProfilePusher<T> {
    fun pushUserInfo(userInfo: T)
}
