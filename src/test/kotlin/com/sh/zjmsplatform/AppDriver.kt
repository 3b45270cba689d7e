package com.sh.zjmsplatform

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays the system's part for the real app under Robolectric: starts the manifest's launcher, then
 * each activity the app asks for (a singleTask one already running gets the intent), stops what is
 * covered, hands results back to the caller, and destroys what finishes.
 */
class AppDriver(private val compose: ComposeTestRule) {
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int)

    private val stack = ArrayList<Entry>()
    private val app = RuntimeEnvironment.getApplication()

    init {
        // The system starts the manifest's androidx.startup provider with the process (its
        // Initializers run once per process); Robolectric leaves that to the host.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    val top: Activity? get() = stack.lastOrNull()?.controller?.get()
    val running: List<Activity> get() = stack.map { it.controller.get() }

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)) {
        // -Dstart.log: the app's log goes to the console
        if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        start(intent, -1)
    }

    /** Lets the app run (main looper and compose clocks, network threads) for up to [ms] of app time, until [done]. */
    fun settle(ms: Long = 4000, done: () -> Boolean = { false }): Boolean {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(40)
            follow()
            if (done()) return true
            left -= 50
        }
        return done()
    }

    /** Every text the compose screens show, in tree order. */
    fun texts(): List<String> =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes(atLeastOneRootRequired = false)
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    fun shows(text: String) = texts().any { it.contains(text) }

    /** Waits for [text] on screen and clicks it, as a person would. */
    fun click(text: String, ms: Long = 8000) {
        check(settle(ms) { shows(text) }) { "'$text' not on screen; texts: ${texts()}" }
        compose.onAllNodes(SemanticsMatcher("text $text") { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }, useUnmergedTree = true).onFirst().performClick()
        settle(300)
    }

    /** Finishes every activity, top first, as the system does when the app's task goes (their view models and jobs end). */
    fun finishAll() {
        stack.lastOrNull()?.controller?.pause()?.stop()
        stack.asReversed().forEach { it.controller.get().finish(); it.controller.destroy() }
        stack.clear()
    }

    fun pressBack() {
        top?.onBackPressedDispatcherOrBack()
        settle(300)
    }

    private fun Activity.onBackPressedDispatcherOrBack() =
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else onBackPressed()

    /** Draws every window (activity and dialogs) into a PNG the size of the top activity. */
    fun screenshot(file: File): File {
        val decor = top!!.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = wmg.javaClass.getMethod("getViewRootNames").invoke(wmg) as Array<String>
        val roots = names.map { wmg.javaClass.getMethod("getRootView", String::class.java).invoke(wmg, it) as View }
        for (view in listOf(decor) + roots.filter { it !== decor && it.isShown && it.context.let { c -> c === top || (c as? android.content.ContextWrapper)?.baseContext === top } }) {
            val at = IntArray(2).also(view::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun follow() {
        while (true) {
            val next = shadowOf(stack.lastOrNull()?.controller?.get() ?: break).nextStartedActivityForResult ?: break
            shadowOf(app).nextStartedActivity
            start(next.intent, next.requestCode)
        }
        for (entry in stack.toList()) {
            val activity = entry.controller.get()
            if (!activity.isFinishing) continue
            val wasTop = entry === stack.last()
            stack.remove(entry)
            if (wasTop) entry.controller.pause().stop()
            entry.controller.destroy()
            val caller = stack.lastOrNull() ?: continue
            if (wasTop) {
                caller.controller.restart()
                if (entry.requestCode >= 0) {
                    shadowOf(caller.controller.get()).receiveResult(entry.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                }
                caller.controller.resume()
            }
        }
    }

    private fun start(intent: Intent, requestCode: Int) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
            android.content.ComponentName(it.packageName, it.name)
        } ?: return println("== not started (no activity in this build resolves it; the host shows its own screen): $intent")
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        val running = stack.indexOfLast { it.controller.get().javaClass == cls }
        val launchMode = app.packageManager.getActivityInfo(component, 0).launchMode
        if (running >= 0 && launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
            // singleTask/singleTop: what lies above it finishes, then it gets the new intent.
            stack.drop(running + 1).forEach { it.controller.get().finish() }
            follow()
            stack[running].controller.newIntent(intent)
            return
        }
        val covered = stack.lastOrNull()
        covered?.controller?.pause()
        stack += Entry(Robolectric.buildActivity(cls, Intent(intent).setComponent(component)).setup(), intent, requestCode)
        covered?.controller?.stop()
    }
}
