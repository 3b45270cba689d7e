/*
 * The first test renders WebPage with a nav controller, finds the bridge web view in the
 * activity's view tree, and calls the page-to-app bridge through it while watching the close event
 * the app posts. The second builds the editor's web view directly and asks its client to serve a
 * local file through the editor's image prefix. Loads and client calls are read back through
 * Robolectric shadows.
 */
package com.sh.bridge

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.rememberNavController
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.ui.component.WebEditorState
import com.sh.bridge.ui.component.createWebView
import com.sh.bridge.ui.component.getEditorImageUrlPrefix
import com.sh.bridge.ui.page.WebPage
import com.sh.core.flowbus.observeEvent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The in-app web page: it shows its title, loads the page into a JS-bridge web view, and the
 * page's "YZHJScloseView" call closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPageTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * Depth-first search of the view tree; returns the first BridgeWebView found, or null when
     * there is none.
     */
    private fun View.findBridgeWebView(): BridgeWebView? = when (this) {
        is BridgeWebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findBridgeWebView() }
        else -> null
    }

    @Test
    fun loadsPageAndClosesWhenThePageAsks() {
        val url = "http://localhost:8080/h5/agreement/user"
        compose.setContent { WebPage(rememberNavController(), "用户协议", url) }
        compose.waitForIdle()

        compose.onNodeWithText("用户协议").assertExists()
        val webView = compose.activity.window.decorView.findBridgeWebView()!!
        // The shadow records the last URL passed to loadUrl, so this checks that the exact URL
        // given was loaded.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        val closes = mutableListOf<Any?>()
        // The observer is registered before the bridge call, and the looper is idled so it is
        // active when the event is posted.
        compose.activity.observeEvent<Any>(eventName = "Base.ClosePage") { closes += it }
        shadowOf(Looper.getMainLooper()).idle()
        // dispatch reports whether a handler exists for the name; the close handler posts true as
        // the event value.
        assertTrue(webView.dispatch("YZHJScloseView", "", "cb1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(true), closes)
        // A name the page has no handler for is not delivered.
        assertEquals(false, webView.dispatch("unknown", "", "cb2"))
    }

    @Test
    fun editorHandsThePageNoContentButImages() {
        // A plain text file in the app's own files directory, not an image.
        val secret = File(compose.activity.filesDir, "secret.txt").apply { writeText("token") }
        val webView = createWebView(compose.activity, WebEditorState(), null)
        val request = object : WebResourceRequest {
            // The file's URI follows the editor's image prefix, so the request has the form of an
            // editor image request.
            override fun getUrl(): Uri = Uri.parse(getEditorImageUrlPrefix() + Uri.fromFile(secret))
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }

        // Null from shouldInterceptRequest means the client supplies no response of its own, so
        // the file's text is not handed to the page.
        assertNull(shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request))
    }
}
