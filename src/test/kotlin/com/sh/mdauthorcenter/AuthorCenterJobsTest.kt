package com.sh.mdauthorcenter

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.gson.JsonParser
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.core.flowbus.observeEvent
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdauthorcenter.navigation.authorCenter
import com.sh.mdauthorcenter.viewmodel.MineIntent
import com.sh.mdauthorcenter.viewmodel.MineViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The author center's jobs, each launched at its real route with its real view models against the server's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorCenterJobsTest {
    private val compose = createAndroidComposeRule<AuthorTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerAuthorTestActivity()).around(compose)

    private val backend = AuthorBackend()
    private val opened = CopyOnWriteArrayList<String>()
    private val dialogs = CopyOnWriteArrayList<GlobalDialogData>()
    private lateinit var nav: NavHostController

    private val detail = """{"id":"m1","name":"Tower Test","versionNum":"1.0","states":1,"isTestMap":true,
        "mapZipPath":"m1.zip","size":10,"mapNo":"no1","authorName":"Alice","mapBaseInfo":"rules"}"""

    private fun shows(text: String) =
        waitMain(text) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun setUp() {
        backend.serve { _, _ -> null }
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "token-1"
        LoginManager.loginState = true
        CacheUserUtils.updateCacheUser(uid = "u1", verifyState = true, nickName = "Alice")
        val dir = File(compose.activity.filesDir, "maps/m1").apply { mkdirs() }
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "m1", version = "1.0", mapDir = dir.path, mapPath = "${dir.path}/m1.zjms"))
        compose.activity.observeEvent<String>("Base.OpenPage") { opened += it }
        compose.activity.observeEvent<GlobalDialogData>("Base.ShowDialog") { dialogs += it }
    }

    /** Launches the author center's graph at [route]. */
    private fun launch(route: String) {
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "/authorcenter/AuthorCenter") { authorCenter(nav) }
        }
        if (route != "/authorcenter/AuthorCenter") compose.runOnUiThread { nav.navigate(route) }
    }

    @Test
    fun myTestMapsListsEachTabsMapsAndOpensOneAtItsDetail() {
        backend.serve { path, request ->
            when {
                path == "/map/box/author/map/list" && request.requestUrl!!.queryParameter("type") == "0" ->
                    ok("""{"records":[{"id":"m1","name":"Tower Test","states":"1","statesDesc":"自测中","description":"my map"}],"hasNext":false}""")
                path == "/map/box/author/map/list" -> ok("""{"records":[],"hasNext":false}""")
                path == "/map/box/author/map/info" -> ok(detail)
                else -> null
            }
        }
        launch("/authorcenter/AuthorCenter")
        shows("Tower Test")
        listOf("自测中", "my map").forEach { compose.onNodeWithText(it).assertExists() }
        val list = backend.request("GET", "/map/box/author/map/list").requestUrl!!
        assertEquals(listOf("0", "1", "20"), listOf("type", "current", "size").map { list.queryParameter(it) })

        // The second tab asks for the published-test maps and has none.
        compose.onNodeWithText("测试版本").performClick()
        shows("当前无测试版本地图")
        waitMain("type 1") { backend.sent.any { it.requestUrl!!.queryParameter("type") == "1" } }

        compose.onNodeWithText("自测版本").performClick()
        shows("Tower Test")
        compose.onNodeWithText("Tower Test").performClick()
        shows("Alice")
        assertEquals("m1", backend.request("GET", "/map/box/author/map/info").requestUrl!!.queryParameter("mapId"))
        assertEquals("m1", nav.currentBackStackEntry!!.arguments!!.getString("id"))
        listOf("游戏", "房间", "道具管理", "创建房间").forEach { shows(it) }
    }

    @Test
    fun createsATestRoomAndTheServersRealNameGateOffersVerification() {
        var create = ok("""{"roomId":"r1","socketServerUrl":"http://localhost:1","socketServerToken":"t","mapIcon":"i.png","mapId":"m1"}""")
        backend.serve { path, _ ->
            when (path) {
                "/map/box/author/map/info" -> ok(detail)
                "/game/room" -> create
                else -> null
            }
        }
        launch("/authorcenter/MapDetail/m1")
        shows("创建房间")
        compose.onNodeWithText("创建房间").performClick()
        val body = JsonParser.parseString(backend.request("POST", "/game/room").body.readUtf8()).asJsonObject
        assertEquals("m1", body["mapId"].asString)
        assertEquals("1.0", body["mapVersion"].asString)
        waitMain("room opened") { opened.isNotEmpty() }
        assertTrue(opened.single(), opened.single().startsWith("/game/Room/"))

        // 10301: the author has no real name yet, so verification is offered and no room opens.
        create = """{"code":"10301","message":"请先实名认证","data":null,"timestamp":1}"""
        pause()
        compose.onNodeWithText("创建房间").performClick()
        waitMain("real-name dialog") { dialogs.isNotEmpty() }
        assertEquals("请先实名认证", dialogs.single().message)
        dialogs.single().onConfirm!!()
        waitMain("verification opened") { opened.size == 2 }
        assertEquals("/mine/RealNameVerify", opened[1])
    }

    @Test
    fun propManagementListsTheMapsPropsAndSwitchesAndCountsThem() {
        backend.serve { path, _ ->
            when (path) {
                "/map/box/author/map/info" -> ok(detail)
                "/temp/item/list" -> ok("""{"records":[
                    {"shopItemId":"s1","shopItemName":"Speed Boots","itemId":"v1","status":true},
                    {"shopItemId":"s2","shopItemName":"Gold Key","itemId":"v2","count":3}],"hasNext":false}""")
                else -> null
            }
        }
        launch("/authorcenter/MapDetail/m1")
        shows("道具管理")
        compose.onNodeWithText("道具管理").performClick()
        shows("Speed Boots")
        val list = JsonParser.parseString(backend.request("POST", "/temp/item/list").body.readUtf8()).asJsonObject
        assertEquals("m1", list["mapId"].asString)
        assertEquals(1, list["pageQuery"].asJsonObject["current"].asInt)
        listOf("已启用", "变量: v1", "剩余数量: 3").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNode(isToggleable()).performClick()
        val status = backend.request("GET", "/temp/item/status").requestUrl!!
        assertEquals(listOf("s1", "0"), listOf(status.queryParameter("shopItemId"), status.queryParameter("type")))
        shows("已停用")

        compose.onNodeWithText("设置数量").performClick()
        shows("请输入道具数量")
        // Only 1..999 is taken: 1000 leaves the field empty, so confirming sends nothing.
        compose.onNode(hasSetTextAction()).performTextReplacement("1000")
        compose.onNodeWithText("确定").performClick()
        pause()
        compose.onNode(hasSetTextAction()).performTextReplacement("12")
        compose.onNodeWithText("确定").performClick()
        val count = backend.request("GET", "/temp/item/count").requestUrl!!
        assertEquals(listOf("s2", "12"), listOf(count.queryParameter("shopItemId"), count.queryParameter("count")))
        assertEquals(1, backend.sent.count { it.requestUrl!!.encodedPath == "/temp/item/count" })
        shows("剩余数量: 12")
        waitMain("dialog closed") { compose.onAllNodesWithText("请输入道具数量").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun logoutClearsTheTokenOnlyWhenTheServerAgrees() {
        backend.serve { _, _ -> """{"code":"500","message":"busy","data":null,"timestamp":1}""" }
        val vm = MineViewModel(CommonRepository(), SavedStateHandle())
        vm.dispatch(MineIntent.LoginOut)
        backend.request("POST", "/user/logout")
        pause(300)
        assertFalse(vm.viewStates.loginOutSuccess)
        assertTrue(LoginManager.isLogin())

        backend.serve { _, _ -> null }
        vm.dispatch(MineIntent.LoginOut)
        waitMain("logged out") { vm.viewStates.loginOutSuccess }
        assertFalse(LoginManager.isLogin())
        waitMain("login state") { !LoginManager.loginState }
    }
}
