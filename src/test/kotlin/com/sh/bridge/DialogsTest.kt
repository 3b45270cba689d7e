/*
 * Drives the shared Compose dialogs under Robolectric and checks the callbacks they fire, plus two
 * flows that reach the backend: an update check whose dialog downloads and hands over an APK, and
 * a captcha failure whose solved ticket travels with the replayed request. Each test renders one
 * dialog through compose.setContent, taps nodes by their visible text, and records what happened
 * either in the shared got list or in an Events recorder awaited by event name. TestBackend
 * supplies the app's responses, set per test or left at the default from setUp, and sentTo reads
 * back the requests the app made.
 */
package com.sh.bridge

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.captcha.CaptchaDialog
import com.sh.bridge.captcha.CaptchaManager
import com.sh.bridge.consts.ReportReason
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.ui.dialog.AgreementDialog
import com.sh.bridge.ui.dialog.AppUpdateDialog
import com.sh.bridge.ui.dialog.CommonShareCallback
import com.sh.bridge.ui.dialog.CommonShareDialog
import com.sh.bridge.ui.dialog.MapDownloadProgressDialog
import com.sh.bridge.ui.dialog.RealNameDialog
import com.sh.bridge.ui.dialog.ReportDialog
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.bridge.viewmodel.AppIntent
import com.sh.bridge.viewmodel.AppViewModel
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.download.DownloadStatus
import com.sh.core.download.MultiDownloadManager
import com.sh.network.exception.CaptchaInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The shared prompts: agreement, report, real name, share, app update and the captcha. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {
    /**
     * Built here but registered as a rule only through the chain below, so that it runs inside the
     * outer rule.
     */
    private val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * RuleChain runs the outer rule's setup first, so whatever registerComposeHostActivity
     * prepares is in place before the compose rule launches its ComponentActivity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * Each callback appends a tag, so one equality check covers both which callbacks ran and their
     * order.
     */
    private val got = mutableListOf<String>()

    /**
     * A successful null body is the default answer, so requests a test does not care about still
     * complete.
     */
    @Before
    fun setUp() = TestBackend.answer(ok("null"))

    @Test
    fun agreementReportsAcceptAndDecline() {
        // Its links are not tapped here: the test fonts give CJK glyphs no width, so no offset can be hit.
        compose.setContent { AgreementDialog(rememberNavController(), { got += "jump" }, { got += "yes" }, { got += "no" }) }
        // Accept is tapped before decline, which is why the expected list is yes then no, and jump
        // never appears.
        compose.onNodeWithText("同意").performClick()
        compose.onNodeWithText("不同意并退出").performClick()
        assertEquals(listOf("yes", "no"), got)
    }

    @Test
    fun mapDownloadProgressCancelRunsTheCancelCallback() {
        compose.setContent {
            // The dialog is shown mid-download at 45 percent, the state in which a cancel button
            // is offered.
            MapDownloadProgressDialog(null, "Tower", 45f, DownloadStatus.DOWNLOADING,
                onCancelClick = { got += "cancel" }, onPause = { got += "pause" }, onDismiss = {})
        }
        compose.onNodeWithText("取消").performClick()
        assertEquals(listOf("cancel"), got)
    }

    @Test
    fun reportSubmitsOnlyAChosenReason() {
        // A typed list rather than got, because the callback hands over a ReportReason value.
        val reasons = mutableListOf<ReportReason>()
        compose.setContent { ReportDialog(userName = "小明", content = "加群领福利", onReport = { reasons += it }) }
        compose.onNodeWithText("加群领福利", substring = true).assertExists()
        // Submitting before any reason is picked must not call onReport, so the list is still
        // empty here.
        compose.onNodeWithText("提交反馈").performClick()
        assertEquals(emptyList<ReportReason>(), reasons)
        compose.onNodeWithText("垃圾广告").performClick()
        compose.onNodeWithText("提交反馈").performClick()
        assertEquals(listOf(ReportReason.Spam), reasons)
    }

    @Test
    fun realNameFormPassesWhatWasTyped() {
        compose.setContent { RealNameDialog({ name, id -> got += "$name/$id" }, { got += "exit" }, {}) }
        // The text fields carry no findable label, so they are taken in order from every node that
        // accepts text: index 0 gets the name and index 1 gets the ID number, and the callback
        // receives them joined as name/id.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("张三")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("110101200001011234")
        compose.onNodeWithText("实名登记").performClick()
        compose.onNodeWithText("暂不实名").performClick()
        assertEquals(listOf("张三/110101200001011234", "exit"), got)
    }

    @Test
    fun shareCopiesTheLinkAndWechatFailsWithoutAChannelStrategy() {
        val callback = object : CommonShareCallback {
            override fun onSuccess(sharePlatForm: SharePlatform) { got += "ok $sharePlatForm" }
            override fun onError(sharePlatForm: SharePlatform, message: String) { got += "error $sharePlatForm $message" }
        }
        // Compose state read inside key(round): bumping it makes key drop the first dialog and
        // compose a fresh one, so the second tap lands on a new instance.
        var round by mutableIntStateOf(0)
        compose.setContent {
            CompositionLocalProvider(LocalActivity provides compose.activity) {
                key(round) { CommonShareDialog(info = ShareInfo("塔防", "来玩", "https://share.example/m1", null), callback = callback, onDismiss = {}) }
            }
        }
        // Copying reports success as COPY and puts the share URL on the system clipboard, which
        // Robolectric keeps in memory so it can be read back.
        compose.onNodeWithText("复制链接").performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://share.example/m1", clipboard.primaryClip!!.getItemAt(0).text)
        // WeChat fails because LocalActivity supplies a plain ComponentActivity and no channel
        // strategy for WeChat is installed, so onError carries the channel message.
        round++
        compose.onNodeWithText("微信好友").performClick()
        assertEquals(listOf("ok COPY", "error WECHAT_FRIEND 当前渠道不支持微信分享"), got)
    }

    @Test
    fun serverUpdateDownloadsTheApkAfterTheMobileDataWarning() {
        // The download manager is started before the update dialog needs it to fetch the package.
        MultiDownloadManager.instance.init()
        val host = fileHost("apk".toByteArray())
        // The package path points at the local file host, whose file holds the three bytes of
        // "apk", matching packageSize 3.
        TestBackend.answer(ok("""{"hasUpdate":true,"version":"1.1.0","updateLog":"修复闪退","packagePath":"${host.url("/v110.apk")}","packageSize":3}"""))
        val vm = AppViewModel(CommonRepository())
        vm.dispatch(AppIntent.CheckAppUpdate)
        // The view model fetches asynchronously, so the test polls on the main looper until the
        // dialog flag is set before reading appUpdateData.
        waitMain("update") { vm.viewStates.showAppUpdateDialog == true }
        val update = vm.viewStates.appUpdateData!!
        val events = Events("install_apk")
        compose.setContent { AppUpdateDialog(update.version, update.updateLog, update.packagePath, update.packageSize, {}, {}) }
        compose.onNodeWithText("修复闪退").assertExists()
        compose.onNodeWithText("立即更新").performClick()
        // In the test environment the connection is not WiFi, so tapping update first shows the
        // mobile-data warning; only confirming it starts the download.
        compose.onNodeWithText("当前非WiFi环境", substring = true).assertExists()
        compose.onNodeWithText("确定").performClick()
        // The install_apk event carries the downloaded File, and its text must equal what the host
        // served.
        assertEquals("apk", (events.await("install_apk") as File).readText())
        host.shutdown()
    }

    @Test
    fun solvedCaptchaIsSentWithTheReplayedRequest() {
        val events = Events("Base.ShowCaptcha")
        var calls = 0
        // The first request fails with code 601 and a bridgeUrl, which the request path turns into
        // a ShowCaptcha event; every later request succeeds.
        TestBackend.answer { if (calls++ == 0) failed("601", data = """{"bridgeUrl":"http://localhost/captcha"}""") else ok("null") }
        // onComplete fires only once the replayed request finishes, so "ok" in got proves the
        // replay happened.
        RequestScopeHelper.request(block = { CommonRepository().checkUserLoginStatus() }) { onComplete = { got += "ok" } }
        val info = events.await("Base.ShowCaptcha") as CaptchaInfo
        compose.setContent { CaptchaDialog(captchaInfo = info, onRefresh = { CaptchaManager.reRequest() }, onDismiss = {}) }
        compose.waitForIdle()

        // Depth-first search of the view tree for the first WebView, because the captcha page sits
        // somewhere inside the dialog's window.
        fun android.view.View.web(): WebView? = this as? WebView
            ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).web() } }
        // The captcha dialog is a platform dialog, so Robolectric's latest-dialog shadow reaches
        // its window.
        val web = ShadowDialog.getLatestDialog().window!!.decorView.web()!!
        val bridge = shadowOf(web).getJavascriptInterface("jsBridge")
        // getData is called the way page script would call it; isAccessible lets reflection invoke
        // the method even when the bridge class is not public.
        bridge.javaClass.getMethod("getData", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"ret":"0","ticket":"t1"}""")
        waitMain("replayed") { got == listOf("ok") }
        // sentTo yields this path's requests in order: the first, failed call had no captcha
        // header, and the replay carries the ticket JSON exactly as the page passed it.
        assertEquals(null, sentTo("user/login/status").getHeader("RX-Captcha-info"))
        assertEquals("""{"ret":"0","ticket":"t1"}""", sentTo("user/login/status").getHeader("RX-Captcha-info"))
    }
}
