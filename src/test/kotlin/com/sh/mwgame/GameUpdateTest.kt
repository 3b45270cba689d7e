/*
 * Drives the hot-update page end to end. A MockWebServer serves a small zip built in memory. A
 * hand-made view model store hands the page a GameUpdateViewModel whose saved state points at that
 * server. The test walks from the non-Wi-Fi hint through the 确定 click until the page returns home.
 * The checks then read what the update left behind: the one request path, the saved version, and
 * the unpacked bundle and manifest files.
 */
package com.sh.mwgame

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.manager.HotFixManager
import com.sh.core.download.MultiDownloadManager
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.mwgame.ui.page.GameUpdatePage
import com.sh.mwgame.viewmodel.GameUpdateViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The engine/resource hot-update page: the mobile-network hint, the download, the unpacked files and the result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameUpdateTest {
    private val compose = createAndroidComposeRule<GameTestActivity>()

    /**
     * RuleChain runs the setup of registerGameTestActivity() before the compose rule launches
     * GameTestActivity, and runs its teardown after the activity is gone.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerGameTestActivity()).around(compose)

    /**
     * The server is started inside the test only after its one response is queued, and it is shut
     * down after each test.
     */
    private val files = MockWebServer()

    @After
    fun tearDown() = files.shutdown()

    /** A hot-update package: one bundle of the default package, listed in its manifest, and an empty ResZJMS manifest. */
    private fun updatePackage(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
            // The _7 and _8 suffixes match the DefaultPackageVersion 7 and ResZJMSVersion 8 handed
            // to the view model. The bundle's FileSize 5 is the length of "hello", and its
            // FileHash ab12cd names the bundle entry below.
            put("DefaultPackage/PackageManifest_DefaultPackage_7.json",
                """{"BundleList":[{"FileHash":"ab12cd","FileCRC":"99","FileSize":5,"IsRawFile":false}]}""")
            put("DefaultPackage/ab12cd.bundle", "hello")
            put("ResZJMS/PackageManifest_ResZJMS_8.json", """{"BundleList":[]}""")
        }
        return out.toByteArray()
    }

    @Test
    fun afterTheNetworkHintThePackageIsDownloadedUnpackedAndTheVersionKept() {
        // The application context is registered with the global helper and with the preferences
        // before the page or the download manager runs.
        GlobalApp.init(compose.activity.application)
        SPreference.setContext(compose.activity.application)
        // What the app does at start: the download manager that the update runs on.
        MultiDownloadManager.getInstance().init()
        val zip = updatePackage()
        // Content-Length is set to the zip's byte count, the same number passed to the view model
        // as packageSize.
        files.enqueue(MockResponse().setBody(Buffer().write(zip)).setHeader("Content-Length", zip.size))
        files.start()
        val url = files.url("/hotfix/pkg-2.zip").toString()
        // The factory ignores modelClass, so any view model requested through this owner is a
        // GameUpdateViewModel built from the saved state below. In that state, packagePath carries
        // the download URL and url stays empty.
        val vms = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    @Suppress("UNCHECKED_CAST")
                    return GameUpdateViewModel(SavedStateHandle(mapOf(
                        "version" to "2.0.0", "url" to "", "packagePath" to url, "packageSize" to zip.size.toLong(),
                        "DefaultPackageVersion" to "7", "ResZJMSVersion" to "8"
                    ))) as T
                }
            }
        }
        // Assigned during the first composition, so it is only read after setContent has run.
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "home") {
                composable("home") { Text("home page") }
                composable("update") { CompositionLocalProvider(LocalViewModelStoreOwner provides vms) { GameUpdatePage(nav) } }
            }
        }
        // Navigation is done on the UI thread, and the update page only starts once its route is
        // shown.
        compose.runOnUiThread { nav.navigate("update") }

        // Not on Wi-Fi: the size is shown and the download waits for the user.
        waitMain("network hint") { compose.onAllNodesWithText("当前非WiFi环境", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("确定").performClick()

        // Getting back to the home route marks the end of the update; the wait allows 15 s for the
        // download and the unpacking.
        waitMain("update finished", 15_000) { compose.onAllNodesWithText("home page").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("/hotfix/pkg-2.zip", files.takeRequest().path)
        assertEquals("2.0.0", HotFixManager.readVersionFromFile())
        // Worked path: hash ab12cd is filed under its first two characters, ab, and then the full
        // hash, so the five-byte bundle is expected at CacheBundleFiles/ab/ab12cd/__data.
        val bundle = File(LocalFilePath.HOT_FIX_PATH, "DefaultPackage/CacheBundleFiles/ab/ab12cd/__data")
        assertEquals("hello", bundle.readText())
        assertTrue(File(LocalFilePath.HOT_FIX_PATH, "DefaultPackage/ManifestFiles/PackageManifest_DefaultPackage_7.json").exists())
    }
}
