/*
 * Shared fixtures for the map tests: a scripted HTTP backend, a main-looper wait, an activity that
 * makes Hilt build no view models itself, and a view-model owner that builds the real view models.
 * A test registers answers with MapBackend.serve and composes a page inside MapTestActivity under
 * a MapViewModels store. It then waits with waitMain or MapBackend.request while answers move from
 * IO threads to the main looper. registerMapTestActivity must wrap the compose rule, so the
 * activity is registered before launch and the looper is drained afterwards. toasts and
 * screenTexts support assertions and failure messages.
 */
package com.sh.mdmap

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.game.GameRepository
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.BaseEventBusKey
import com.sh.core.base.ToastData
import com.sh.core.flowbus.observeEvent
import com.sh.mdmap.viewmodel.AllMapViewModel
import com.sh.mdmap.viewmodel.AuthorMapListViewModel
import com.sh.mdmap.viewmodel.FollowGameViewModel
import com.sh.mdmap.viewmodel.MapUserRankViewModel
import com.sh.mdmap.viewmodel.MyGameViewModel
import com.sh.mdmap.viewmodel.UserMapCommentViewModel
import com.sh.mdmap.viewmodel.UserMapListViewModel
import com.sh.mdmap.viewmodel.FindGameViewModel
import com.sh.mdmap.viewmodel.GameHomeViewModel
import com.sh.mdmap.viewmodel.GameSearchResultViewModel
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mdmap.viewmodel.MapCommentPublishViewModel
import com.sh.mdmap.viewmodel.MapCommentViewModel
import com.sh.mdmap.viewmodel.MapDetailViewModel
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import com.sh.mdmap.viewmodel.MapTaskViewModel
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel
import com.sh.mdmap.viewmodel.PlayingGameViewModel
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1700000000000}"""

/** Runs the main looper until [done] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, millis: Long = 5_000, done: () -> Boolean) {
    // The deadline is in wall-clock time. done() is tested before it, so a condition that already
    // holds returns at once, even with millis 0.
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        // A timeout surfaces as IllegalStateException from check, which callers turn into an
        // AssertionError with context.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Advances the paused main looper's clock by 20ms and runs whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Yields real time so IO threads can progress. Each round takes at least 5ms of wall-clock
        // time and moves the looper clock on by 20ms.
        Thread.sleep(5)
    }
}

/** Answers each path from [answer] (null: an empty ok) and keeps every request the app sent. */
class MapBackend(private val tick: () -> Unit = {}) {
    // Requests are added from the server's handler thread and read on the test thread, so the list
    // is concurrent. It grows until a test clears it.
    val sent = CopyOnWriteArrayList<RecordedRequest>()

    // Each serve call hands TestBackend a new handler. The handler records the request before
    // answering, so unscripted calls also show up in sent.
    fun serve(answer: (path: String) -> String?) = TestBackend.answer { request ->
        sent += request
        // The path is taken from encodedPath, without the query string, so query parameters never
        // change which answer is chosen.
        answer(request.requestUrl!!.encodedPath) ?: ok("{}")
    }

    fun request(method: String, path: String): RecordedRequest {
        try {
            // tick runs on every poll, and the ten-second limit is twice waitMain's default.
            waitMain("$method $path", 10_000) { tick(); sent.any { it.method == method && it.requestUrl!!.encodedPath == path } }
        } catch (e: IllegalStateException) {
            // A missing call fails with everything that was sent, listed by method and path.
            throw AssertionError("no $method $path; sent: ${sent.map { it.method + " " + it.requestUrl!!.encodedPath }}", e)
        }
        // first returns the earliest match, so tests clear sent before waiting for a repeat of an
        // earlier call.
        return sent.first { it.method == method && it.requestUrl!!.encodedPath == path }
    }
}

/**
 * The activity the pages are composed in. hiltViewModel asks the activity's component which view
 * models Hilt builds itself; here none, so every one comes from [MapViewModels].
 */
class MapTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    /**
     * The proxy implements GeneratedComponent and HiltViewModelFactory's nested
     * ActivityCreatorEntryPoint, which is loaded by its binary name with $. Every method except
     * getViewModelKeys returns null.
     */
    override fun generatedComponent(): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(GeneratedComponent::class.java, Class.forName("${HiltViewModelFactory::class.java.name}\$ActivityCreatorEntryPoint"))
    ) { _, method, _ -> if (method.name == "getViewModelKeys") emptyMap<Class<*>, Boolean>() else null }
}

fun registerMapTestActivity(): TestRule = object : ExternalResource() {
    override fun before() {
        // Adding the test activity to the shadow package manager lets the compose rule resolve and
        // launch it.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, MapTestActivity::class.java))
    }

    /** Runs what the view models' last state writes queued, so the shared UI dispatcher is not left busy for later tests. */
    override fun after() = shadowOf(Looper.getMainLooper()).idle()
}

/** What Hilt gives the pages: the real view models with the real repositories and the route's [args]. */
class MapViewModels(private val args: Map<String, Any?> = emptyMap()) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    /**
     * There is one store per instance, so ViewModelProvider on the same owner returns the instance
     * a page created earlier.
     */
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // For view models whose factory takes values at runtime, the creation callback in the
            // extras is given the factory object below and returns what it builds. For those
            // classes, the !! requires that a callback was passed.
            val callback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY]
            // Each view model gets its own SavedStateHandle over the same args, so models that
            // read route arguments by key see them.
            val state = SavedStateHandle(args)
            val vm: Any = when (modelClass) {
                GameHomeViewModel::class.java -> GameHomeViewModel()
                AllMapViewModel::class.java -> AllMapViewModel(MapRepository(), CommonRepository(), state)
                FindGameViewModel::class.java -> FindGameViewModel(CommonRepository(), MapRepository(), state)
                GameSearchResultViewModel::class.java -> GameSearchResultViewModel(MapRepository(), state)
                MapDetailViewModel::class.java -> MapDetailViewModel(CommonRepository(), MapRepository(), GameRepository(), state)
                CreateRoomViewModel::class.java -> CreateRoomViewModel(GameRepository())
                MapBasicInfoViewModel::class.java -> MapBasicInfoViewModel(MapRepository(), state)
                MapCommentPublishViewModel::class.java -> MapCommentPublishViewModel(MapRepository(), state)
                MapPointsLotteryViewModel::class.java -> MapPointsLotteryViewModel(MapRepository(), state)
                MapTaskViewModel::class.java -> MapTaskViewModel(MapRepository(), state)
                PlayingGameViewModel::class.java -> PlayingGameViewModel(CommonRepository())
                FollowGameViewModel::class.java -> FollowGameViewModel(CommonRepository())
                MyGameViewModel::class.java -> MyGameViewModel(MapRepository(), state)
                AuthorMapListViewModel::class.java -> AuthorMapListViewModel(MapRepository(), state)
                // Here the mapId comes from the callback's create call, not from args.
                MapUserRankViewModel::class.java -> callback!!(object : MapUserRankViewModel.MapUserRankViewModelFactory {
                    override fun create(mapId: String) = MapUserRankViewModel(mapId, MapRepository(), state)
                })
                UserMapCommentViewModel::class.java -> callback!!(object : UserMapCommentViewModel.UserMapCommentViewModelFactory {
                    override fun create(userId: String) = UserMapCommentViewModel(userId, MapRepository(), state)
                })
                UserMapListViewModel::class.java -> callback!!(object : UserMapListViewModel.UserMapListViewModelFactory {
                    // This view model takes no SavedStateHandle.
                    override fun create(userId: String) = UserMapListViewModel(userId, MapRepository())
                })
                NewbieGuideMapViewModel::class.java -> NewbieGuideMapViewModel(CommonRepository(), MineRepository())
                MapCommentViewModel::class.java -> callback!!(object : MapCommentViewModel.MapCommentViewModelFactory {
                    override fun create(isDetailComment: Boolean, mapId: String, serviceTime: Long, mapComment: MapCommentBean) =
                        MapCommentViewModel(isDetailComment, mapId, serviceTime, mapComment, MapRepository(), state)
                })
                else -> error("no view model for $modelClass")
            }
            // Each branch builds the class it matched, or returns what the callback built from its
            // factory.
            @Suppress("UNCHECKED_CAST")
            return vm as T
        }
    }
}

/** Toasts the app shows from now on, as their text. */
fun toasts(): List<String> {
    // createUnsafe skips the main-thread check, and the owner is set straight to RESUMED so the
    // observer is active at once.
    val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }
    // A concurrent list, since tests read it while toasts may still be added.
    val seen = CopyOnWriteArrayList<String>()
    // Each of the four ToastData subtypes is mapped to the text of its msg.
    owner.observeEvent<ToastData>(eventName = BaseEventBusKey.SHOW_TOAST) {
        seen += when (it) {
            is ToastData.Info -> it.msg.toString()
            is ToastData.Error -> it.msg.toString()
            is ToastData.Success -> it.msg.toString()
            is ToastData.Custom -> it.msg.toString()
        }
    }
    // The returned list is live and keeps growing as toasts arrive, which is why tests check it
    // inside waitMain.
    return seen
}

/** Every text on screen (all windows), for failure messages. */
fun androidx.compose.ui.test.SemanticsNodeInteractionsProvider.screenTexts(): String =
    onAllNodes(androidx.compose.ui.test.hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { it.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() } }
        .joinToString(" | ")
