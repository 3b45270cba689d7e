/*
 * Sets up third-party login and share the way app start does, then checks each result path. Logins
 * are recorded in logins through ThirdLoginManager.callback, and share outcomes are recorded in
 * shares. WeChat answers are replayed by building the intent the WeChat SDK sends and launching
 * WXEntryActivity with it. With neither platform app present, QQ and sharing only reach their
 * fallback results.
 */
package com.sh.mwthird

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.sh.bridge.consts.ThirdPlatform
import com.sh.bridge.manager.third.ThirdLoginListener
import com.sh.bridge.manager.third.ThirdLoginManager
import com.sh.bridge.share.manager.ShareListener
import com.sh.bridge.share.manager.ShareManager
import com.sh.bridge.share.strategy.ThirdShareStrategyRegistry
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.mwthird.init.MwThirdInitializer
import com.sh.mwthird.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Third-party login and share as the app registers them at start (MwThirdInitializer). Neither QQ
 * nor WeChat is installed here; WeChat's answers come back the way the WeChat app sends them, as
 * an intent to WXEntryActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThirdPartyTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val logins = mutableListOf<Pair<ThirdPlatform, String>>()
    private val shares = mutableListOf<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        GlobalApp.init(app)
        SPreference.setContext(app)
        // Registers the platforms and the share strategy before any test uses ThirdLoginManager or
        // ThirdShareStrategyRegistry.
        MwThirdInitializer().create(app)
        // Each successful login appends its platform and token.
        ThirdLoginManager.callback = ThirdLoginListener { platform, token -> logins += platform to token }
        // A plain started activity for the calls that need one.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Shared error callback that records the code and message as one string.
     */
    private val shareError = { code: Int, msg: String -> shares += "error $code $msg" }

    /** The intent the WeChat app sends back with [resp]. */
    private fun wechatAnswer(resp: BaseResp): Intent {
        val bundle = Bundle().apply {
            // The response is written into the bundle, with a token key added beside it.
            resp.toBundle(this)
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        // send starts an activity aimed at WXEntryActivity. Robolectric records that intent
        // instead of launching it, and nextStartedActivity hands it back.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=test"
            this.bundle = bundle
        })
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun wechatAuthCodeReachesTheLoginCallback() {
        val answer = wechatAnswer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" })

        // Launching the entry activity with the intent is what delivers the answer.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup().get()

        assertEquals(listOf(ThirdPlatform.WECHAT to "wx-code-1"), logins)
        // The entry activity is expected to finish once it has handled the answer.
        assertTrue(entry.isFinishing)
    }

    @Test
    fun qqLoginWithoutQqAndACancelledWechatAuthGiveNoLogin() {
        ThirdLoginManager.login(activity, ThirdPlatform.QQ)
        // A cancelled result with no data is fed to the manager, as if returning from QQ.
        ThirdLoginManager.onActivityResult(11101, Activity.RESULT_CANCELED, null)
        val answer = wechatAnswer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()

        assertTrue(logins.isEmpty())
    }

    @Test
    fun sharingReportsThatNeitherAppIsInstalled() {
        val share = ThirdShareStrategyRegistry.strategy
        // Each share call gets shareError as its error callback, and the other callbacks are null.
        share.shareWechatFriend("Map", "Play", "https://example.org/m", "", null, shareError, null)
        share.shareWechatCircle("Map", "Play", "https://example.org/m", "", null, shareError, null)
        share.shareQQ(activity, "Map", "Play", "https://example.org/m", "", null, shareError, null)
        share.shareQZone(activity, "Map", "Play", "https://example.org/m", null, null, shareError, null)

        // Each platform reports code -1 and its own message, in call order.
        assertEquals(
            listOf("error -1 未安装微信", "error -1 未安装微信", "error -1 未安装QQ或者QQ版本过低", "error -1 未安装QQ空间或者QQ空间版本过低"),
            shares
        )
    }

    @Test
    fun wechatShareAnswersReachTheShareListener() {
        ShareManager.callback = object : ShareListener {
            override fun onSuccess() { shares += "success" }
            override fun onError(code: Int, msg: String) { shareError(code, msg) }
            override fun onCancel() { shares += "cancel" }
        }
        // One answer per code, each through a fresh entry activity. errStr shows up only in the
        // failure, as error -3.
        for (code in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED)) {
            val answer = wechatAnswer(SendMessageToWX.Resp().apply { errCode = code; errStr = "sent failed" })
            Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        }

        assertEquals(listOf("success", "cancel", "error -3 sent failed"), shares)
    }
}
