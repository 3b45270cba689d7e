/*
 * Tests the image selector against the fake media store, first through navigation and the real
 * page, then by driving its view model directly. setUp grants the media read permissions, installs
 * the store and adds three items: image 1 in camera dated 300, a 50 000 byte video 2 in camera
 * dated 200, and image 3 in shots dated 100. This gives the newest-first order image 1, video,
 * image 3, which the index-based picks and expected lists rely on. The view model tests build it
 * from a SavedStateHandle keyed by the route's argument names and run the main looper after each
 * step.
 */
package com.sh.mutimedia

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.TestBackend
import com.sh.mutimedia.ktx.imageSelectorForResult
import com.sh.mutimedia.ktx.navigateImageSelector
import com.sh.mutimedia.ui.page.ImageSelectorPage
import com.sh.mutimedia.viewmodel.ImageSelectorData
import com.sh.mutimedia.viewmodel.ImageSelectorIntent
import com.sh.mutimedia.viewmodel.ImageSelectorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageSelectorPageTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    private lateinit var store: FakeMediaStore
    private lateinit var newestImage: Uri
    private lateinit var olderImage: Uri
    private lateinit var video: Uri

    @Before
    fun setUp() {
        // Also gives the page's report-log requests a server to go to.
        TestBackend.answer("""{"code":"0","message":"ok","data":{}}""")
        val app = RuntimeEnvironment.getApplication()
        // All three read-media permissions are granted up front, so reading the store does not
        // depend on a permission prompt.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        )
        store = FakeMediaStore.install()
        // The dates 300, 200 and 100 make image 1, the video and image 3 list in that order.
        newestImage = store.add(video = false, id = 1, bucket = "camera", date = 300)
        video = store.add(video = true, id = 2, bucket = "camera", date = 200, size = 50_000)
        olderImage = store.add(video = false, id = 3, bucket = "shots", date = 100)
    }

    // The same route and arguments as NavGraphBuilder.mutimedia; the page gets its view model from
    // the back stack entry here because the test activity has no Hilt graph.
    private val selectorRoute =
        "/mutimedia/ImageSelector?requestCode={requestCode}&max={max}&loadVideo={loadVideo}&allowMixedMedia={allowMixedMedia}&imageMaxSize={imageMaxSize}&videoMaxSize={videoMaxSize}&selectedImages={selectedImages}"

    @Test
    fun pickerListsTheMediaStoreAndReturnsTheSelectionToItsCaller() {
        lateinit var nav: NavHostController
        var picked: List<ImageSelectorData>? = null
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "caller") {
                composable("caller") {
                    DisposableEffect(Unit) {
                        // The DisposableEffect registers once when the caller enters composition;
                        // request code 5 is the same one passed when navigating below, tying the
                        // selection to this callback.
                        nav.imageSelectorForResult(5) { picked = it }
                        onDispose { }
                    }
                    Text("caller")
                }
                // Defaults fill any argument the navigation call leaves out, e.g. allowMixedMedia
                // true and selectedImages "[]".
                composable(
                    selectorRoute,
                    arguments = listOf(
                        navArgument("requestCode") { defaultValue = 0; type = NavType.IntType },
                        navArgument("max") { defaultValue = Int.MAX_VALUE; type = NavType.IntType },
                        navArgument("loadVideo") { defaultValue = true; type = NavType.BoolType },
                        navArgument("allowMixedMedia") { defaultValue = true; type = NavType.BoolType },
                        navArgument("imageMaxSize") { defaultValue = 0L; type = NavType.LongType },
                        navArgument("videoMaxSize") { defaultValue = 0L; type = NavType.LongType },
                        navArgument("selectedImages") { defaultValue = "[]"; type = NavType.StringType }
                    )
                ) {
                    // The view model is scoped to the selector's back stack entry, and
                    // createSavedStateHandle hands it the route arguments.
                    ImageSelectorPage(nav, viewModel { ImageSelectorViewModel(createSavedStateHandle()) })
                }
            }
        }
        // runOnIdle waits until composition has assigned nav before navigating.
        compose.runOnIdle { nav.navigateImageSelector(max = 2, requestCode = 5, loadVideo = true) }
        compose.waitForIdle()

        // The counter shows picks over the maximum, here 0 of 2.
        compose.onNodeWithText("完成(0/2)").assertIsDisplayed()
        val marks = compose.onAllNodesWithContentDescription("选择")
        // Three marks, one per item; the video is listed because loadVideo is true.
        assertEquals(3, marks.fetchSemanticsNodes().size)
        // Marks 0 and 2 are image 1 and image 3 in newest-first order; the video at index 1 is
        // left unpicked.
        marks[0].performClick()
        marks[2].performClick()
        // After two picks the counter reads 2/2; clicking it confirms and returns to the caller.
        compose.onNodeWithText("完成(2/2)").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("caller").assertIsDisplayed()
        val result = picked!!
        // Newest first, in the order they were picked; images come back compressed into the cache.
        assertEquals(listOf(newestImage, olderImage), result.map { it.originalUri })
        // Every returned image points at a file uri, and uri is that compressed file rather than
        // the store's content uri.
        assertTrue(result.all { it.compressedUri?.scheme == "file" && it.uri == it.compressedUri })
    }

    private fun selector(vararg args: Pair<String, Any>): ImageSelectorViewModel {
        // selectedImages is always given as "[]"; the pairs passed in follow it in the same map,
        // e.g. "max" to 1.
        val vm = ImageSelectorViewModel(SavedStateHandle(mapOf("selectedImages" to "[]", *args)))
        // The main looper is run so work the view model posted while being constructed is done
        // before any state is read.
        idle()
        return vm
    }

    private fun ImageSelectorViewModel.send(intent: com.sh.core.base.IUiIntent) {
        dispatch(intent)
        idle()
    }

    /**
     * Runs all pending main-thread work, the step each helper above uses after acting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun selectionLimits() {
        // max: the second pick is refused.
        selector("max" to 1).apply {
            // With max 1 the first pick fills the limit; the second, on the video at index 1, is
            // refused and leaves it unselected.
            send(ImageSelectorIntent.SelectImage(0))
            send(ImageSelectorIntent.SelectImage(1))
            assertEquals(1, viewStates.selectedCount)
            assertFalse(viewStates.images[1].selected)
        }
        // allowMixedMedia = false: an image first, then the video is refused.
        selector("allowMixedMedia" to false).apply {
            // Index 1 is the video, given the newest-first order from setUp.
            assertTrue(viewStates.images[1].isVideo)
            send(ImageSelectorIntent.SelectImage(0))
            send(ImageSelectorIntent.SelectImage(1))
            // The image was picked first, so picking the video is refused and only image 1 stays
            // selected.
            assertEquals(listOf(newestImage), viewStates.selectedImages.map { it.originalUri })
        }
        // Nothing picked: confirm is refused.
        selector().apply {
            send(ImageSelectorIntent.Confirm)
            // With nothing selected, Confirm leaves confirmed false.
            assertFalse(viewStates.confirmed)
        }
    }

    @Test
    fun sizeLimitsVideoSwitchAndAlbums() {
        // The 50 kB video is over a 10 kB video limit and is not listed.
        assertEquals(listOf(newestImage, olderImage), selector("videoMaxSize" to 10_000L).viewStates.images.map { it.uri })
        // Without videos only images are listed.
        assertEquals(2, selector("loadVideo" to false).viewStates.images.size)

        selector().apply {
            send(ImageSelectorIntent.ChangeDirectoryMode)
            // The first album, with an empty bucket id, counts all three items; camera has the
            // image and the video, shots the older image.
            assertEquals(listOf("" to 3, "camera" to 2, "shots" to 1), viewStates.albums.map { it.bucketId to it.count })
            // albums[2] is shots; switching shows only image 3 and takes the name stored by add.
            send(ImageSelectorIntent.ChangeDirectory(viewStates.albums[2]))
            assertEquals("Album shots", viewStates.currentSelectBucketName)
            assertEquals(listOf(olderImage), viewStates.images.map { it.uri })
        }
    }
}
