package com.sh.mwgame

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.game.GameRepository
import com.sh.commondata.api.map.MapRepository
import com.sh.mwgame.viewmodel.InviteFriendViewModel
import com.sh.mwgame.viewmodel.RoomListViewModel
import com.sh.mwgame.viewmodel.RoomViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The envelope the server wraps every answer in. */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1}"""

/** Runs the main looper until [done] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, millis: Long = 5_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Delays on the main thread (the room socket's start, the game countdown) need the clock moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/**
 * The activity the pages are composed in. hiltViewModel asks the activity's component which view
 * models Hilt builds itself; here none, so every one comes from [GameViewModels].
 */
class GameTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    // The creator entry point is package-private in Hilt, so a proxy plays it.
    override fun generatedComponent(): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(GeneratedComponent::class.java, Class.forName("${HiltViewModelFactory::class.java.name}\$ActivityCreatorEntryPoint"))
    ) { _, method, _ -> if (method.name == "getViewModelKeys") emptyMap<Class<*>, Boolean>() else null }
}

/** The manifest does not declare [GameTestActivity]; it is registered before the compose rule starts it. */
fun registerGameTestActivity(): TestRule = object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, GameTestActivity::class.java))
    }
}

/**
 * What Hilt gives the pages' hiltViewModel calls: the real view models with the real repositories,
 * built from the route arguments in [args] (the room pages read "data", the room lists "id").
 */
class GameViewModels(private val args: Map<String, Any?> = emptyMap()) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val callback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY]
            val vm: Any = when (modelClass) {
                RoomViewModel::class.java -> RoomViewModel(SavedStateHandle(args), GameRepository())
                InviteFriendViewModel::class.java ->
                    InviteFriendViewModel(GameRepository(), CommonRepository(), MapRepository(), SavedStateHandle(args))
                RoomListViewModel::class.java -> callback!!(object : RoomListViewModel.RoomListViewModelFactory {
                    override fun create(roomStatus: String?, area: String?) =
                        RoomListViewModel(SavedStateHandle(args), roomStatus, area, GameRepository())
                })
                else -> error("no view model for $modelClass")
            }
            @Suppress("UNCHECKED_CAST")
            return vm as T
        }
    }
}

/**
 * The room socket's server: a Socket.IO (Engine.IO 4) server over a websocket, as the app's
 * socket.io client speaks it. The room answer's socketServerUrl points here. It accepts the
 * client's namespace connect, sends [onConnect]'s events, keeps every event the client emits
 * (with its payload) and acknowledges each with code "0".
 */
class RoomSocketServer(private val onConnect: RoomSocketServer.() -> Unit = {}) {
    private val server = MockWebServer()
    val received = CopyOnWriteArrayList<String>()
    val auth = CopyOnWriteArrayList<String>()
    @Volatile private var socket: WebSocket? = null
    @Volatile private var namespace = "/"

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        socket = webSocket
                        webSocket.send("""0{"sid":"e1","upgrades":[],"pingInterval":25000,"pingTimeout":60000,"maxPayload":1000000}""")
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        when {
                            text.startsWith("40") -> {
                                namespace = text.substring(2).substringBefore(",")
                                auth += text.substringAfter(",")
                                webSocket.send("""40$namespace,{"sid":"n1"}""")
                                onConnect()
                            }
                            text.startsWith("42") -> {
                                // 42/ns,<ackId>["event",{...}]
                                val body = text.substringAfter(",")
                                val ackId = body.takeWhile { it.isDigit() }
                                received += body.substring(ackId.length)
                                if (ackId.isNotEmpty()) webSocket.send("""43$namespace,$ackId[{"code":"0","message":"ok"}]""")
                            }
                        }
                    }
                })
        }
        server.start()
    }

    /** The socketServerUrl the room answer carries. */
    val url: String get() = server.url("/").toString().trimEnd('/')

    /** Sends the event [name] with the JSON [payload] to the connected client. */
    fun emit(name: String, payload: String) {
        socket!!.send("""42$namespace,["$name",$payload]""")
    }

    /** The next event the client emitted whose name is [name], as its JSON array text. */
    fun next(name: String): String {
        val end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
        while (System.currentTimeMillis() < end) {
            received.firstOrNull { it.startsWith("[\"$name\"") }?.let { received.remove(it); return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        error("no $name from the client")
    }

    fun shutdown() {
        socket?.close(1000, null)
        runCatching { server.shutdown() }
    }
}
