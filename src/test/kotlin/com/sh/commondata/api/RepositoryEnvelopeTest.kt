/*
 * Each test sets the backend's reply with TestBackend.answer, runs one repository call, then takes
 * the recorded request to check its method, path and headers, and inspects the wrapped result.
 * answer drops leftover requests, so taken() returns this call's request. The cases are a success
 * envelope, cursor paging, a non-zero code, two guard codes and the captcha header.
 */
package com.sh.commondata.api

import android.app.Application
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.community.CommunityRepository
import com.sh.commondata.api.community.bean.ReplyCommentInfo
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.network.entity.ApiErrorResponse
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiSuccessResponse
import com.sh.network.exception.CaptchaException
import com.sh.network.exception.UnderAgeException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Repositories against a MockWebServer: what each call sends, and how the envelope comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryEnvelopeTest {

    @Test
    fun walletCoinInfoQueryAndEnvelope() {
        TestBackend.answer("""{"code":"0","message":"ok","timestamp":5,"data":{"rxCoinBalance":3,"coin":40,"points":7,"mapScore":12}}""")
        // runBlocking runs the suspend call to completion, so the request is recorded before
        // taken() looks for it.
        val res = runBlocking { CommonRepository().getWalletCoinInfo("m1") }
        val req = TestBackend.taken()

        assertEquals("GET", req.method)
        assertEquals("/wallet/coin/info?mapId=m1", req.path)
        assertTrue(res is ApiSuccessResponse)
        // The four data fields are read in order from the JSON, and the envelope's timestamp is
        // kept as a Long.
        assertEquals(listOf(3, 40, 7, 12), res.data!!.let { listOf(it.rxCoinBalance, it.coin, it.points, it.mapScore) })
        assertEquals(5L, res.timestamp)
    }

    @Test
    fun emptyCursorIsLeftOutAndPageIsParsed() {
        TestBackend.answer("""{"code":"0","data":{"hasNext":true,"nextFlag":"f2","records":[
            {"id":"r1","contentType":"1","imgText":{"img":"a.png","sourceUserNickname":"n","text":"t"},
             "targetCommand":{"type":"openPage"}}]}}""")
        val page = runBlocking { CommunityRepository().getReplyComments(null) }.data!!
        // A null cursor adds no nextFlag; only the page size of 20 is sent.
        assertEquals("/comment/replied?size=20", TestBackend.taken().path)
        val item = page.records!!.single()
        assertEquals(ReplyCommentInfo.ContentType.IMG_TEXT.type, item.contentType)
        assertEquals("openPage", item.targetCommand?.type)
        assertEquals("f2", page.nextFlag)

        // An empty-string cursor is dropped in the same way; only the path of this call is
        // checked.
        runBlocking { MineRepository().getNotifyLikeMe("") }
        assertEquals("/like/remind/like-me?size=20", TestBackend.taken().path)
    }

    @Test
    fun deleteSendsIdInPathAndServerCodeIsFailed() {
        TestBackend.answer("""{"code":"40400","message":"内容不存在"}""")
        val res = runBlocking { MineRepository().deleteLikedMeMessage("a1") }
        val req = TestBackend.taken()

        assertEquals("DELETE", req.method)
        assertEquals("/like/remind/like-me/a1", req.path)
        // A non-zero code with a message becomes an ApiFailedResponse carrying both.
        assertEquals(ApiFailedResponse<Any>("40400", "内容不存在"), res)
    }

    @Test
    fun guardCodesBecomeNetworkExceptions() {
        TestBackend.answer("""{"code":"10201","message":"未成年"}""")
        val underAge = runBlocking { MineRepository().getKnapsackSubCategory("2", "i1") }
        assertEquals("/backpack/sub-category/list?category=2&issuerId=i1", TestBackend.taken().path)
        // Code 10201 turns into an UnderAgeException wrapped in an ApiErrorResponse, not a failed
        // response.
        assertTrue((underAge as ApiErrorResponse).throwable is UnderAgeException)

        TestBackend.answer("""{"code":"601","data":{"bridgeUrl":"http://localhost/c"}}""")
        // Without a mapId the query string is left off; code 601 yields a CaptchaException
        // carrying the data's bridgeUrl.
        val captcha = runBlocking { CommonRepository().getWalletCoinInfo() }
        assertEquals("/wallet/coin/info", TestBackend.taken().path)
        assertEquals("http://localhost/c", ((captcha as ApiErrorResponse).throwable as CaptchaException).captchaInfo.bridgeUrl)
    }

    @Test
    fun captchaInfoIsSentUntilServerReportsPass() {
        TestBackend.answer("""{"code":"0","captchaPass":true,"data":{}}""")
        // Must follow answer, which gives SPreference its context; the delegate reads and writes
        // the stored captcha info.
        var captcha by SPreference(CommonSPKeys.CAPTCHA_INFO.key, "")
        captcha = "ticket-1"

        runBlocking { CommonRepository().getWalletCoinInfo() }
        assertEquals("ticket-1", TestBackend.taken().getHeader("RX-Captcha-info"))
        // captchaPass true in the envelope clears the stored info, so the next request sends no
        // header.
        assertEquals("", captcha)

        runBlocking { CommonRepository().getWalletCoinInfo() }
        assertNull(TestBackend.taken().getHeader("RX-Captcha-info"))
    }
}
