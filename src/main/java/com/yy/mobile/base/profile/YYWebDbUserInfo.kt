/*
 * Profile record that YYProfilePusher pushes and caches; equality compares all five fields.
 */
package com.yy.mobile.base.profile

import com.yymobile.core.user.Gender

data class YYWebDbUserInfo(
    val uid: Long,
    val nick: String?,
    val gender: Gender?,
    val sign: String?,
    val avatar: String?
)
