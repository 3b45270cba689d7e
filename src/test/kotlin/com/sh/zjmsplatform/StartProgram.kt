package com.sh.zjmsplatform

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.sh.core.flowbus.postEventValue
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (README): the backend stand-in stubs/server and the room server stand-in
 * stubs/roomserver with their data folder, then the real ShApplication and the manifest's launcher
 * under Robolectric. Settings: -Dstart.data (data folder), -Dstart.roomPort (the room server's port,
 * default 9092, which the data folder's socketServerUrl names),
 * -Dstart.click (texts clicked in turn when they show, default the agreement's and the channel login's
 * buttons), -Dstart.open (a route, or a zjmsplatform:// deep link), -Dstart.png (the screenshot).
 * Not a test: it runs only when named with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StartProgram {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        private val servers = ArrayList<Process>()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            val data = System.getProperty("start.data") ?: File(stubs, "server/data").path
            val (server, port) = startStandIn("server", "server/StubServer.java", data)
            servers += server
            servers += startStandIn("room server", "roomserver/RoomServer.java", data, System.getProperty("start.roomPort", "9092").toInt()).first
            System.setProperty("sh.server.url", "http://localhost:$port/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = servers.forEach { it.destroy() }
    }

    @Test
    fun start() {
        val app = AppDriver(compose)
        app.launch()
        val clicks = (System.getProperty("start.click") ?: "同意,进入游戏").split(',').filter { it.isNotBlank() }
        for (text in clicks) if (app.settle(10000) { app.shows(text) }) app.click(text)
        app.settle(5000)
        System.getProperty("start.open")?.takeIf { it.isNotBlank() }?.let { open ->
            if ("://" in open) app.launchView(Uri.parse(open)) else postEventValue("Base.OpenPage", open)
            app.settle(5000)
        }
        println("== activities: " + app.running.joinToString { it.javaClass.simpleName })
        println("== texts on screen:")
        app.texts().forEach { println("  $it") }
        val png = File(System.getProperty("start.png") ?: (System.getProperty("screenshot.dir") ?: "target") + "/start.png")
        println("== screenshot: " + app.screenshot(png).absolutePath)
    }

    private fun AppDriver.launchView(uri: Uri) = launch(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
}
