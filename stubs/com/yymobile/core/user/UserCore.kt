// Stand-ins for the host app's user core and its types. The real core sends these requests to the
// app's servers, which are not rebuilt: this one keeps each request as it was given.
package com.yymobile.core.user

enum class Gender { Female, Male, Unknown }

class UserInfo {
    var userId = 0L
}

object UserCore {
    val editRequests = mutableListOf<Map<Int, ByteArray?>>()
    val portraitUploads = mutableListOf<Pair<ByteArray, UserInfo>>()

    fun requestEditUser(info: Map<Int, ByteArray?>) {
        editRequests += info
    }

    fun reqUploadPortrait(image: ByteArray, userInfo: UserInfo) {
        portraitUploads += image to userInfo
    }
}
