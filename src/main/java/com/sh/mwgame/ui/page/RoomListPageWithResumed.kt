/*
 * When invoked, this callback launches a coroutine in the supplied scope that refreshes the paged
 * room list and logs the resume.
 */
package com.sh.mwgame.ui.page

import android.util.Log

import androidx.paging.compose.LazyPagingItems

import com.sh.commondata.api.common.bean.RoomInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RoomListPageWithResumed(private val scope: CoroutineScope, private val items: LazyPagingItems<RoomInfo>) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, because the refresh runs inside the launched coroutine.
        scope.launch {
            items.refresh()
            Log.d("TAG", "onResume")
        }
    }
}
