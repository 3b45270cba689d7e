/*
 * Backs the comment-message list: reply pages from MineRepository, cached in the ViewModel scope,
 * reach Compose through viewStates.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePagerNextFlag
import com.sh.commondata.api.mine.MineRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class CommentMessageListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
):ShBaseViewModel() {


    /**
     * Built on first read during viewStates setup; cachedIn shares loaded pages when the flow is
     * collected again.
     */
    private val pager by lazy {
        // nextFlag goes straight to getNotifyReplyMe.
        simplePagerNextFlag { nextFlag ->
            mineRepository.getNotifyReplyMe(nextFlag)
        }.cachedIn(viewModelScope)
    }


    /**
     * Compose observes this state, so replacing it triggers recomposition.
     */
    var viewStates by mutableStateOf(
        CommentMessageListUiState(pager)
    )
}
