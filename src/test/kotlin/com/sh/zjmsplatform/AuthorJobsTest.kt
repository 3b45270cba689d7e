/*
 * Drives the author center through AppJobs: each test starts the app with answers keyed by request
 * path, opens a page by route, clicks the texts it shows, then checks both the screen and the
 * requests recorded in jobs.sent. The info answer goes into every test's backend so that the map
 * detail page can load. openDetail shares the detail tests' setup. The room test calls backend a
 * second time and repeats info, because backend builds its answers only from the pairs given in
 * that call.
 */
package com.sh.zjmsplatform

import androidx.compose.ui.test.isToggleable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The author center's test maps in the real app: the list, a test map's detail with its buttons, its rooms and props. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class AuthorJobsTest : AppJobsTest() {
    /**
     * The detail page's answer: its authorName is the text the list test waits for on the detail
     * page, and its versionNum matches the version that installMap records for m1.
     */
    private val info = "map/box/author/map/info" to """{"id":"m1","name":"Tower Test","versionNum":"1.0","states":1,"isTestMap":true,
        "mapZipPath":"m1.zip","size":10,"mapNo":"no1","authorName":"Alice","mapBaseInfo":"rules"}"""

    /** Starts the app with the author's test map m1 installed and opens its detail. */
    private fun openDetail(vararg data: Pair<String, String>) {
        // installMap must come after the app is running, because it writes under the top
        // activity's filesDir.
        jobs.startToMainPage(info, *data)
        jobs.installMap("m1", "1.0")
        // open returns only once '创建房间' shows, so every detail test begins with the detail page
        // loaded.
        jobs.open("/authorcenter/MapDetail/m1", "创建房间")
    }

    @Test
    fun myTestMapsListsEachTabsMapsAndOpensOneAtItsDetail() {
        // A list request with type=0 fits both list keys, and the later key answers it with m1.
        // Any other list request, such as type=1, fits only the plain key and gets no records.
        jobs.startToMainPage(
            info,
            "map/box/author/map/list" to """{"records":[],"hasNext":false}""",
            "map/box/author/map/list?type=0" to """{"records":[{"id":"m1","name":"Tower Test","states":"1","statesDesc":"自测中","description":"my map"}],"hasNext":false}"""
        )
        jobs.open("/authorcenter/AuthorCenter", "Tower Test")
        assertTrue(app.shows("自测中") && app.shows("my map"))
        // sentTo matches on the "GET path?" prefix and then finds each parameter anywhere in the
        // line, so the order of the query's parameters does not matter.
        assertTrue(jobs.sent.toString(), jobs.sentTo("GET map/box/author/map/list?", "type=0", "current=1", "size=20"))

        // The second tab asks for the published-test maps and has none.
        app.click("测试版本")
        assertTrue(app.settle { app.shows("当前无测试版本地图") })
        assertTrue(jobs.sentTo("GET map/box/author/map/list?", "type=1"))

        app.click("自测版本")
        app.click("Tower Test")
        // route() returns the destination's pattern with {id}, not the filled path, so the check
        // compares against the pattern.
        assertTrue(app.texts().toString(), app.settle { jobs.route() == "/authorcenter/MapDetail/{id}" && app.shows("Alice") })
        assertTrue(jobs.sentTo("GET map/box/author/map/info?mapId=m1"))
        assertTrue(app.texts().toString(), app.settle { listOf("游戏", "房间", "道具管理", "创建房间").all(app::shows) })
    }

    @Test
    fun theServersRealNameGateOffersVerificationThenATestRoomIsCreated() {
        // 10301: the author has no real name yet, so verification is offered and no room opens.
        openDetail("game/room" to """{"code":"10301","message":"请先实名认证","data":null}""")
        // The 10301 answer begins with {"code", so backend passes the whole envelope on unchanged.
        app.click("创建房间")
        assertTrue(app.settle { app.shows("请先实名认证") })
        app.click("立即认证")
        assertTrue(app.settle { jobs.route() == "/mine/RealNameVerify" })
        app.pressBack()

        // backend replaces every earlier answer, so info is given again alongside the successful
        // room answer.
        jobs.backend(info, "game/room" to """{"roomId":"r1","socketServerUrl":"http://localhost:1","socketServerToken":"t","mapIcon":"i.png","mapId":"m1"}""")
        app.click("创建房间")
        // The space after "game/room" ends the path, because each sent line is "METHOD path body",
        // so a request such as game/room/join cannot match.
        assertTrue(jobs.sentTo("POST game/room ", "\"mapId\":\"m1\"", "\"mapVersion\":\"1.0\""))
        assertTrue(app.settle { jobs.route()?.startsWith("/game/Room/") == true })
    }

    @Test
    fun propManagementListsTheMapsPropsAndSwitchesAndCountsThem() {
        openDetail("temp/item/list" to """{"records":[
            {"shopItemId":"s1","shopItemName":"Speed Boots","itemId":"v1","status":true},
            {"shopItemId":"s2","shopItemName":"Gold Key","itemId":"v2","count":3}],"hasNext":false}""")
        app.click("道具管理")
        assertTrue(app.settle { app.shows("Speed Boots") })
        assertTrue(jobs.sentTo("POST temp/item/list", "\"mapId\":\"m1\"", "\"current\":1"))
        assertTrue(listOf("已启用", "变量: v1", "剩余数量: 3").all(app::shows))

        // This clicks the first toggleable node. The request checked next shows that this is the
        // switch of shopItemId s1.
        jobs.click(isToggleable())
        assertTrue(jobs.sentTo("GET temp/item/status?", "shopItemId=s1", "type=0"))
        assertTrue(app.settle { app.shows("已停用") })

        app.click("设置数量")
        assertTrue(app.settle { app.shows("请输入道具数量") })
        // Only 1..999 is taken: 1000 leaves the field empty, so confirming sends nothing.
        jobs.type(0, "1000")
        app.click("确定")
        jobs.type(0, "12")
        app.click("确定")
        assertTrue(jobs.sentTo("GET temp/item/count?", "shopItemId=s2", "count=12"))
        // Exactly one count request proves that confirming with 1000 sent nothing, and that only
        // the request for 12 went out.
        assertEquals(1, jobs.sent.count { it.startsWith("GET temp/item/count") })
        assertTrue(app.settle { app.shows("剩余数量: 12") && !app.shows("请输入道具数量") })
    }
}
