package com.sh.mdmine.mine

import android.app.Application
import android.os.Looper
import androidx.compose.material3.Text
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.hilt.modules.MineEntry
import com.sh.commondata.TestBackend
import com.sh.mdmine.di.mine.ModuleComposeEntryPoint
import com.sh.mwchannel.di.LoginEntryPoint
import com.sh.mwchannel.inter.LoginInterface
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** Every request the app sent since the last [serve], as "METHOD path?query", and the bodies. */
val sent = CopyOnWriteArrayList<String>()
val sentBodies = CopyOnWriteArrayList<String>()

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1}"""

/** Answers by path (null: data null), noting each request in [sent]. */
fun serve(answer: (path: String, request: RecordedRequest) -> String?) {
    TestBackend.answer { request ->
        sent += "${request.method} ${request.path}"
        sentBodies += request.body.clone().readUtf8()
        answer(request.requestUrl!!.encodedPath, request) ?: ok("null")
    }
    sent.clear()
    sentBodies.clear()
}

/** Runs the main looper until [done] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what; sent=$sent" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

fun ComposeContentTestRule.shows(text: String) =
    waitMain(text) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Composes [page] as the start of a nav graph; the [routes] show their pattern. Returns the controller getter. */
fun ComposeContentTestRule.show(vararg routes: String, page: @Composable (NavHostController) -> Unit): () -> NavHostController {
    lateinit var nav: NavHostController
    setContent {
        nav = rememberNavController()
        CompositionLocalProvider(LocalActivity provides LocalContext.current as ComponentActivity) {
            NavHost(nav, "start") {
                composable("start") { page(nav) }
                routes.forEach { route -> composable(route) { Text("page $route") } }
            }
        }
    }
    return { nav }
}

private inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not used here: ${m.name}") } as T

/** The application for pages that look other modules up through EntryPointAccessors. */
class MineTestApp : Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = MineEntries
}

/** The other modules' lists, played by texts naming what they were asked for. */
object MineEntries : GeneratedComponent, ModuleComposeEntryPoint, LoginEntryPoint {
    /** Logouts and account cancels asked of the channel's login, by name. */
    val loginCalls = CopyOnWriteArrayList<String>()
    override fun loginEntryPoint(): LoginInterface =
        Proxy.newProxyInstance(LoginInterface::class.java.classLoader, arrayOf(LoginInterface::class.java)) { _, m, _ ->
            loginCalls += m.name; null
        } as LoginInterface
    override fun mineEntry(): MineEntry = unused()
    override fun communityEntry(): CommunityEntry = Community
    override fun mapEntry(): MapEntry = Maps

    object Community : CommunityEntry by unused() {
        @Composable
        override fun GetArticleList(
            navController: NavHostController, articleType: ArticleType?, communityId: String?, userId: String?, sort: Int?,
            listNeedToRefresh: Boolean, blackStatus: Boolean, refresh: Boolean, resetRefresh: () -> Unit, scrollToTop: (Boolean) -> Unit
        ) = Text("articles of $userId")
    }

    object Maps : MapEntry by unused() {
        @Composable
        override fun GetUserMapList(navController: NavHostController, userId: String, refresh: Boolean, resetRefresh: () -> Unit, scrollToTop: (Boolean) -> Unit) =
            Text("maps of $userId")

        @Composable
        override fun GetMapItem(navController: NavHostController, mapId: String, mapCover: String, mapName: String, isTesting: Boolean, tags: List<com.sh.commondata.api.common.bean.Tag>, score: String) =
            Text("followed $mapName")
    }
}
