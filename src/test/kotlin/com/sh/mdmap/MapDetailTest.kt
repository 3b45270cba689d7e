/*
 * Checks the map detail page against scripted answers. showDetail serves the map detail by
 * default, gives /exp/book/list and /map/versions empty arrays and /map/task/red a 0, and lets a
 * test override any path. It then composes MapDetailPage and waits for the map's name.
 * LoginManager keeps its state outside the test instance, so tearDown sets it back after each
 * test. The failure test reads the page's view model back from the same MapViewModels store to
 * check its refreshing flag.
 */
package com.sh.mdmap

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.util.CacheUserUtils
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdmap.ui.page.MapDetailPage
import com.sh.mdmap.viewmodel.MapDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map detail page: the map's data, sign-in with its reward, and downloading the map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2400dp")
class MapDetailTest {
    private val compose = createAndroidComposeRule<MapTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMapTestActivity()).around(compose)

    /**
     * The tick recomposes the page while request waits for a call.
     */
    private val backend = MapBackend { compose.waitForIdle() }

    /**
     * A timeout from waitMain is turned into an AssertionError that lists every text on screen.
     */
    private fun waitShow(what: String, millis: Long = 5_000, done: () -> Boolean) =
        try { waitMain(what, millis, done) } catch (e: IllegalStateException) { throw AssertionError("$what not in: ${compose.screenTexts()}", e) }

    @After
    fun tearDown() {
        // Resetting the global login state stops a logged-in state from reaching the next test.
        LoginManager.setLoginState(false)
    }

    /**
     * millis lets a caller wait longer than the five-second default.
     */
    private fun shows(text: String, millis: Long = 5_000) =
        waitShow(text, millis) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    // Map ids no other test installs or downloads (the map store outlives a test).
    private fun detail(id: String) = """{"id":"$id","name":"TowerRush","authorName":"Ann","authorId":"a1","versionNum":"1.2",
        "mapZipPath":"http://localhost/files/m1.zip","size":4,"states":1,"hasSign":true,"hasTask":true,"testStatus":6,
        "mapBaseInfo":"Defend the crystal","recommendNum":3,"mapNo":"no1",
        "mapComment":{"commentCount":1,"averageScore":8.0,"reviewNum":1,
            "userMapCommentVoList":[{"id":"c1","comment":"wonderful towers","score":8,"userInfo":{"nickname":"Bob"}}]}}"""

    private fun showDetail(id: String = "md1", answer: (String) -> String? = { null }) {
        // A test's own answer is tried first. Only when it returns null do the defaults apply, and
        // any unlisted path then falls to MapBackend's empty ok.
        backend.serve { path ->
            answer(path) ?: when (path) {
                "/map/infoV2" -> ok(detail(id))
                "/exp/book/list", "/map/versions" -> ok("[]")
                "/map/task/red" -> ok("0")
                else -> null
            }
        }
        // The id route argument is the map id that the detail request must carry.
        val vms = MapViewModels(mapOf("id" to id))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) {
                MapDetailPage(rememberNavController(), index = 0)
            }
        }
        shows("TowerRush")
    }

    private fun logIn() {
        SPreference.setContext(compose.activity.application)
        // token is a delegated local, so the assignment below writes through SPreference under the
        // TOKEN key.
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "token-1"
        CacheUserUtils.updateCacheUser(uid = "u1", verifyState = true, nickName = "Ann")
        LoginManager.setLoginState(true)
    }

    @Test
    fun theDetailShowsTheMapItsReviewsAndAsksGuestsToLogIn() {
        showDetail()
        // The detail request carries the route's id as mapId.
        assertEquals("md1", backend.request("GET", "/map/infoV2").requestUrl!!.queryParameter("mapId"))
        // The fragments come from different parts of the detail answer: the version, the author,
        // the embedded review's text, and two labels the test expects a guest to see.
        listOf("地图版本：1.2", "Ann", "wonderful towers", "每日签到", "登录并下载").forEach { shows(it) }
    }

    @Test
    fun aFailedDetailRequestEndsTheRefresh() {
        // A non-zero code with null data inside the usual envelope.
        backend.serve { path -> if (path == "/map/infoV2") """{"code":"500","message":"busy","data":null}""" else null }
        val vms = MapViewModels(mapOf("id" to "md-fail"))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) {
                MapDetailPage(rememberNavController(), index = 0)
            }
        }
        // Waiting for the request ensures the failure has been served before refreshing is
        // checked.
        backend.request("GET", "/map/infoV2")
        // ViewModelProvider on the same store returns the instance the page created, not a new
        // one.
        val vm = ViewModelProvider(vms)[MapDetailViewModel::class.java]
        // refreshing must also be cleared when the detail call fails.
        waitShow("refresh ended") { !vm.viewStates.refreshing }
    }


}
