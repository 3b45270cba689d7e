/*
 * Drives the profile editor, avatar picker, invitation-code entry and backpack view models against
 * canned server answers installed with serve, and checks both what the screens show and which
 * requests reach the server. Each test first installs its answers, then builds the view model
 * directly with fresh repositories. Where a page exists, the test composes it. It then waits with
 * waitMain or shows until the expected text or request appears. Requests are checked through sent
 * and sentBodies, which serve clears each time a test installs its answers.
 */
package com.sh.mdmine.mine

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum
import com.sh.mdmine.ui.page.EditUserInfoPage
import com.sh.mdmine.ui.page.KnapsackPropListPage
import com.sh.mdmine.viewmodel.EditUserInfoIntent
import com.sh.mdmine.viewmodel.EditUserInfoViewModel
import com.sh.mdmine.viewmodel.EnterInvitationCodeIntent
import com.sh.mdmine.viewmodel.EnterInvitationCodeViewModel
import com.sh.mdmine.viewmodel.KnapsackPropListIntent
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel
import com.sh.mdmine.viewmodel.SelectHeadViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Editing the profile and avatar, the invitation code, and the backpack's props. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class ProfileAndKnapsackTest {
    private val compose = createComposeRule()

    /**
     * The host-activity registration is the outer rule, so it is set up before the compose rule
     * starts its activity and is removed only after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun editProfileLoadsTheUserAndSavesTheNewNickname() {
        // Answers are chosen by encoded path without the query; any other path gets an empty
        // object inside the envelope.
        serve { path, _ ->
            when (path) {
                "/user/info/mine" -> ok("""{"accountId":"10001","nickname":"Old Name","sex":1,"signature":"sig"}""")
                "/user/avatar" -> ok("""["a1.png","a2.png"]""")
                else -> ok("{}")
            }
        }
        val vm = EditUserInfoViewModel(MineRepository(), CommonRepository(), SavedStateHandle())
        // The SelectHead route is registered so that navigating to it lands on a placeholder text.
        compose.show("/mine/SelectHead/{headCover}") { EditUserInfoPage(it, vm) }
        compose.shows("Old Name")
        vm.dispatch(EditUserInfoIntent.Save("a2.png", "New Name", 1, "", "sig"))
        waitMain("saved") { sent.contains("POST /user/info/update") }
        // sent and sentBodies are appended together in the same answer call, so the same index
        // picks the update request's body.
        val body = sentBodies[sent.indexOf("POST /user/info/update")]
        assertTrue(body, body.contains("New Name"))

        // Built on its own with a1.png as the current head; the two entries of the /user/avatar
        // answer are what make avatars reach size 2.
        val heads = SelectHeadViewModel(MineRepository(), SavedStateHandle(mapOf("headCover" to "a1.png")))
        waitMain("avatars") { heads.viewStates.avatars?.size == 2 }
    }

    @Test
    fun invitationCodeKeepsLettersAndDigitsAndIsSent() {
        serve { _, _ -> ok("{}") }
        val vm = EnterInvitationCodeViewModel(MineRepository(), SavedStateHandle())
        vm.dispatch(EnterInvitationCodeIntent.UpdateInputCode(TextFieldValue("ab-12 cd!")))
        // ab-12 cd! loses its hyphen, space and exclamation mark, leaving ab12cd.
        waitMain("filtered") { vm.viewStates.inputCode.text == "ab12cd" }
        vm.dispatch(EnterInvitationCodeIntent.Confirm)
        waitMain("accepted") { sent.contains("POST /partner/invite/accept") }
        assertTrue(sentBodies.last(), sentBodies.last().contains("ab12cd"))
    }

    @Test
    fun knapsackListsTheCategorysPropsAndWearsOne() {
        serve { path, _ ->
            when (path) {
                "/backpack/sub-category/list" -> ok("""[{"id":"c1","name":"头像框","defaultRenderStyle":"1"}]""")
                "/backpack/list" -> ok("""[{"id":"p1","propId":"p1","name":"Gold Frame","wearable":true,"worn":false,"stockUnit":"1","isForever":true}]""")
                else -> ok("{}")
            }
        }
        val vm = KnapsackPropListViewModel(KnapsackCategoryEnum.PLATFORM, MineRepository(), SavedStateHandle())
        compose.show { KnapsackPropListPage(it, KnapsackCategoryEnum.PLATFORM, vm) }
        compose.shows("Gold Frame")
        // The list is fetched with the category in the query; PLATFORM is expected to go out as
        // category=1.
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /backpack/list?category=1") })
        vm.dispatch(KnapsackPropListIntent.Wear("p1", true))
        waitMain("worn") { sent.any { it.startsWith("PUT /backpack/wear") } }
        // Wearing p1 also makes it the selected prop in the view state.
        assertEquals("p1", vm.viewStates.selectedProd?.id)
    }
}
