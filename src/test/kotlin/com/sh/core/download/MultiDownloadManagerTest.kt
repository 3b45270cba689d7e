/*
 * Each test queues downloads against a local MockWebServer, either through the shared manager or
 * by running a DownloadTask directly, and waits on the task's state flow for success or error.
 * Files land in a maps folder under the app's files directory; partial data sits in a .tmp file
 * beside the target and is tracked by a DownloadTemp row, and finished downloads are recorded as
 * history by type and key. The tests read those rows through DownloadStorageProvide and count
 * server requests to show when the network was skipped.
 */
package com.sh.core.download

import android.app.Application
import com.sh.core.download.storage.entities.DownloadTemp
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiDownloadManagerTest {
    /**
     * A fresh server for each test instance, started in setUp and shut down in tearDown.
     */
    private val server = MockWebServer()
    /**
     * Fetched on each access from Robolectric's current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Downloads run on IO threads, so tests block in finalState until a final state appears.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private lateinit var dir: File

    @Before
    fun setUp() {
        server.start()
        dir = File(context.filesDir, "maps")
        MultiDownloadManager.getInstance().init()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The URL ends in key.zip, which becomes the file name under dir; version defaults to 1.
     */
    private fun info(key: String, version: String = "1") =
        DownloadInfo(url = server.url("/$key.zip").toString(), targetPath = dir.path, primaryKey = key, type = 1, version = version)

    /**
     * Skips waiting and progress states and returns the first Success or Error, failing after 10
     * seconds.
     */
    private fun finalState(task: DownloadTask) = runBlocking {
        withTimeout(10_000) { task.state().first { it is DownloadState.Success || it is DownloadState.Error } }
    }

    @Test
    fun downloadsFileAndRecordsHistory() {
        server.enqueue(MockResponse().setBody("map-bytes"))

        val state = finalState(MultiDownloadManager.getInstance().download(context, scope, info("a")))

        val file = (state as DownloadState.Success).file!!
        assertEquals("map-bytes", file.readText())
        assertEquals(File(dir, "a.zip"), file)
        // History is keyed by type and primary key, and the task row is gone once the download has
        // finished.
        assertEquals("1", DownloadStorageProvide.getDownloadHistory(context, 1, "a")?.version)
        assertNull(DownloadStorageProvide.getDownloadTask(context, 1, "a"))
    }

    @Test
    fun sameVersionOnDiskNeedsNoRequest() {
        server.enqueue(MockResponse().setBody("v1"))
        finalState(MultiDownloadManager.getInstance().download(context, scope, info("b")))

        // Same type, key and version with the file already on disk: the task succeeds without a
        // new request.
        val again = finalState(DownloadTask(context, info("b")).also { it.download() })

        assertEquals(File(dir, "b.zip"), (again as DownloadState.Success).file)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun resumesFromTempFileWithRange() {
        dir.mkdirs()
        // Four bytes are already saved, and the row below records a total size of 8.
        File(dir, "c.zip.tmp").writeText("abcd")
        DownloadStorageProvide.insertDownloadTask(
            context, DownloadTemp(url = "u", targetPath = dir.path, fileName = "c.zip.tmp", primaryKey = "c", type = 1, size = 8, version = "1")
        )
        server.enqueue(MockResponse().setResponseCode(206).setBody("efgh"))

        val state = finalState(DownloadTask(context, info("c")).also { it.download() })

        // The range starts at the temp length, 4, and ends at the recorded size, 8; the 206 body
        // is appended to give eight letters.
        assertEquals("bytes=4-8", server.takeRequest().getHeader("RANGE"))
        assertEquals("abcdefgh", (state as DownloadState.Success).file!!.readText())

        // A server that ignores the range sends the whole file, which replaces the temp bytes.
        File(dir, "c.zip.tmp").writeText("abcd")
        DownloadStorageProvide.insertDownloadTask(
            context, DownloadTemp(url = "u", targetPath = dir.path, fileName = "c.zip.tmp", primaryKey = "c", type = 1, size = 8, version = "2")
        )
        // A 200 reply instead of 206, so the full body overwrites the temp contents.
        server.enqueue(MockResponse().setBody("ABCDEFGH"))
        val whole = finalState(DownloadTask(context, info("c", "2")).also { it.download() })
        assertEquals("ABCDEFGH", (whole as DownloadState.Success).file!!.readText())
    }

    @Test
    fun bodyWithoutLengthRecordsTheReadSizeAndResumesToTheEnd() {
        server.enqueue(MockResponse().setChunkedBody("map-bytes", 4))
        finalState(MultiDownloadManager.getInstance().download(context, scope, info("g")))
        // With no content length, the size stored in history is the count of bytes read: map-bytes
        // has 9.
        assertEquals(9L, DownloadStorageProvide.getDownloadHistory(context, 1, "g")?.size)

        // A temp file whose whole size was never known asks for the rest of the file.
        File(dir, "h.zip.tmp").writeText("abcd")
        DownloadStorageProvide.insertDownloadTask(
            context, DownloadTemp(url = "u", targetPath = dir.path, fileName = "h.zip.tmp", primaryKey = "h", type = 1, size = 0, version = "1")
        )
        server.enqueue(MockResponse().setResponseCode(206).setBody("efgh"))
        finalState(DownloadTask(context, info("h")).also { it.download() })
        // The first request on this server is the earlier g download; it is taken and discarded.
        server.takeRequest()
        // A recorded size of 0 leaves the end unknown, so the range is open-ended from the temp
        // length, 4.
        assertEquals("bytes=4-", server.takeRequest().getHeader("RANGE"))
    }

    @Test
    fun aTaskOverTheLimitStartsWhenTheRunningOneEnds() {
        // Re-initialized with room for one running download.
        MultiDownloadManager.getInstance().init(maxRequest = 1)
        // The delayed body keeps the first download running while the second is queued.
        server.enqueue(MockResponse().setBody("e").setBodyDelay(300, TimeUnit.MILLISECONDS))
        server.enqueue(MockResponse().setBody("f"))
        val first = MultiDownloadManager.getInstance().download(context, scope, info("e"))
        // Waits until the first task leaves Wait, so the second arrives while the first holds the
        // only slot.
        runBlocking { withTimeout(10_000) { first.state().first { it !is DownloadState.Wait } } }

        val second = MultiDownloadManager.getInstance().download(context, scope, info("f"))

        assertEquals("f", (finalState(second) as DownloadState.Success).file!!.readText())
        // Both requests were made, so the second started once the first ended.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun blankUrlFailsWithoutRequest() {
        // A URL of a single space counts as blank and fails before any request is made.
        val state = finalState(DownloadTask(context, DownloadInfo(url = " ", targetPath = dir.path, primaryKey = "d", type = 1)).also { it.download() })

        assertEquals(DownloadErrorCode.URL_EMPTY.code, ((state as DownloadState.Error).error as DownloadThrowable).code)
        assertEquals(0, server.requestCount)
    }
}
