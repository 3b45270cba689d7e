package com.sh.mdmain

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sh.commondata.TestBackend
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.RecordedRequest
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.GameEntry
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.hilt.modules.MineEntry
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.main.MainRepository
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmain.viewmodel.H_MainViewModel
import com.sh.mdmain.viewmodel.HomeRankListViewModel
import com.sh.mdmain.viewmodel.HomeV2ViewModel
import com.sh.mdmain.viewmodel.RecommendV2ViewModel
import com.sh.mdmain.viewmodel.SearchResultViewModel
import com.sh.mdmain.viewmodel.TestMapHallViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every request the app sent since the last [serve], as "METHOD path?query", and its body. */
val sent = CopyOnWriteArrayList<String>()
val sentBodies = CopyOnWriteArrayList<String>()

/** Answers by path (null: an empty object), noting each request in [sent]. */
fun serve(answer: (path: String, request: RecordedRequest) -> String?) {
    TestBackend.answer { request ->
        sent += "${request.method} ${request.path}"
        sentBodies += request.body.clone().readUtf8()
        answer(request.requestUrl!!.encodedPath, request) ?: ok("{}")
    }
    sent.clear()
    sentBodies.clear()
}

/**
 * Composes [page] as the start of a nav graph, with its view models from [MainViewModels]; other
 * routes show their name. Returns a getter for the nav controller.
 */
fun ComposeContentTestRule.show(
    vararg routes: String,
    page: @Composable (NavHostController) -> Unit
): () -> NavHostController {
    lateinit var nav: NavHostController
    val vms = MainViewModels()
    setContent {
        nav = rememberNavController()
        NavHost(nav, "start") {
            composable("start") { CompositionLocalProvider(LocalViewModelStoreOwner provides vms) { page(nav) } }
            routes.forEach { route -> composable(route) { Text("page $route") } }
        }
    }
    return { nav }
}

/** Waits until [text] is on screen. */
fun ComposeContentTestRule.shows(text: String) =
    waitMain(text) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1}"""

/**
 * Runs the main looper, its clock moving on, until [done] holds (answers arrive on IO threads,
 * then hop to Main).
 */
fun waitMain(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/**
 * The application the tests run in. Its component answers the entry points the pages look up through
 * EntryPointAccessors; the other modules' parts are played by [Entries].
 */
class MainTestApp : Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = Entries
}

/**
 * The activity the pages are composed in. hiltViewModel asks the activity's component which view
 * models Hilt builds itself; here none, so every one comes from the page's [MainViewModels].
 */
class MainTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    // The creator entry point is package-private in Hilt, so a proxy plays it.
    override fun generatedComponent(): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(GeneratedComponent::class.java, Class.forName("${HiltViewModelFactory::class.java.name}\$ActivityCreatorEntryPoint"))
    ) { _, method, _ -> if (method.name == "getViewModelKeys") emptyMap<Class<*>, Boolean>() else null }
}

/** The manifest does not declare [MainTestActivity]; it is registered before the compose rule starts it. */
fun registerMainTestActivity(): TestRule = object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, MainTestActivity::class.java))
    }
}

private inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not used here: ${m.name}") } as T

/**
 * What the other modules give mdmain: search result pages that show their keyword, and the map
 * module's reservation, which sends GET test/reserve like the map module does.
 */
object Entries : GeneratedComponent, com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint,
    com.sh.mdmain.di.ModuleComposeEntryPoint {
    override fun gameEntry(): GameEntry = unused()
    override fun mapEntry(): MapEntry = MapPart
    override fun communityEntry(): CommunityEntry = CommunityPart
    override fun getMineEntry(): MineEntry = MinePart
    override fun mineEntry(): MineEntry = MinePart

    object MapPart : MapEntry by unused() {
        override fun testReserve(mapId: String, onReserveSuccess: () -> Unit) {
            RequestScopeHelper.request(requestBlock = { MapRepository().testReserve(mapId) }) {
                onSuccess = { onReserveSuccess() }
            }
        }

        @Composable
        override fun GetGameSearchResultPage(navController: NavHostController, keyword: String) = Text("games:$keyword")
    }

    object CommunityPart : CommunityEntry by unused() {
        @Composable
        override fun GetGlobalSearchResultPage(navController: NavHostController, keyword: String) = Text("all:$keyword")

        @Composable
        override fun GetArticleSearchResultPage(navController: NavHostController, keyword: String) = Text("articles:$keyword")
    }

    object MinePart : MineEntry by unused() {
        @Composable
        override fun GetUserSearchResultPage(navController: NavHostController, keyword: String) = Text("users:$keyword")
    }
}

/** What Hilt gives the pages' hiltViewModel calls: the real view models with the real repositories. */
class MainViewModels : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val callback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY]
            val vm: Any = when (modelClass) {
                HomeV2ViewModel::class.java -> HomeV2ViewModel(MainRepository(), CommonRepository(), SavedStateHandle())
                RecommendV2ViewModel::class.java -> RecommendV2ViewModel(MainRepository(), CommonRepository(), SavedStateHandle())
                TestMapHallViewModel::class.java -> TestMapHallViewModel(MainRepository(), SavedStateHandle())
                SearchResultViewModel::class.java -> SearchResultViewModel(MainRepository(), SavedStateHandle())
                H_MainViewModel::class.java -> H_MainViewModel(CommonRepository(), MineRepository())
                HomeRankListViewModel::class.java -> callback!!(object : HomeRankListViewModel.HomeRankingListViewModelFactory {
                    override fun create(type: com.sh.mdmain.consts.RankingTypeEnum) = HomeRankListViewModel(type, MainRepository())
                })
                else -> error("no view model for $modelClass")
            }
            @Suppress("UNCHECKED_CAST")
            return vm as T
        }
    }
}
