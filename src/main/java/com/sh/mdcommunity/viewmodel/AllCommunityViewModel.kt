/*
 * Drives an all-communities list screen by handling intents in handleUserIntent and keeping
 * everything the UI reads in one Compose-observable AllCommunityUiState. Construction dispatches
 * InitDataIntent, which loads the community types and the first page. Search and type selection
 * store their filter in the state and reload from page 1, while LoadMore reuses the stored filters
 * for the next page. Following a community calls the repository, then swaps in the changed item
 * and posts a bus event.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.postEventValue
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AllCommunityViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
):ShBaseViewModel(){


     /**
      * Read once at construction from the saved state key "isSelect"; false when that key is
      * absent.
      */
     var isSelect = savedStateHandle.get<Boolean>("isSelect")?:false



     /**
      * Each change assigns a new copy so Compose sees a new value; only this class can assign it.
      */
     var viewStates by mutableStateOf(AllCommunityUiState())
         private set


    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent){
            is InitDataIntent ->{
                getCommunityTypes()
                // First page, with no search key and no type filter.
                getAllCommunities(true,null,null,1)
            }
            is AllCommunityIntent.ChangeManagerStatus ->{
                viewStates = viewStates.copy(
                    isEdit = !viewStates.isEdit
                )
            }

            is AllCommunityIntent.FollowCommunity ->{
                followCommunity(intent.id,intent.attention)
            }
            is AllCommunityIntent.ChangeSearchStatus ->{
                viewStates = viewStates.copy(
                    isSearchStatus = !viewStates.isSearchStatus
                )
            }
            is AllCommunityIntent.SearchCommunities ->{
                // The key is kept in the state so later SelectType and LoadMore requests reuse it.
                viewStates = viewStates.copy(searchKey = intent.searchKey)
                getAllCommunities(true,intent.searchKey,viewStates.selectType,1)
            }

            is AllCommunityIntent.SelectType ->{
                // Maps the display name back to its code; with no matching desc, or no types
                // loaded yet, selectType becomes null and that null is sent as the type on reload.
                viewStates = viewStates.copy(
                    selectType = viewStates.communityTypes?.find { type ->
                        type.desc == intent.typeName
                    }?.code
                )

                getAllCommunities(true,viewStates.searchKey,viewStates.selectType,1)
            }

            is AllCommunityIntent.LoadMore ->{
                // page advances only in the load's success callback, so after page 2 succeeded
                // this asks for 3, while a failed load leaves page unchanged and the same page is
                // requested again.
                getAllCommunities(false,viewStates.searchKey,viewStates.selectType,viewStates.page + 1)
            }

            else -> {}
        }
    }


    private fun getCommunityTypes(){
        request({
            communityRepository.getCommunityType()
        }){
            onSuccess = { data ->
                viewStates = viewStates.copy(
                    communityTypes = data
                )
            }
        }
    }

    private fun followCommunity(id : String,attention : Boolean){
        request({
            communityRepository.followCommunity(id,attention)
        }){
            // Rebuilds the list so that only entries whose communityId equals id carry the new
            // attention, then sets followChanged and posts community_follow_changed with true.
            onSuccess = {
                val tempInfos = mutableListOf<CommunityInfo>()
                viewStates.allCommunities?.forEach { community ->
                    if (community.communityId == id){
                        tempInfos.add(community.copy(
                            attention = attention
                        ))
                    } else {
                        tempInfos.add(community)
                    }
                }
                viewStates = viewStates.copy(
                    allCommunities = tempInfos,
                    followChanged = true
                )
                postEventValue("community_follow_changed",true)
            }
        }
    }




    // Loads one page of communities; a refresh replaces the current list instead of appending to it
    private fun getAllCommunities(isRefresh : Boolean ,searchKey : String?,type : String?,page : Int){
        request({
            // Pages hold 20 items; type and searchKey are passed through as given, null included.
            communityRepository.getAllCommunities(page,20,type,searchKey)
        }) {
            // On refresh the current items are dropped before the new records are added, so a
            // search after pages 1 to 3 leaves only page 1; a null response adds nothing and sets
            // hasNext to false.
            onSuccess = { data ->
                val tempList = viewStates.allCommunities.toMutableList()
                if (isRefresh) { tempList?.clear() }
                tempList?.addAll(data?.records?.toList() ?: emptyList())
                viewStates = viewStates.copy(
                    allCommunities = tempList,
                    page = page,
                    hasNext = data?.hasNext ?: false
                )
            }
            // Clears isLoading when the request completes; only refreshes also set
            // refreshComplete, which next-page loads leave as it was.
            onComplete = {
                viewStates = if (isRefresh){
                    viewStates.copy(
                        isLoading = false,
                        refreshComplete = true
                    )
                } else {
                    viewStates.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

}
