package com.sh.zjmsplatform

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.sh.core.flowbus.postEventValue
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (README): the backend stand-in stubs/server with its data folder, then the real
 * ShApplication and the manifest's launcher under Robolectric. Settings: -Dstart.data (data folder),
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
        private val root = File("../stubs/server").takeIf { it.isDirectory } ?: File("stubs/server")
        private lateinit var server: Process

        @JvmStatic
        @BeforeClass
        fun startServer() {
            val port = ServerSocket(0).use { it.localPort }
            val data = System.getProperty("start.data") ?: File(root, "data").path
            server = ProcessBuilder("java", File(root, "StubServer.java").path, "$port", data)
                .redirectErrorStream(true).start()
            Thread { server.inputStream.bufferedReader().forEachLine { println("server: $it") } }.apply { isDaemon = true }.start()
            for (i in 1..100) if (runCatching { Socket("localhost", port).close() }.isSuccess) break else Thread.sleep(100)
            System.setProperty("sh.server.url", "http://localhost:$port/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.destroy()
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
