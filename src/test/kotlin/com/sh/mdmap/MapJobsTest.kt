/*
 * Covers the map task page, the start of the newbie tutorial, and MapEntryImpl's collect and
 * reserve calls. Tests either compose a page with MapViewModels or build the view model or
 * MapEntryImpl directly. They then wait for the requests in MapBackend and for callbacks,
 * view-model state, the started activity or dialog events. The tutorial test first stores a local
 * copy of the map in the map storage provider, and reads the launched intent from Robolectric's
 * shadow application.
 */
package com.sh.mdmap

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.google.gson.JsonParser
import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.flowbus.observeEvent
import com.sh.gamesdk.ui.activity.ShUnityActivity
import com.sh.mdmap.di.map.MapEntryImpl
import com.sh.mdmap.ui.page.MapTaskPage
import com.sh.mdmap.viewmodel.NewbieGuideMapIntent
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Map tasks and rewards, the newbie tutorial start and MapEntry's collect / reserve. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2400dp")
class MapJobsTest {
    private val compose = createAndroidComposeRule<MapTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMapTestActivity()).around(compose)

    /**
     * The tick recomposes the page while request waits for a call.
     */
    private val backend = MapBackend { compose.waitForIdle() }

    /**
     * A timeout from waitMain becomes an AssertionError that lists the texts on screen.
     */
    private fun waitShow(what: String, millis: Long = 5_000, done: () -> Boolean) =
        try { waitMain(what, millis, done) } catch (e: IllegalStateException) { throw AssertionError("$what not in: ${compose.screenTexts()}", e) }

    private fun shows(text: String) =
        waitShow(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aFinishedTasksRewardIsClaimedAndShown() {
        // The single task has status 1 and progress 3 of 3, and the test expects a reward button
        // for it. The reward answer lists what the dialog must display.
        backend.serve { path ->
            when (path) {
                "/map/task/list" -> ok("""[{"groupName":"Daily","tasks":[{"id":"t1","name":"Win three games","status":1,
                    "currentProgress":3,"targetProgress":3,"rewards":[{"name":"Gem","count":2}]}]}]""")
                "/map/task/reward" -> ok("""[{"name":"Gem","count":2,"stockUnit":"个"}]""")
                else -> null
            }
        }
        val vms = MapViewModels(mapOf("id" to "m1", "name" to "Tower"))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) { MapTaskPage(rememberNavController()) }
        }
        shows("Win three games")
        // The list request must carry the route's id as mapId.
        assertEquals("m1", backend.request("GET", "/map/task/list").requestUrl!!.queryParameter("mapId"))
        compose.onNodeWithText("领奖励").performClick()
        // Claiming sends the task's id from the list answer as a taskId query parameter.
        assertEquals("t1", backend.request("POST", "/map/task/reward").requestUrl!!.queryParameter("taskId"))
        // The reward dialog is checked by its close hint and by the prize name from the reward
        // answer.
        shows("点击空白处关闭")
        shows("Gem")
    }

    @Test
    fun aTutorialMapStartsTheGameWithWhatTheServerReturned() {
        // The list path keeps its trailing slash, because MapBackend compares encodedPath exactly.
        backend.serve { path ->
            when (path) {
                "/user/beginner/anonymous/map/list/" -> ok("""[{"mapId":"g1","mapMapping":"survive","name":"Survive","versionNum":"1"}]""")
                "/user/beginner/game/start" -> ok("""{"roomId":"r7"}""")
                else -> null
            }
        }
        // A directory under filesDir and a storage row record g1 at version 1, the same versionNum
        // that the server list gives.
        val dir = File(compose.activity.filesDir, "maps/g1").apply { mkdirs() }
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "g1", version = "1", mapDir = dir.path, mapPath = "${dir.path}/g1.zjms"))
        // Built directly; the test expects it to load the tutorial list when it is created.
        val vm = NewbieGuideMapViewModel(CommonRepository(), MineRepository())
        // surviveMap is expected to be filled from the list entry whose mapMapping is survive.
        waitMain("tutorial maps") { vm.viewStates.surviveMap != null }

        vm.dispatch(NewbieGuideMapIntent.StartGame(NewbieGuideMapMapping.SURVIVE))
        val body = backend.request("POST", "/user/beginner/game/start").body.readUtf8()
        // The start body carries the mapping and the version 1 of the stored copy.
        assertTrue(body, body.contains("\"mapMapping\":\"survive\"") && body.contains("\"mapVersion\":\"1\""))
        waitMain("game closes the dialog") { vm.viewStates.closeDialog }
        // nextStartedActivity pops the earliest intent started through the application.
        val started = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(ShUnityActivity::class.java.name, started.component!!.className)
        assertEquals("survive", started.getStringExtra("newbieGuideMapping"))
        // The info extra is JSON whose param object holds the roomId from the start answer.
        assertEquals("r7", JsonParser.parseString(started.getStringExtra("info")).asJsonObject["param"].asJsonObject["roomId"].asString)
    }

    @Test
    fun mapEntryCollectsAMapAndReservesATest() {
        backend.serve { null }
        // A concurrent list, since the test reads it while events may be added.
        val dialogs = CopyOnWriteArrayList<Any>()
        // Every payload posted under Base.ShowDialog while the activity is alive is recorded.
        compose.activity.observeEvent<Any>("Base.ShowDialog") { dialogs += it }
        var collected = false
        var reserved = false
        // The body is expected to carry collect true with the map id, and the callback sets
        // collected.
        MapEntryImpl().collectMap("m1", true) { collected = true }
        val body = backend.request("POST", "/map/collect").body.readUtf8()
        assertTrue(body, body.contains("\"mapId\":\"m1\"") && body.contains("\"collect\":true"))
        waitMain("collected") { collected }

        MapEntryImpl().testReserve("m2") { reserved = true }
        // Reserving uses a GET with mapId as a query parameter.
        assertEquals("m2", backend.request("GET", "/test/reserve").requestUrl!!.queryParameter("mapId"))
        // The reservation must both call back and post at least one dialog event.
        waitMain("reserved") { reserved && dialogs.isNotEmpty() }
    }
}
