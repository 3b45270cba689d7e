/*
 * Exercises the shared background services end to end against local servers: OSS upload signed by
 * the backend and sent to a store, bulk upload of the map-browse log, the newbie-guide check that
 * runs after the app and engine update checks, and the engine hot fix that downloads a zip,
 * unpacks it and lays its bundles out by hash. Most tests answer through TestBackend and read
 * requests back with sentTo, while file downloads come from a fileHost. NetworkTypeCache is
 * global, so the hot-fix tests set it to WiFi or cellular and return it to disconnected
 * afterwards.
 */
package com.sh.bridge

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.manager.HotFixManager
import com.sh.bridge.manager.HotFixProcess
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.manager.NewbieGuideManager
import com.sh.bridge.manager.NewbieGuideState
import com.sh.bridge.oss.AliOss
import com.sh.bridge.oss.UploadFileType
import com.sh.bridge.ui.component.NetworkType
import com.sh.commondata.TestBackend
import com.sh.core.base.ToastData
import com.sh.core.download.MultiDownloadManager
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Background services of the shared layer: OSS upload, browse-log upload, newbie guide, engine hotfix. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServicesTest {
    /**
     * Writing this delegated property stores the login token preference that the newbie-guide
     * check reads.
     */
    private var token by SPreference(CommonSPKeys.TOKEN.key, "")

    @Before
    fun setUp() = TestBackend.answer(ok("null"))

    @Test
    fun uploadIsSignedByTheServerThenPutToTheStore() {
        // One server plays both roles: paths under /sign return the signature, and any other
        // request is the object-store PUT, answered with an ETag.
        val store = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (request.path!!.startsWith("/sign")) MockResponse().setBody(ok("""{"contentSign":"OSS key:sig1"}"""))
                    else MockResponse().setHeader("ETag", "\"e1\"")
            }
            start()
        }
        // The property points the app at the local server; the finally block clears it so later
        // tests use the default again.
        System.setProperty("sh.server.url", store.url("/").toString())
        try {
            // A picked image reaches the upload as a Uri (the feedback page's screenshots, avatars, article images).
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "shot.png")
            // A 3 by 2 bitmap: its dimensions show up in the uploaded file name.
            file.outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val results = mutableListOf<AliOss.UploadResult>()
            AliOss().uploadFilesFromUri(listOf(Uri.fromFile(file)), UploadFileType.IMAGE, false) { results += it }
            waitMain("uploaded", 15_000) { results.isNotEmpty() }
            // The signature request comes first, then the PUT to the store, which carries the
            // signature as its Authorization header.
            assertTrue(store.takeRequest().path!!.startsWith("/sign?content=PUT"))
            val put = store.takeRequest()
            assertEquals("PUT", put.method)
            assertTrue(put.body.readByteArray().contentEquals(file.readBytes()))
            assertEquals("OSS key:sig1", put.getHeader("Authorization"))
            // The name is image/ followed by digits, four word characters, then width and height,
            // so the 3 by 2 PNG ends in _3_2.png.
            assertTrue(results[0].fileUrl!!, Regex("image/\\d+_\\w{4}_3_2\\.png").matches(results[0].fileUrl!!))
            assertTrue(put.path!!.endsWith(results[0].fileUrl!!))
        } finally {
            System.clearProperty("sh.server.url")
            store.shutdown()
        }
    }

    @Test
    fun browseLogIsUploadedOnceAThousandLinesAreWritten() {
        MapBrowseLogManager.init()
        // Reaching 1000 saved lines triggers one bulk upload to the tracking endpoint.
        repeat(1000) { MapBrowseLogManager.saveDataToFile("""{"mapId":"b$it"}""") }
        val sent = sentTo("track/event/bulk").body.readUtf8()
        assertTrue(sent.contains("""{"mapId":"b10"}"""))
        // After the upload, no local log file still contains the uploaded lines.
        waitMain("uploaded log removed") { File(LocalFilePath.LOG_RECORD_PATH).listFiles()!!.none { it.readText().contains("b10") } }
    }

    @Test
    fun newbieGuideOpensWhenNoAppOrEngineUpdateIsDue() {
        token = "tk"
        val events = Events("Base.OpenPage")
        // The app and engine update checks report nothing due, and every other request, including
        // the beginner popup, asks to show it with the skip button.
        TestBackend.answer { r ->
            when (r.path!!.substringBefore('?')) {
                "/app/version/check", "/engine/hotupd/check" -> ok("""{"hasUpdate":false}""")
                else -> ok("""{"isPopUp":true,"canShowIgnoreButton":true}""")
            }
        }
        NewbieGuideManager.checkNewbieGuide()
        assertEquals("/map/NewbieGuideDialog?showSkipText=true", events.await("Base.OpenPage"))
        assertEquals(NewbieGuideState.Showing, NewbieGuideManager.guideState.value)
        assertEquals("/user/beginner/popup", sentTo("user/beginner/popup").path)
    }

    @Test
    fun newbieGuideFailsWhenLoggedOutOrAnAppUpdateIsDue() {
        // With no token the check fails at once, without a request.
        token = ""
        NewbieGuideManager.checkNewbieGuide()
        assertEquals(NewbieGuideState.Failed, NewbieGuideManager.guideState.value)

        token = "tk"
        // Every response now says an update is due, so the state stays Checking until the app
        // version check answers and it moves to Failed; that check is the request that was taken.
        TestBackend.answer(ok("""{"hasUpdate":true}"""))
        NewbieGuideManager.checkNewbieGuide()
        assertEquals(NewbieGuideState.Checking, NewbieGuideManager.guideState.value)
        waitMain("failed") { NewbieGuideManager.guideState.value == NewbieGuideState.Failed }
        assertEquals("/app/version/check", TestBackend.taken().path)
    }

    @Test
    fun engineHotfixWaitsForWifiThenUnpacksItsBundles() {
        // The manifest lists one bundle with hash ab12 and FileSize 3, and the bundle file holds
        // three bytes.
        val host = fileHost(zipOf(
            "DefaultPackage/PackageManifest_DefaultPackage_2.json" to
                """{"BundleList":[{"FileHash":"ab12","FileCRC":"c1","FileSize":3,"IsRawFile":false}]}""",
            "DefaultPackage/ab12.bundle" to "bnd"
        ))
        MultiDownloadManager.instance.init()
        val steps = mutableListOf<HotFixProcess>()
        var hints = 0
        var done = 0
        // The third argument matches the number in the manifest file name, 2 here and 3 in the
        // next test.
        HotFixManager.initHotFix("", host.url("/hotfix/res.zip").toString(), "2", "5")
        // The first listener collects each process step, the second counts completion, and the
        // fourth counts the prompts shown instead of downloading.
        HotFixManager.setDownloadListener({ _, _, _, p -> steps += p }, { done++ }, {}, { hints++ })
        NetworkTypeCache.update(NetworkType.CELLULAR)
        // On cellular the hot fix only prompts once and does not download; it is started again
        // after switching to WiFi.
        HotFixManager.startGameHotFix()
        assertEquals(1, hints)

        NetworkTypeCache.update(NetworkType.WIFI)
        HotFixManager.startGameHotFix()
        waitMain("hotfix", 15_000) { done == 1 }
        val root = LocalFilePath.HOT_FIX_PATH + "/DefaultPackage"
        // Bundles are filed by hash: the first two characters, then the full hash, then __data, so
        // ab12 lands in ab/ab12/__data.
        assertEquals("bnd", File("$root/CacheBundleFiles/ab/ab12/__data").readText())
        assertTrue(File("$root/ManifestFiles/PackageManifest_DefaultPackage_2.json").exists())
        assertTrue(steps.containsAll(listOf(HotFixProcess.UNZIP, HotFixProcess.ANALYSIS_FILE)))
        NetworkTypeCache.update(NetworkType.DISCONNECTED)
        host.shutdown()
    }

    @Test
    fun engineHotfixThatCannotBeUnpackedSaysSo() {
        // A manifest that is not valid JSON makes unpacking fail, which is reported as an error
        // toast.
        val host = fileHost(zipOf("DefaultPackage/PackageManifest_DefaultPackage_3.json" to "{broken"))
        val toasts = Events("Base.ShowToast")
        MultiDownloadManager.instance.init()
        HotFixManager.initHotFix("", host.url("/hotfix/bad.zip").toString(), "3", "5")
        HotFixManager.setDownloadListener({ _, _, _, _ -> }, {}, {}, {})
        NetworkTypeCache.update(NetworkType.WIFI)
        HotFixManager.startGameHotFix()

        assertEquals(ToastData.Error("资源解压失败,请重新下载"), toasts.await("Base.ShowToast"))
        NetworkTypeCache.update(NetworkType.DISCONNECTED)
        host.shutdown()
    }
}
