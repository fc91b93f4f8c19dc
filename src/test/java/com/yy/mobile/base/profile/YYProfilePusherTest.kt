/*
 * Checks what pushing a profile sends, using the requests UserCore records. It also checks when a
 * repeated push is dropped, when an avatar URL is fetched and uploaded, and what the local cache
 * then holds. setUp points BasicConfig at the test application and empties UserCore's lists before
 * each test. The pusher's saved state is not reset, so each test uses its own uid.
 */
package com.yy.mobile.base.profile

import com.sun.net.httpserver.HttpServer
import com.yy.mobile.config.BasicConfig
import com.yymobile.core.user.Gender
import com.yymobile.core.user.UserCore
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress

/** YYProfilePusher's companion keeps its preferences and cache across tests: each pushes its own uid. */
@RunWith(RobolectricTestRunner::class)
class YYProfilePusherTest {
    @Before
    fun setUp() {
        BasicConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        UserCore.editRequests.clear()
        UserCore.portraitUploads.clear()
    }

    /**
     * Turns each recorded request into key-to-text pairs, so that expected maps can be written as
     * strings.
     */
    private fun sent() = UserCore.editRequests.map { request -> request.mapValues { String(it.value!!) } }

    @Test
    fun pushSendsTheProfileAndCachesIt() {
        val profile = YYWebDbUserInfo(11L, "Ann", Gender.Female, "hi", null)
        YYProfilePusher().pushUserInfo(profile)
        YYProfilePusher().pushUserInfo(profile)
        // The second, identical push adds no request, so only one map is expected. In that map the
        // test expects Female to be written as "0".
        assertEquals(listOf(mapOf(2 to "Ann", 5 to "0", 54 to "hi")), sent())
        assertEquals(profile, YYProfilePusher.getLocalUserInfo())
    }

    @Test
    fun httpAvatarIsUploadedOnceForEachUidAndRetriedAfterAFailure() {
        val image = byteArrayOf(1, 2, 3)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        var requests = 0
        server.createContext("/a.png") {
            // The first fetch gets a 500 with no body (-1), and every later fetch gets a 200
            // carrying the three image bytes. The counter has already been raised when the body is
            // written, so the write needs it above 1.
            if (requests++ == 0) it.sendResponseHeaders(500, -1) else it.sendResponseHeaders(200, image.size.toLong())
            it.responseBody.use { body -> if (requests > 1) body.write(image) }
        }
        server.start()
        // Port 0 let the system pick a free port, so the URL is built from the address actually
        // bound.
        val avatar = "http://${server.address.hostString}:${server.address.port}/a.png"
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(12L, "Bob", Gender.Male, "yo", avatar))
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(12L, "Bob", Gender.Male, "yo", avatar))
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(12L, "Bobby", Gender.Male, "yo", avatar))
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(14L, "Bobby", Gender.Male, "yo", avatar))
        server.stop(0)
        // There are four requests for four pushes. The second push for uid 12 is not dropped as a
        // repeat, since its avatar fetch had failed; this time it uploads. The renamed push for
        // uid 12 uploads nothing more, while uid 14 gets its own upload of the same URL.
        assertEquals(4, UserCore.editRequests.size)
        assertEquals(listOf(12L, 14L), UserCore.portraitUploads.map { it.second.userId })
        assertArrayEquals(image, UserCore.portraitUploads[0].first)
    }

    @Test
    fun whatIsLeftOutAndHowGenderIsWritten() {
        // Read before the push, since earlier tests may have cached another profile. The push with
        // uid 0 must leave that cached profile unchanged and must send no request.
        val cached = YYProfilePusher.getLocalUserInfo()
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(0L, "Zed", Gender.Male, "x", null))
        assertEquals(cached, YYProfilePusher.getLocalUserInfo())

        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(13L, " ", Gender.Male, "", "file:///sdcard/a.png"))
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(13L, "Cy", Gender.Unknown, "s", null))
        YYProfilePusher().pushUserInfo(YYWebDbUserInfo(13L, "Cy", null, "s", null))
        // The blank name and the empty signature are left out, so only Male is sent, as "1".
        // Unknown goes out as "2", and a null gender drops its key altogether.
        assertEquals(listOf(mapOf(5 to "1"), mapOf(2 to "Cy", 5 to "2", 54 to "s"), mapOf(2 to "Cy", 54 to "s")), sent())
        // The file: avatar is not uploaded.
        assertTrue(UserCore.portraitUploads.isEmpty())
        // After the push with a null gender, the cache still holds Unknown.
        assertEquals(Gender.Unknown, YYProfilePusher.getLocalUserInfo().gender)
    }
}
