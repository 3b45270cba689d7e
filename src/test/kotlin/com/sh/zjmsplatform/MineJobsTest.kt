/*
 * Checks the Mine tab's account pages in portrait and, in a second class, in landscape. confirms
 * types one set of input that a page must refuse, clicks, and requires that no request goes out;
 * it then types valid input and requires the request. In the landscape class, every test's answers
 * include a screen setting with landscape true.
 */
package com.sh.zjmsplatform

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Mine tab's account pages in the real app: each confirm button sends valid input only. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class MineJobsTest : AppJobsTest() {
    /** Clicks [button]: with the page's harmless mistake typed nothing goes to [request]; with [valid] typed it does. */
    private fun confirms(button: String, request: String, mistake: List<String>, valid: List<String>) {
        // forEachIndexed passes each string's index as the field index, so the first string goes
        // into field 0, the second into field 1, and so on.
        mistake.forEachIndexed(jobs::type)
        app.click(button)
        // settle runs for the whole second and returns false if no matching request appeared, so
        // the assertion holds only if nothing was sent.
        assertFalse(jobs.sent.toString(), jobs.sentTo(request, ms = 1000))
        valid.forEachIndexed(jobs::type)
        app.click(button)
        // The fields are replaced rather than appended to, so the valid strings overwrite the
        // mistake completely.
        assertTrue(jobs.sent.toString(), jobs.sentTo(request))
    }

    @Test
    fun smsVerificationChecksATypedCode() {
        jobs.startToMainPage()
        jobs.open("/mine/SafeVerify/2/13800000000", "安全验证")
        // The mistake here is an empty code; 123456 is then expected in the request's query.
        confirms("下一步", "GET user/code/check", listOf(""), listOf("123456"))
        assertTrue(jobs.sentTo("GET user/code/check", "code=123456"))
    }

    @Test
    fun resetPasswordSendsOnlyTwoValidEqualPasswords() {
        jobs.startToMainPage()
        jobs.open("/mine/resetPassword/13800000000", "确认")
        // The mistake is a pair of matching seven-character passwords; the valid pair has eight
        // characters.
        confirms("确认", "PUT user/setpwd", listOf("abc1234", "abc1234"), listOf("abc12345", "abc12345"))
    }

    @Test
    fun bindPhoneSendsAnElevenDigitPhoneWithItsCode() {
        jobs.startToMainPage()
        jobs.open("/mine/BindPhone/false", "绑定")
        // The mistake is a ten-digit phone number with a code; the valid input is eleven digits.
        confirms("绑定", "POST user/bindMobile", listOf("1380000000", "1234"), listOf("13800000000", "1234"))
        assertTrue(jobs.sentTo("POST user/bindMobile", "13800000000"))
    }

    @Test
    fun realNameSendsANameWithAFullIdCard() {
        jobs.startToMainPage()
        jobs.open("/mine/RealNameVerify", "提交")
        // The mistake is two empty fields; the valid ID has 18 characters and must reach the
        // query.
        confirms("提交", "PUT user/verify/real", listOf("", ""), listOf("张三", "110101199001011234"))
        assertTrue(jobs.sentTo("PUT user/verify/real", "idCard=110101199001011234"))
    }
}

/** The Mine pages in landscape (the channel's screen setting answers landscape). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class LandscapeMineJobsTest : AppJobsTest() {
    /**
     * This adds the landscape answer before the test's own pairs, so a later pair for the same key
     * would answer instead.
     */
    private fun start(vararg data: Pair<String, String>) =
        jobs.startToMainPage("channel/screen/setting" to """{"landscape":true}""", *data)

    @Test
    fun taskPageShowsTheSignInPanelAndTheServersTasks() {
        start(
            "task/sign/info" to """[{"isTodaySign":true,"rewards":[{"name":"金币","count":10}]}]""",
            "task/type" to """{"taskTypes":[{"code":"daily","desc":"日常"}]}""",
            "task/list" to """[{"groupName":"每日任务","tasks":[{"id":"t1","name":"Play one game","status":1,"rewards":[]}]}]"""
        )
        // The page is ready once '日领大奖' shows, and the sign info request must have gone out.
        jobs.open("/mine/H_Task", "日领大奖")
        assertTrue(jobs.sentTo("GET task/sign/info"))
        app.click("平台任务")
        assertTrue(app.texts().toString(), app.settle { app.shows("Play one game") })
    }

    @Test
    fun relationPageOpensTheFriendRequestsAndAgreesToOne() {
        start(
            "friend/apply/pending-count" to "1",
            "friend/apply/list" to """{"records":[{"applyId":"a1","nickname":"Bob","accountId":30003,"status":0}],"hasNext":false}"""
        )
        // The button text includes the count, 1, taken from the pending-count answer.
        jobs.open("/mine/H_Relation", "好友申请 1")
        app.click("好友申请 1")
        assertTrue(app.texts().toString(), app.settle { app.shows("Bob") })
        // Ignore and agree are the request's buttons beside its name, agree the last.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Bob")), useUnmergedTree = true).onLast().performClick()
        assertTrue(jobs.sent.toString(), jobs.sentTo("POST friend/apply/a1/agree"))
    }
}
