package com.sh.zjmsplatform

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import com.sh.bridge.base.BaseMainActivity
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.commondata.TestBackend
import com.sh.commondata.net.ShRetrofitClient
import com.sh.core.flowbus.postEventValue
import com.sh.network.base.BaseRetrofitClient
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import retrofit2.Retrofit

/** The stand-ins' folder, from the project's root or app/. */
val stubs = File("../stubs").takeIf { it.isDirectory } ?: File("stubs")

/**
 * Starts the stand-in [program] of stubs/ (a JDK-only source file) with the data folder on [port]
 * (a free one by default) and waits until it listens; its lines print as [name]'s and go to [lines].
 */
fun startStandIn(
    name: String, program: String, data: String, port: Int = ServerSocket(0).use { it.localPort },
    lines: MutableList<String> = ArrayList()
): Pair<Process, Int> {
    val server = ProcessBuilder("java", File(stubs, program).path, "$port", data).redirectErrorStream(true).start()
    Thread { server.inputStream.bufferedReader().forEachLine { println("$name: $it"); lines += it } }.apply { isDaemon = true }.start()
    for (i in 1..150) if (runCatching { Socket("localhost", port).close() }.isSuccess) break else Thread.sleep(100)
    return server to port
}

/**
 * The real app from the manifest's launcher on the test backend, as the job tests drive it: the
 * server's answers, the way to the main page (agreement, channel login), pages opened as the app
 * opens them (the Base.OpenPage event), and typing into the page's fields.
 */
class AppJobs(private val compose: ComposeTestRule) {
    val app = AppDriver(compose)

    /** Every request the app sent, as "METHOD path?query body". */
    val sent = CopyOnWriteArrayList<String>()

    /**
     * The server answers each path with its data ("code" given: the whole envelope); others succeed with none.
     * A key "path?a=1" answers only requests whose query holds a=1; of two keys that fit, the later one answers.
     */
    fun backend(vararg data: Pair<String, String>) {
        TestBackend.answer { request ->
            val path = request.requestUrl!!.encodedPath.removePrefix("/")
            val query = request.requestUrl!!.query.orEmpty().split('&')
            sent += "${request.method} ${request.path!!.removePrefix("/")} ${request.body.clone().readUtf8()}"
            val answer = data.lastOrNull { (key, _) ->
                key.substringBefore('?') == path && key.substringAfter('?', "").split('&').all { it.isEmpty() || it in query }
            }?.second ?: "null"
            if (answer.startsWith("{\"code\"")) answer else """{"code":"0","message":"ok","data":$answer}"""
        }
        val retrofit = BaseRetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        System.setProperty("sh.server.url", (retrofit.get(ShRetrofitClient) as Retrofit).baseUrl().toString())
        PatchLoadState.updateState(PatchLoadState.State.NONE)
    }

    /** Starts the app, agrees, enters with the channel stand-in's account (uid 20001, real-name verified) and waits for the main page. */
    fun startToMainPage(vararg data: Pair<String, String>) {
        backend("service/status" to """{"status":"1"}""", "channel/quicksdk/login" to """{"token":"t-20001","uid":"20001","verifyState":true}""", *data)
        // A new process asks the channel's orientation once (ThirdSdkInit); the tests share one process.
        ScreenOrientUtils.initScreenOrientation()
        app.launch()
        app.click("同意")
        app.click("进入游戏")
        assertTrue("${route()} ${app.running} ${app.texts()}", app.settle { route() == CreateRouteUtils.main() })
    }

    /** Ends the app's activities after a test, so that nothing of theirs runs on into the next one. */
    fun close() = app.finishAll()

    fun route(): String? = (app.top as? BaseMainActivity)?.let {
        (BaseMainActivity::class.java.getDeclaredField("navController").apply { isAccessible = true }.get(it) as NavHostController)
            .currentDestination?.route
    }

    /** Opens [route] as the app's pages and commands do, and waits for [text] on it. */
    fun open(route: String, text: String) {
        postEventValue("Base.OpenPage", route)
        assertTrue("$text not on $route: ${app.texts()}", app.settle(8000) { app.shows(text) })
    }

    /** Installs the map [id] at [version] as a finished download does. */
    fun installMap(id: String, version: String) {
        val dir = File(app.top!!.filesDir, "maps/$id").apply { mkdirs() }
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = id, version = version, mapDir = dir.path, mapPath = "${dir.path}/$id.zjms"))
    }

    /** Types [text] into the [index]th text field on screen. */
    fun type(index: Int, text: String) {
        compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
        app.settle(300)
    }

    /** Clicks the first node that [matcher] finds. */
    fun click(matcher: SemanticsMatcher) {
        compose.onAllNodes(matcher, useUnmergedTree = true).onFirst().performClick()
        app.settle(300)
    }

    /** Whether a request whose "METHOD path" starts with [prefix] and that holds each of [holding] went out, after letting the app run. */
    fun sentTo(prefix: String, vararg holding: String, ms: Long = 3000): Boolean =
        app.settle(ms) { sent.any { it.startsWith(prefix) && holding.all(it::contains) } }
}

/**
 * A test of jobs in the real app, signed in with the channel stand-in's account (uid 20001) and its
 * portrait channel type; the activities end with each test.
 */
abstract class AppJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    protected val jobs by lazy { AppJobs(compose) }
    protected val app get() = jobs.app

    @After
    fun close() = jobs.close()

    companion object {
        @JvmStatic
        @BeforeClass
        fun channel() {
            System.setProperty("quicksdk.uid", "20001")
            System.setProperty("quicksdk.token", "sdk-token")
            System.setProperty("quicksdk.channelType", "200")
        }
    }
}
