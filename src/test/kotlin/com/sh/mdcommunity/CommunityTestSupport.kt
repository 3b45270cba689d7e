package com.sh.mdcommunity

import android.content.ComponentName
import android.os.Looper
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sh.bridge.consts.ArticleType
import com.sh.commondata.TestBackend
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.BaseEventBusKey
import com.sh.core.base.ToastData
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.viewmodel.ArticleListViewModel
import com.sh.mdcommunity.viewmodel.CommunityDetailViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's envelope around [data] (JSON). */
fun ok(data: String) = """{"code":"0","message":"ok","data":$data,"timestamp":1700000000000}"""

/** A page of records (JSON objects) as the list endpoints send it. */
fun page(vararg records: String) = ok("""{"hasNext":false,"nextFlag":"","records":[${records.joinToString(",")}]}""")

/** The next request to the backend whose path starts with [prefix]; others (logs) are skipped. */
fun takenPath(prefix: String): RecordedRequest {
    while (true) {
        val request = TestBackend.taken()
        if (request.path!!.startsWith(prefix)) return request
    }
}

/** Toasts the app shows from now on, as their text. */
fun toasts(): List<String> {
    val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }
    val seen = mutableListOf<String>()
    owner.observeEvent<ToastData>(eventName = BaseEventBusKey.SHOW_TOAST) {
        seen += when (it) {
            is ToastData.Info -> it.msg.toString()
            is ToastData.Error -> it.msg.toString()
            is ToastData.Success -> it.msg.toString()
            is ToastData.Custom -> it.msg.toString()
        }
    }
    return seen
}

/** The rich editor page answers the app's last script (window.getHtml()) with [json]. */
fun WebView.answerScript(json: String) {
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(this).lastEvaluatedJavascriptCallback.onReceiveValue(json)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * What Hilt gives the pages that ask hiltViewModel for a view model: the assisted list and detail
 * view models through their factories, any other through [make].
 */
class TestViewModels(private val make: (Class<*>) -> ViewModel = { error("no view model for $it") }) :
    ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val callback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY]
            val model = when {
                callback == null -> make(modelClass)
                modelClass == ArticleListViewModel::class.java -> callback(object : ArticleListViewModel.ArticleListViewModelFactory {
                    override fun create(articleType: ArticleType?, communityId: String?, userId: String?, sort: Int?) =
                        ArticleListViewModel(articleType, communityId, userId, sort, CommunityRepository())
                })
                else -> callback(object : CommunityDetailViewModel.CommunityDetailViewModelFactory {
                    override fun create(id: String) = CommunityDetailViewModel(id, CommunityRepository())
                })
            }
            @Suppress("UNCHECKED_CAST")
            return model as T
        }
    }
}

/** Runs what the view models posted to the main thread (intents, results, toasts). */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main thread until [condition] holds (answers arrive on OkHttp's threads, then hop to Main). */
fun waitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idleMain()
        Thread.sleep(10)
    }
}

/**
 * The activity the pages are composed in. hiltViewModel asks its component which view models Hilt
 * builds itself: none, so each comes from the [TestViewModels] around the page.
 */
class CommunityTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    // The creator entry point is package-private in Hilt, so a proxy plays it.
    override fun generatedComponent(): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(GeneratedComponent::class.java, Class.forName("${HiltViewModelFactory::class.java.name}\$ActivityCreatorEntryPoint"))
    ) { _, method, _ -> if (method.name == "getViewModelKeys") emptyMap<Class<*>, Boolean>() else null }
}

/** The manifest does not declare [CommunityTestActivity]; it is registered before the compose rule starts it. */
fun registerCommunityTestActivity(): TestRule = object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, CommunityTestActivity::class.java))
    }
}
