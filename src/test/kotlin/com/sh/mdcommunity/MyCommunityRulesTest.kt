/*
 * Checks the pin rules of MyCommunityViewModel without composing any page, by calling its methods
 * directly and reading viewStates. mine answers /community/my with a chosen number of pinned and
 * unpinned records and waits until they load. The tests then pin, unpin or reorder, and run the
 * main looper with idleMain before reading the result. Toasts are caught with toasts(), and saved
 * orders are read from the /community/top request.
 */
package com.sh.mdcommunity

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.sh.commondata.TestBackend
import com.sh.commondata.api.community.CommunityRepository
import com.sh.mdcommunity.viewmodel.MyCommunityIntent
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pinning my communities: at most ten, pinned ones sit above the divider, the order is saved on leaving edit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyCommunityRulesTest {
    private fun mine(pinned: Int, other: Int): MyCommunityViewModel {
        // Pinned records come first as p1 to pN, then unpinned ones as o1 to oN. The view model is
        // expected to list a divider entry with ID -1 between them.
        val records = (1..pinned).map { """{"communityId":"p$it","name":"P$it","isTop":true}""" } +
            (1..other).map { """{"communityId":"o$it","name":"O$it","isTop":false}""" }
        TestBackend.answer { request -> if (request.path!!.startsWith("/community/my")) page(*records.toTypedArray()) else ok("null") }
        return MyCommunityViewModel(CommunityRepository(), SavedStateHandle()).also { vm -> waitMain { vm.viewStates.myCommunities.isNotEmpty() } }
    }

    private fun MyCommunityViewModel.ids() = viewStates.myCommunities.map { it.communityId }

    @Test
    fun pinningKeepsPinnedAboveTheDividerAndAtMostTen() {
        val full = mine(10, 1)
        val shown = toasts()
        // With ten pinned, index 10 is the divider and index 11 is o1. Pinning o1 must show the
        // limit toast and keep topCount at 10.
        full.topCommunity(full.viewStates.myCommunities[11], 11)
        idleMain()
        assertEquals(listOf("最多可置顶10个社区"), shown)
        assertEquals(10, full.viewStates.topCount)

        val vm = mine(1, 2)
        assertEquals(listOf("p1", "-1", "o1", "o2"), vm.ids())
        // In p1, -1, o1, o2, index 3 is o2. Pinning it must move it to the end of the pinned
        // block, just above the divider.
        vm.topCommunity(vm.viewStates.myCommunities[3], 3)
        idleMain()
        assertEquals(listOf("p1", "o2", "-1", "o1"), vm.ids())
        // Unpinning p1 at index 0 must move it to the top of the unpinned block, just below the
        // divider, leaving one pinned.
        vm.untopCommunity(vm.viewStates.myCommunities[0], 0)
        idleMain()
        assertEquals(listOf("o2", "-1", "p1", "o1"), vm.ids())
        assertEquals(1, vm.viewStates.topCount)
    }

    @Test
    fun leavingEditSavesThePinnedOrder() {
        val vm = mine(2, 0)
        // The first ChangeManagerStatus enters edit mode, the move swaps the two pinned
        // communities, and the second leaves edit mode. Leaving must send the new order to
        // /community/top.
        vm.dispatch(MyCommunityIntent.ChangeManagerStatus)
        vm.dispatch(MyCommunityIntent.ChangePosition(1, 0))
        vm.dispatch(MyCommunityIntent.ChangeManagerStatus)
        idleMain()
        assertEquals("""{"communityList":["p2","p1"]}""", takenPath("/community/top").body.readUtf8())
    }
}
