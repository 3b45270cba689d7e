/*
 * Drives maps and rooms in the app against local server programs that read their files from a
 * temporary data folder. Tests write the map packages or room snapshots into that folder and start
 * a program on a free port with startStandIn. They then point the app at it, either with the
 * sh.file.url property or with a socketServerUrl in a room answer. The processes go into servers,
 * and stop destroys them after each test and clears sh.file.url. AppDriver follows the activities
 * the app starts, so the room test can see the game's activity come to the top.
 */
package com.sh.zjmsplatform

import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.zipOf
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.gamesdk.ui.activity.ShUnityActivity
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Maps and rooms in the real app: the download buttons' view models come from the app's Hilt graph,
 * map packages from the backend stand-in's files, rooms from the room server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class MapRoomJobsTest : AppJobsTest() {
    /**
     * A fresh folder for each test instance; write puts files here, and the server programs get
     * its path as their data argument.
     */
    private val data: File = Files.createTempDirectory("data").toFile()
    private val servers = ArrayList<Process>()

    /**
     * This runs after each test, so no server process and no file URL carry over into the next
     * test.
     */
    @After
    fun stop() {
        servers.forEach { it.destroy() }
        System.clearProperty("sh.file.url")
    }

    /**
     * The parent folders are created first, so that nested paths like socket/game/room/r1.json can
     * be written.
     */
    private fun write(path: String, bytes: ByteArray) = File(data, path).apply { parentFile.mkdirs() }.writeBytes(bytes)

    /** The server's answers for the detail page of the online map [id]. */
    private fun detail(id: String) = arrayOf(
        "map/infoV2" to """{"id":"$id","name":"TowerRush","authorName":"Ann","authorId":"a1","versionNum":"1.3",
            "mapZipPath":"maps/$id.zip","size":4,"states":1,"hasSign":true,"testStatus":6,"mapNo":"M7"}""",
        "exp/book/list" to "[]", "map/versions" to "[]", "map/task/red" to "0"
    )

    @Test
    fun theMapDetailDownloadsTheMapPackageFromTheServersFiles() {
        // The package is written under file/ because sh.file.url ends in /file and the answers
        // give mapZipPath maps/md7.zip.
        write("file/maps/md7.zip", zipOf("M7.w3x" to "map data"))
        // startStandIn returns only once the port accepts a connection, or after about 15 seconds
        // of attempts.
        val (server, port) = startStandIn("server", "server/StubServer.java", data.path)
        servers += server
        System.setProperty("sh.file.url", "http://localhost:$port/file")
        jobs.startToMainPage(
            *detail("md7"),
            "map/version" to """{"mapId":"md7","versionNum":"1.3","name":"TowerRush","online":true,"mapZipPath":"maps/md7.zip","size":4,"mapNo":"M7"}"""
        )
        jobs.open(CreateRouteUtils.mapDetail("md7"), "下载游戏")
        app.click("下载游戏")
        // Off Wi-Fi (Robolectric's network is mobile) the app asks before using mobile data.
        app.click("继续")
        // The download gets up to 20 seconds of app time, and ends when the storage has an entry
        // for md7.
        assertTrue(app.texts().toString(), app.settle(20_000) { ZjmsMapStorageProvider.getZjmsMap("md7") != null })
        // The stored mapPath holds the text of the zip's only entry.
        assertEquals("map data", File(ZjmsMapStorageProvider.getZjmsMap("md7")!!.mapPath!!).readText())
        assertTrue(jobs.sentTo("POST map/installed"))
    }

    @Test
    fun signingInOnTheMapDetailShowsTheRewardTheServerGave() {
        jobs.startToMainPage(
            *detail("md3"),
            "task/map/sign/info" to """[{"day":1,"signed":false}]""",
            "task/map/sign" to """[{"name":"Gold","count":5,"unitName":"个"}]""",
            "wallet/coin/info" to """{"mapScore":12}"""
        )
        jobs.open(CreateRouteUtils.mapDetail("md3"), "每日签到")
        app.click("每日签到")
        // The sign-in dialog opens with the sign list and signs as it shows.
        assertTrue(app.texts().toString(), jobs.sentTo("GET task/map/sign?", "mapId=md3", ms = 8000))
        assertTrue(app.texts().toString(), app.settle { app.shows("签到成功") && app.shows("Gold+5个") })
    }

    @Test
    fun theTutorialMapPageListsTheTutorialMaps() {
        // The key keeps the trailing slash because backend compares the request's path exactly,
        // after removing only the leading slash.
        jobs.startToMainPage("user/beginner/anonymous/map/list/" to """[{"mapId":"g1","mapMapping":"survive","name":"Survive","versionNum":"1"}]""")
        jobs.open("/map/NewbieGuideMapPage", "新手教学")
        assertTrue(jobs.sentTo("GET user/beginner/anonymous/map/list/"))
        // The page has no skip link, unlike the guide's dialog.
        assertFalse(app.shows("略过新手体验"))
    }

    @Test
    fun theRoomTabListsTheRoomsAndJoinsOneIntoItsRoomPage() {
        // The snapshot goes to the path the room server reads for room r1.
        write("socket/game/room/r1.json", room("r1", "u2").toByteArray())
        val (server, port) = startStandIn("room server", "roomserver/RoomServer.java", data.path)
        servers += server
        // A room list template; format fills the id, the roomNo, the digit after m in mapId, and
        // the name.
        val room = """{"id":"%s","roomNo":"%s","mapId":"m%s","mapVersion":"1.0","mapName":"Tower","name":"%s","playerCount":1,"playerMax":4,"status":0}"""
        jobs.startToMainPage(
            "game/room/list" to """{"records":[${room.format("r1", "1001", "1", "AlphaRoom")},${room.format("r2", "1002", "2", "BetaRoom")}]}""",
            "game/room/join" to """{"roomId":"r1","socketServerUrl":"http://localhost:$port","socketServerToken":"tok-1","mapIcon":"m1.png","mapId":"m1"}""",
            "game/room/chat/history" to """{"records":[{"type2":"2","scope":"2","senderName":"Bob","content":"hello there"}]}"""
        )
        // m1 at 1.0 matches the mapId in the join answer and the mapDownloadInfo in the snapshot.
        jobs.installMap("m1", "1.0")
        app.click("房间")
        assertTrue(app.texts().toString(), app.settle { app.shows("AlphaRoom") && app.shows("BetaRoom") })
        // The room tab's list request has to carry area=lobby.
        assertTrue(jobs.sentTo("GET game/room/list", "area=lobby"))

        app.click("AlphaRoom")
        assertTrue(jobs.sentTo("POST game/room/join"))
        // The check waits until both the room route is current and the snapshot's seat, team and
        // chat history texts show.
        assertTrue(app.texts().toString(), app.settle {
            jobs.route()?.startsWith("/game/Room/") == true && listOf("Alice", "房主", "未准备", "RedTeam", "hello there").all(app::shows)
        })
        assertTrue(jobs.sentTo("GET game/room/chat/history?", "roomId=r1"))

        // Minimized, the page closes and the bubble leads back into the same room.
        app.click("收起")
        app.click("返回房间")
        assertTrue(app.texts().toString(), app.settle { app.shows("Alice") })
        assertEquals("r1", RoomSocketManager.roomResult?.roomId)
    }

    /** The room snapshot the room server sends: Bob's and our seat (uid 20001), and a closed one. */
    private fun room(id: String, owner: String) = """{"code":"0","data":{"userId":"20001","chatMuted":false,
        "mapDownloadInfo":{"mapId":"m1","versionNum":"1.0","mapZipPath":"m1.zip","size":10,"mapNo":"no1"},
        "roomFull":{"id":"$id","name":"Room $id","mapName":"Tower","ownerId":"$owner","playerMapLevelLimit":{"type":"none"},"teams":[{"id":"t1","name":"RedTeam","gmeTeamId":1,"places":[
          {"status":"1","player":{"userId":"u2","name":"Bob","status":"0","userLevel":5}},
          {"status":"1","player":{"userId":"20001","name":"Alice","status":"0","userLevel":3}},
          {"status":"0"}]}]}}}"""

    @Test
    fun theGameRoomShowsItsSeatsReadiesAndStartsTheGameThroughTheRoomServer() {
        write("socket/game/room/r1.json", room("r1", "u2").toByteArray())
        write("socket/game/room/r2.json", room("r2", "20001").toByteArray())
        // The server's output thread appends lines here while the test reads them, which is why
        // the list is copy-on-write.
        val log = CopyOnWriteArrayList<String>()
        val (server, port) = startStandIn("room server", "roomserver/RoomServer.java", data.path, lines = log)
        servers += server
        jobs.startToMainPage()
        jobs.installMap("m1", "1.0")

        // A guest in Bob's room: ready changes our seat.
        jobs.open(CreateRouteUtils.room(EnterRoomResult("r1", "http://localhost:$port", "tok-1", "m1.png", "m1")), "Bob")
        assertTrue(app.shows("未准备"))
        app.click("准备")
        assertTrue(app.texts().toString(), app.settle { app.shows("已准备") && app.shows("取消准备") })
        // The room server logs each event as it receives it; this exact line proves that the ready
        // event reached room r1.
        assertTrue(log.toString(), log.any { it == """EVENT /game/room/r1 playerReady {"ready":true}""" })

        // The owner of our own room starts the game: the countdown, then the game's activity.
        jobs.open(CreateRouteUtils.room(EnterRoomResult("r2", "http://localhost:$port", "tok-2", "m1.png", "m1")), "开始游戏")
        app.click("开始游戏")
        assertTrue(app.texts().toString(), app.settle { app.shows("游戏即将开始") })
        // The game's activity gets up to 10 seconds of app time to reach the top of the driver's
        // stack.
        assertTrue(app.running.toString(), app.settle(10_000) { app.top is ShUnityActivity })
        assertTrue(log.toString(), log.any { it.startsWith("SEND /game/room/r2 gameStarted") })
    }
}
