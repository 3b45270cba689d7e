/*
 * Robolectric tests that compose the media pages and the video player in a ComponentActivity and
 * check what they show or hand back. The rule chain runs its outer rule before the compose rule
 * starts the activity, and setUp points the shared test backend at one fixed success answer. Image
 * preview is judged by its position text, video preview by its view model's uri and the
 * TextureViews in the window, the player by the request a MockWebServer receives and the
 * ExoPlayer's settings, and cropping by navigating to the clip page, pressing its button, forcing
 * one draw pass and waiting for ClipCache to hold a result file.
 */
package com.sh.mutimedia

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.material3.Text
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.sh.bridge.cache.ClipCache
import com.sh.mutimedia.ui.page.ClipImagePage
import com.sh.mutimedia.viewmodel.ClipImagePageViewModel
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.TestBackend
import com.sh.mutimedia.ui.component.video.RepeatMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.cache.VideoPlayerCacheManager
import com.sh.mutimedia.ui.component.video.util.MediaUtil
import com.sh.mutimedia.ui.page.ImagePreviewPage
import com.sh.mutimedia.ui.page.VideoPreviewPage
import com.sh.mutimedia.viewmodel.ImagePreviewViewModel
import com.sh.mutimedia.viewmodel.VideoPreviewViewModel
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPagesTest {
    /**
     * Not annotated as a rule itself: it only runs inside the RuleChain below, so the outer rule's
     * setup happens before this one launches the activity.
     */
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Before
    fun setUp() {
        // Also gives the page's report-log requests a server to go to.
        TestBackend.answer("""{"code":"0","message":"ok","data":{}}""")
    }

    /**
     * Walks the view tree depth first from the window's decor view; a TextureView is collected
     * without looking inside it, and any other non-group view adds nothing.
     */
    private fun textureViews(view: View = compose.activity.window.decorView): List<TextureView> = when (view) {
        is TextureView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textureViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun imagePreviewShowsTheGivenImagesFromTheGivenIndex() {
        // The three URLs are joined by commas and URL-encoded into one route argument; with index
        // 1 the page opens on the second of three images, so the expected text is 2/3.
        val data = URLEncoder.encode("https://a/1.png,https://a/2.png,https://a/3.png", "UTF-8")
        val vm = ImagePreviewViewModel(SavedStateHandle(mapOf("data" to data, "index" to 1)))
        compose.setContent { ImagePreviewPage(rememberNavController(), vm) }
        compose.waitForIdle()
        compose.onNodeWithText("2/3").assertExists()
    }

    @Test
    fun videoPreviewPlaysTheGivenVideo() {
        // The fake store hands back the video's Uri, which reaches the view model as a string
        // argument and must come back equal at the first assertion.
        val video = FakeMediaStore.install().add(video = true, id = 9, bucket = "camera", date = 1)
        val vm = VideoPreviewViewModel(SavedStateHandle(mapOf("videoUri" to video.toString())))
        compose.setContent { VideoPreviewPage(rememberNavController(), vm) }
        compose.waitForIdle()
        assertEquals(video, vm.viewStates.uri)
        // Exactly one TextureView means the page put a single video surface into the window.
        assertEquals(1, textureViews().size)
    }

    @Test
    fun videoPlayerStreamsANetworkVideoThroughTheCache() {
        val server = MockWebServer()
        // One queued answer of 4096 bytes; the test only checks that the request arrives and how
        // the player is set up, not what it decodes.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(4096))))
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // 8L * 1024 * 1024 is 8,388,608, kept a Long by the L suffix.
        VideoPlayerCacheManager.initialize(app, 8L * 1024 * 1024)
        // Filled by the trailing lambda, whose receiver is the player the component builds.
        var player: ExoPlayer? = null
        val url = server.url("/v/clip.mp4").toString()
        compose.setContent {
            VideoPlayer(
                mediaItems = listOf(MediaUtil.createMediaItem(url, "clip")),
                modifier = Modifier.size(160.dp, 90.dp),
                repeatMode = RepeatMode.ONE,
                volume = 0f,
            ) { player = this }
        }
        compose.waitForIdle()
        // Blocks up to 10 seconds of real time; on timeout it returns null, so the path check
        // fails instead of hanging.
        val request = server.takeRequest(10, TimeUnit.SECONDS)
        assertEquals("/v/clip.mp4", request?.path)
        // Throws if the lambda never ran, that is if no player was made.
        player!!.let {
            assertEquals(url, it.currentMediaItem?.localConfiguration?.uri.toString())
            assertEquals(Player.REPEAT_MODE_ONE, it.repeatMode)
            assertEquals(0f, it.volume)
        }
        // Initializing and streaming through the cache must leave this directory under the app's
        // cache dir.
        assertTrue(File(app.cacheDir, "video_player_cache").isDirectory)
        server.shutdown()
    }

    @Test
    fun cropHandsTheClippedImageBack() {
        // Uri.EMPTY serves as the not-yet-done marker that the waitUntil below polls against.
        ClipCache.setClipImage(FakeMediaStore.install().add(video = false, id = 4, bucket = "camera", date = 1))
        ClipCache.clipResultImage = Uri.EMPTY
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            // Starting on publish gives the clip page a destination to return to, which the last
            // checks rely on.
            NavHost(nav, "publish") {
                composable("publish") { Text("publish") }
                // The factory builds the view model from the back stack entry's creation extras.
                composable("clip") { ClipImagePage(nav, viewModel { ClipImagePageViewModel(createSavedStateHandle()) }) }
            }
        }
        // Navigates only after the first composition has settled.
        compose.runOnIdle { nav.navigate("clip") }
        compose.waitForIdle()
        compose.onNodeWithText("完成").performClick()
        compose.waitForIdle()
        // Robolectric draws no frames: draw one as the display would (the page measures its clip
        // window while drawing) and tell the draw listeners, which the capture waits for.
        compose.runOnUiThread {
            val decor = compose.activity.window.decorView
            // The bitmap matches the decor view's size, so the view must already be laid out with
            // a non-zero width and height.
            decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
            decor.viewTreeObserver.dispatchOnDraw()
        }
        compose.waitForIdle()
        // Polls up to 5000 ms for the capture to replace the marker.
        compose.waitUntil(5_000) { ClipCache.clipResultImage != Uri.EMPTY }
        compose.onNodeWithText("publish").assertExists()
        val result = File(ClipCache.clipResultImage.path!!)
        // File.startsWith compares path components, so the result must be a non-empty file under
        // the activity's cache directory.
        assertTrue(result.length() > 0 && result.startsWith(compose.activity.cacheDir))
    }
}
