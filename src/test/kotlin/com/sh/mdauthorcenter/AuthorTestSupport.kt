package com.sh.mdauthorcenter

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.viewmodel.DownloadViewModel
import com.sh.commondata.TestBackend
import com.sh.commondata.api.game.GameRepository
import com.sh.mdauthorcenter.api.AuthorCenterRepository
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapBasicInfoViewModel
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailViewModel
import com.sh.mdauthorcenter.viewmodel.AuthorCenterTestMapViewModel
import com.sh.mdauthorcenter.viewmodel.PropManagementPageViewModel
import com.sh.mdauthorcenter.viewmodel.TestMapType
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import com.sh.mwgame.viewmodel.RoomListViewModel
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1}"""

/** Runs the main looper until [done] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** Lets [millis] pass on the main looper, e.g. past a button's 500 ms repeat-click guard. */
fun pause(millis: Long = 600) {
    val end = System.currentTimeMillis() + millis
    waitMain("$millis ms") { System.currentTimeMillis() > end }
}

/** Answers each path from [answer] (null: an empty ok) and keeps every request the app sent. */
class AuthorBackend {
    val sent = CopyOnWriteArrayList<RecordedRequest>()

    fun serve(answer: (path: String, request: RecordedRequest) -> String?) = TestBackend.answer { request ->
        sent += request
        answer(request.requestUrl!!.encodedPath, request) ?: ok("{}")
    }

    fun request(method: String, path: String): RecordedRequest {
        waitMain("$method $path") { sent.any { it.method == method && it.requestUrl!!.encodedPath == path } }
        return sent.last { it.method == method && it.requestUrl!!.encodedPath == path }
    }
}

/** What Hilt builds for the pages: the real view models and repositories, from the route's saved state. */
private fun viewModels(handle: SavedStateHandle): Map<Class<*>, Provider<ViewModel>> = mapOf(
    AuthorCenterMapDetailViewModel::class.java to Provider { AuthorCenterMapDetailViewModel(AuthorCenterRepository(), handle) },
    AuthorCenterMapBasicInfoViewModel::class.java to Provider { AuthorCenterMapBasicInfoViewModel() },
    PropManagementPageViewModel::class.java to Provider { PropManagementPageViewModel(AuthorCenterRepository(), handle) },
    CreateRoomViewModel::class.java to Provider { CreateRoomViewModel(GameRepository()) },
)

/** The assisted factories Hilt hands to the pages' creation callbacks. */
private fun assistedFactories(handle: SavedStateHandle): Map<Class<*>, Any> = mapOf(
    AuthorCenterTestMapViewModel::class.java to object : AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory {
        override fun create(type: TestMapType) = AuthorCenterTestMapViewModel(type, AuthorCenterRepository(), handle)
    },
    RoomListViewModel::class.java to object : RoomListViewModel.RoomListViewModelFactory {
        override fun create(roomStatus: String?, area: String?) = RoomListViewModel(handle, roomStatus, area, GameRepository())
    },
    DownloadViewModel::class.java to object : DownloadViewModel.DownloadViewModelFactory {
        override fun create(map: DownloadMapInfo) = DownloadViewModel(map)
    },
)

/**
 * The activity the routes are launched in. Its component plays Hilt's: it names the view models
 * Hilt builds and builds them with the SavedStateHandle of the route's back-stack entry.
 */
class AuthorTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    private val loader = javaClass.classLoader

    override fun generatedComponent(): Any = Proxy.newProxyInstance(
        loader,
        arrayOf(GeneratedComponent::class.java, Class.forName("${HiltViewModelFactory::class.java.name}\$ActivityCreatorEntryPoint"))
    ) { _, method, _ ->
        when (method.name) {
            "getViewModelKeys" -> (viewModels(SavedStateHandle()).keys + assistedFactories(SavedStateHandle()).keys).associateWith { true }
            "getViewModelComponentBuilder" -> builder()
            else -> null
        }
    }

    private fun builder(): ViewModelComponentBuilder {
        var handle = SavedStateHandle()
        lateinit var self: ViewModelComponentBuilder
        self = Proxy.newProxyInstance(loader, arrayOf(ViewModelComponentBuilder::class.java)) { _, method, args ->
            when (method.name) {
                "savedStateHandle" -> { handle = args[0] as SavedStateHandle; self }
                "build" -> component(handle)
                else -> self
            }
        } as ViewModelComponentBuilder
        return self
    }

    private fun component(handle: SavedStateHandle): ViewModelComponent = Proxy.newProxyInstance(
        loader,
        arrayOf(ViewModelComponent::class.java, GeneratedComponent::class.java, HiltViewModelFactory.ViewModelFactoriesEntryPoint::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getHiltViewModelMap" -> viewModels(handle)
            "getHiltViewModelAssistedMap" -> assistedFactories(handle)
            else -> null
        }
    } as ViewModelComponent
}

/** The manifest does not declare [AuthorTestActivity]; it is registered before the compose rule starts it. */
fun registerAuthorTestActivity(): TestRule = object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AuthorTestActivity::class.java))
    }
}
