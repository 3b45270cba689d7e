/*
 * Exposes the followed-game list as a paged stream, loading each page from the common repository
 * with the next flag of the page before.
 */
package com.sh.mdmap.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePagerNextFlag
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.FollowGame
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class FollowGameViewModel @Inject constructor(
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {
    /**
     * Built lazily on first access and cached in the view model scope, so later collectors reuse
     * loaded pages instead of restarting paging.
     */
    val pageState: Flow<PagingData<FollowGame>> by lazy {
        simplePagerNextFlag { nextFlag ->
            commonRepository.getFollowMaps(nextFlag)
        }.cachedIn(viewModelScope)
    }
}
