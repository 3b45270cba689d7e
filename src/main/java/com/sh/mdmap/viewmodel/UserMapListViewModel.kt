/*
 * Exposes a paged list of one user's maps, the user given by the userId passed to the assisted
 * factory. Each page is requested from MapRepository on first access to the flow and cached in
 * viewModelScope so collectors share loaded pages.
 */
package com.sh.mdmap.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.map.MapRepository
import com.sh.commondata.api.map.bean.UserMap
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = UserMapListViewModel.UserMapListViewModelFactory::class)
class UserMapListViewModel @AssistedInject constructor(
    @Assisted userId: String,
    private val mapRepository: MapRepository
) : ShBaseViewModel(){

    @AssistedFactory
    interface UserMapListViewModelFactory {
        fun create(
            @Assisted userId: String
        ): UserMapListViewModel
    }

    /**
     * userId is a plain constructor parameter captured by this lambda, not a stored property.
     */
    val pageState: Flow<PagingData<UserMap>> by lazy {
        simplePager {  page ->
            mapRepository.getUserMapList(userId,page)
        }.cachedIn(viewModelScope)
    }
}
