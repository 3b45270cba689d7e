/*
 * Each test writes through one storage provider or queues a map through DownloadMapManager, then
 * reads the rows back to check ordering, per-user and per-type scoping, and the install status
 * derived from them. setUp calls TestBackend.answer first, which hands the app context to
 * GlobalApp and SPreference and answers every backend path with the same reply, then initializes
 * the shared download manager. The download tests serve the archive from their own MockWebServer,
 * while install and failure reports still go to TestBackend.
 */
package com.sh.bridge

import android.app.Application
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.DownloadMapManager
import com.sh.bridge.storage.entity.Article
import com.sh.bridge.storage.entity.SearchKeywordHistory
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.entity.ZjmsMapDownloading
import com.sh.bridge.storage.provider.ArticleStorageProvider
import com.sh.bridge.storage.provider.SearchKeywordHistoryProvider
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.TestBackend
import com.sh.core.download.DownloadStatus
import com.sh.core.download.MultiDownloadManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's local store (article drafts, search history, installed and downloading maps) and the
 * map download manager that fills it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageDownloadTest {
    @Before
    fun setUp() {
        TestBackend.answer(ok("null"))
        // Initialized in every test, before DownloadMapManager.init runs in the download tests.
        MultiDownloadManager.instance.init()
    }

    @Test
    fun draftsAreKeptPerUserAndTypeNewestFirst() {
        val article = PublishAction.Article.name
        ArticleStorageProvider.saveArticle(Article(title = "草稿一", type = article, userId = "d1", createTime = 1))
        ArticleStorageProvider.saveArticle(Article(title = "草稿二", type = article, userId = "d1", createTime = 2))
        ArticleStorageProvider.saveArticle(Article(title = "动态", type = PublishAction.Dynamic.name, userId = "d1", createTime = 3))
        ArticleStorageProvider.saveArticle(Article(title = "别人的", type = article, userId = "d2", createTime = 4))
        // Filtered by both type and user, so the dynamic post and d2's draft are left out; higher
        // createTime comes first, so 2 precedes 1.
        val mine = ArticleStorageProvider.getArticles(PublishAction.Article, "d1")
        assertEquals(listOf("草稿二", "草稿一"), mine.map { it.title })

        // The copy keeps mine[0]'s id, so the update changes only its title; getArticle looks the
        // row up by that id as a string.
        ArticleStorageProvider.updateArticle(mine[0].copy(title = "草稿二改"))
        assertEquals("草稿二改", ArticleStorageProvider.getArticle(mine[0].id.toString())?.title)
        ArticleStorageProvider.deleteArticle(mine[1].id!!)
        // Without a type the query returns every type for the user, so the dynamic post appears
        // alongside the remaining draft.
        assertEquals(setOf("草稿二改", "动态"), ArticleStorageProvider.getArticles("d1").map { it.title }.toSet())
        ArticleStorageProvider.deleteAll("d1")
        assertEquals(0, ArticleStorageProvider.getArticles("d1").size)
        // deleteAll is scoped to one user: d2's draft survives.
        assertEquals(1, ArticleStorageProvider.getArticles(PublishAction.Article, "d2").size)
    }

    @Test
    fun searchHistoryKeepsOneRowPerKeywordAndClearsPerType() = runBlocking {
        // Keywords get createTime 0, 1 and 2; the repeated 塔防 leaves a single row, now the newest,
        // so it comes before 竞速.
        listOf("塔防", "竞速", "塔防").forEachIndexed { i, k ->
            SearchKeywordHistoryProvider.insert(SearchKeywordHistory(uid = "s1", keyword = k, createTime = i.toLong()))
        }
        // type = 2 puts this row in a separate list that the one-argument query and clear leave
        // alone.
        SearchKeywordHistoryProvider.insert(SearchKeywordHistory(uid = "s1", keyword = "攻略", createTime = 9, type = 2))
        assertEquals(listOf("塔防", "竞速"), SearchKeywordHistoryProvider.getSearchKeywordHistories("s1").first())
        SearchKeywordHistoryProvider.clear("s1")
        assertEquals(emptyList<String>(), SearchKeywordHistoryProvider.getSearchKeywordHistories("s1").first())
        assertEquals(listOf("攻略"), SearchKeywordHistoryProvider.getSearchKeywordHistories("s1", 2).first())
    }

    @Test
    fun installStateComesFromRunningDownloadsThenTheInstalledVersion() {
        // The status comes from both the running download rows and the installed version; the
        // checks below step through each combination.
        fun state(version: String) = ZjmsMapStorageProvider.needInstallOrUpdate("i1", version)
        assertEquals(MapDownloadStatus.UN_INSTALL, state("2"))
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "i1", version = "1"))
        // An installed version 1 checked against 2 gives UN_UPDATE; checked against 1 it gives
        // INSTALLED.
        assertEquals(MapDownloadStatus.UN_UPDATE, state("2"))
        assertEquals(MapDownloadStatus.INSTALLED, state("1"))
        ZjmsMapStorageProvider.addDownloadTask(ZjmsMapDownloading(mapId = "i1", mapName = "", mapIcon = "", mapNo = "",
            version = "2", fileSize = 1, downloadUrl = "", downloadTargetPath = "", fileName = "", status = 1, created = 0))
        // A download row with status 1 takes precedence over a matching installed version.
        assertEquals(MapDownloadStatus.DOWNLOADING, state("1"))
        // A paused row (3) no longer counts as downloading.
        ZjmsMapStorageProvider.updateDownloadTaskStatus("i1", 3)
        assertEquals(MapDownloadStatus.INSTALLED, state("1"))
        // Removing the installed row brings the answer back to UN_INSTALL.
        ZjmsMapStorageProvider.uninstallWarMap("i1")
        assertEquals(MapDownloadStatus.UN_INSTALL, state("1"))
    }

    @Test
    fun mapDownloadsUnpacksInstallsAndTellsTheServer() {
        // The host serves a zip with one entry, whose text the installed map's path must read
        // back.
        val host = fileHost(zipOf("M9.w3x" to "map data"))
        DownloadMapManager.init()
        // The URL points at that host, so the archive request is recorded there while the install
        // report goes to TestBackend.
        val info = DownloadMapInfo("d9", "3", "塔防九", "", host.url("/maps/d9.zip").toString(), 100, "M9", false)
        val task = DownloadMapManager.createTask(info)
        DownloadMapManager.addDownloadTask(task)

        // The installed row appears only after the archive is fetched and unpacked, so this wait
        // is given an explicit bound.
        waitMain("installed", 20_000) { ZjmsMapStorageProvider.getZjmsMap("d9") != null }
        val map = ZjmsMapStorageProvider.getZjmsMap("d9")!!
        assertEquals("3" to "塔防九", map.version to map.mapName)
        // The path's text matches the entry's content, so mapPath names the unpacked entry, not
        // the zip.
        assertEquals("map data", File(map.mapPath!!).readText())
        assertEquals("/maps/d9.zip", host.takeRequest().path)
        assertTrue(sentTo("map/installed").body.readUtf8().contains("d9"))
        // Success is read from the task's status flow; both it and the removal of the download row
        // are waited for, not read once.
        waitMain("success") { runBlocking { task.status().first().status } == DownloadStatus.SUCCESS }
        waitMain("download row removed") { ZjmsMapStorageProvider.queryDownloadTask("d9") == null }
        host.shutdown()
    }

    @Test
    fun failedMapDownloadToastsAndLeavesTheMapUninstalled() {
        val events = Events("Base.ShowToast")
        // The only queued response is a 404, so the archive fetch fails.
        val host = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)); start() }
        DownloadMapManager.init()
        val task = DownloadMapManager.createTask(DownloadMapInfo("f1", "1", "坏图", "", host.url("/f1.zip").toString(), 1, "F1", false))
        DownloadMapManager.addDownloadTask(task)
        // The toast text is the map name 坏图 followed by a fixed failure suffix.
        assertEquals(com.sh.core.base.ToastData.Error("坏图下载失败"), events.await("Base.ShowToast"))
        assertTrue(sentTo("track/event").body.readUtf8().contains("MAP_DOWNLOAD_FAILED"))
        // The failure leaves no installed row and no running download, so the status is
        // UN_INSTALL.
        assertEquals(MapDownloadStatus.UN_INSTALL, ZjmsMapStorageProvider.needInstallOrUpdate("f1", "1"))
        host.shutdown()
    }
}
