/*
 * Pushes a user profile record to the user core and remembers the last record it pushed. A push is
 * skipped when the uid is not positive or the record equals the cached one. Otherwise nick, gender
 * and signature edits go out in a single request. The avatar URL is downloaded over http(s) and
 * uploaded as portrait bytes. The cache lives in the companion, so every instance shares it, and
 * it is loaded lazily from shared preferences and written back on each push.
 */
package com.yy.mobile.base.profile

import android.content.Context

import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pref2.SharedPreferencesUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.user.Gender
import com.yymobile.core.user.UserInfo

import java.io.ByteArrayOutputStream
import java.net.URL
import java.net.URLConnection

class YYProfilePusher : ProfilePusher<YYWebDbUserInfo> {

    override fun pushUserInfo(userInfo: YYWebDbUserInfo) {
        // A uid of zero or less is ignored, which also covers the uid 0 that getLocalUserInfo
        // returns when nothing is stored.
        if (userInfo.uid <= 0) return
        val currentUserInfo = cacheUserInfo
        // Data-class equality compares all five fields, so pushing an identical record again sends
        // nothing.
        if (currentUserInfo == userInfo) return

        // Keys are the user core's profile field ids: 2 = nick, 5 = gender, 54 = signature
        val info: MutableMap<Int, ByteArray?> = mutableMapOf()
        userInfo.nick?.let {
            // A blank nick is left out of the map rather than sent as an empty value; the
            // signature gets the same treatment below.
            if (it.isNotBlank()) info[2] = it.toByteArray()
        }
        userInfo.gender?.let {
            info[5] = it.serializeGender().toByteArray()
        }
        userInfo.sign?.let {
            if (it.isNotBlank()) info[54] = it.toByteArray()
        }

        // This is called even when the map is empty, for example when nick, gender and sign are
        // all null.
        ICoreManagerBase.getUserCore().requestEditUser(info)
        // This stays true when there is no avatar or it is unchanged, so the record is cached as
        // given.
        var avatarUploaded = true
        userInfo.avatar?.let {
            // Compares with the uid and avatar cached before this push, so the same avatar URL is
            // not uploaded twice for one user.
            if (it.isNotBlank() && (userInfo.uid != currentUserInfo?.uid || it != currentUserInfo.avatar)) {
                avatarUploaded = uploadAvatar(userInfo.uid, it)
            }
        }
        // Stored after the requests are issued; the next push is compared with this value. An
        // avatar that was not uploaded is not cached, so the next push tries it again.
        cacheUserInfo = if (avatarUploaded) userInfo else userInfo.copy(avatar = null)
    }

    /**
     * Returns true only if the image bytes could be fetched; the result of reqUploadPortrait
     * itself does not affect the return value.
     */
    private fun uploadAvatar(uid: Long, path: String): Boolean {
        val image = getImage(path)
        image?.let {
            val userInfo = UserInfo().apply {
                userId = uid
            }
            ICoreManagerBase.getUserCore().reqUploadPortrait(it, userInfo)
        }
        return image != null
    }

    /**
     * Returns null for any non-http(s) scheme and for any exception, including a malformed URL or
     * a failed read.
     */
    private fun getImage(path: String): ByteArray? {
        return try {
            val url = URL(path)
            if (!url.protocol.equals("http", ignoreCase = true) && !url.protocol.equals("https", ignoreCase = true)) {
                return null
            }
            val connection: URLConnection = url.openConnection()
            connection.connectTimeout = 5000
            connection.getInputStream().use { inStream ->
                ByteArrayOutputStream().use { outStream ->
                    // Read data to data buffer
                    var len = -1
                    val buffer = ByteArray(8192)
                    // Copies the stream in 8 KB chunks until read returns -1 at end of stream.
                    while (inStream.read(buffer).also { len = it } != -1) {
                        outStream.write(buffer, 0, len)
                    }
                    // Convert to picture data
                    outStream.toByteArray()
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * The preferences file is opened when the companion is first used and holds one record
         * under fixed keys.
         */
        private val sp = SharedPreferencesUtils.getSharedPreferences(BasicConfig.getInstance().appContext, "WebDbProfileInfo", Context.MODE_PRIVATE)

        /**
         * The getter falls back to the stored record on first read and keeps it in memory. Setting
         * null clears only the memory copy, so the next read reloads from preferences.
         */
        private var cacheUserInfo: YYWebDbUserInfo? = null
            get() = field ?: getLocalUserInfo().also { field = it }
            set(value) {
                field = value
                if (value != null) setLocalUserInfo(value)
            }

        /**
         * Missing keys give uid 0, null strings and Gender.Unknown.
         */
        fun getLocalUserInfo(): YYWebDbUserInfo {
            return YYWebDbUserInfo(
                uid = sp.getLong("uid", 0),
                avatar = sp.getString("avatar", null),
                nick = sp.getString("nick", null),
                gender = sp.getString("gender", null).deserializeGender(),
                sign = sp.getString("sign", null)
            )
        }

        /**
         * apply() writes asynchronously; the in-memory cache is already updated by then.
         */
        fun setLocalUserInfo(value: YYWebDbUserInfo) {
            sp.edit()
                    .putLong("uid", value.uid)
                    .putString("avatar", value.avatar)
                    .putString("nick", value.nick)
                    .putString("gender", value.gender.serializeGender())
                    .putString("sign", value.sign)
                    .apply()
        }

        /**
         * Round-trips with deserializeGender: "0" is Female, "1" is Male, and anything else reads
         * back as Unknown.
         */
        private fun Gender?.serializeGender() = when (this) {
            Gender.Female -> "0"
            Gender.Male -> "1"
            else -> "2"
        }

        private fun String?.deserializeGender() = when (this) {
            "0" -> Gender.Female
            "1" -> Gender.Male
            else -> Gender.Unknown
        }
    }
}
