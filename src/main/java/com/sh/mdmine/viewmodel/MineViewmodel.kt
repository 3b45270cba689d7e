/*
 * Keeps the profile screen's data in one Compose-observable MineUiState and replaces it with a
 * copy whenever a source reports. An InitDataIntent fans out into six MineIntent dispatches. Four
 * of them call the repositories through request and write the result in their setOnSuccess
 * callback. The downloading-count intent and the init block instead collect storage and cache
 * flows for as long as viewModelScope lives. Each writer copies the current state and changes only
 * its own fields, so the results can arrive in any order.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.CoinInfo
import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent

import javax.inject.Inject

import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MineViewmodel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mineRepository: MineRepository
) : ShBaseViewModel() {

    /**
     * The setter is private, so only this ViewModel replaces the state, and each assignment lets
     * Compose readers pick up the new value.
     */
    var viewStates:MineUiState by mutableStateOf(MineUiState())
        private set

    init {
        viewModelScope.launch {
            // This collection keeps running for the life of viewModelScope, so every later
            // teenage-mode change is copied into the state.
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(
                    teenageMode = it
                )
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent){
            is InitDataIntent ->{
                dispatch(MineIntent.GetUserInfo)
                dispatch(MineIntent.GetFollowGames)
                dispatch(MineIntent.GetMyMaps)
                dispatch(MineIntent.GetDownloadingCount)
                dispatch(MineIntent.GetNotifyCount)
                dispatch(MineIntent.GetExpCardUseMessage)
            }
            MineIntent.GetUserInfo ->{
                request({
                    commonRepository.getUserInfo()
                },){
                    // A null user falls back to defaults: empty strings, zero counts, false flags,
                    // and a level text of "Lv.0". The coin cache is updated before the screen
                    // state, with the same zero fallbacks.
                    setOnSuccess { it ->
                        CacheUserUtils.updateCacheUser(it)
                        AccountCoinCache.update(
                            CoinInfo().apply {
                                coin = it?.coin ?: 0
                                points = it?.points ?: 0
                                rxCoinBalance = it?.rxCoinBalance ?: 0
                            }
                        )
                        viewStates = viewStates.copy(
                            uid = it?.accountId ?: "",
                            nickname = it?.nickname ?: "",
                            coverImage = FileUrlUtil.joinUrl(it?.coverImage),
                            coverImageBorder = it?.coverImageBorder,
                            member = it?.member ?: false,
                            level = "Lv.${it?.level ?: 0}",
                            followCount = it?.starCount ?: 0,
                            fansCount = it?.fansCount ?: 0,
                            rxCoin = it?.rxCoinBalance ?: 0,
                            coin = it?.coin ?: 0,
                            points = it?.points ?: 0,
                            isSign = it?.isSignIn ?: false,
                            beginnerMapFinished = it?.beginnerMapFinished ?: false,
                            isShowAuthorCenter = it?.isShowAuthorCenter ?: false
                        )
                    }
                }
            }
            MineIntent.GetMyMaps ->{
                request({
                    commonRepository.getMyMaps(1,10)
                },){
                    setOnSuccessWithTimestamp { it, timestamp ->
                        val records = it?.records?.toMutableList() ?: mutableListOf()
                        // Every record gets the same timestamp, the one delivered with this
                        // response, as its serviceTime.
                        records.forEachIndexed { index, myMapInfo ->
                            records[index] = myMapInfo.copy(
                                serviceTime = timestamp
                            )
                        }
                        viewStates = viewStates.copy(
                            maps =  checkUpdate(records)
                        )
                    }
                }
            }
            MineIntent.GetDownloadingCount ->{
                viewModelScope.launch {
                    // downloadCount is the total number of download tasks, while hasDownloading
                    // below only tracks whether the in-progress count is above zero.
                    ZjmsMapStorageProvider.queryAllDownloadTaskCount().collect{
                        viewStates = viewStates.copy(
                            downloadCount = it
                        )
                    }
                }
                viewModelScope.launch {
                    ZjmsMapStorageProvider.queryDownloadingCount().collect{
                        // For example, an in-progress count of 0 gives false, and a count of 3
                        // gives true.
                        viewStates = viewStates.copy(
                            hasDownloading = it > 0
                        )
                    }
                }
            }
            MineIntent.GetNotifyCount ->{
                request({
                    commonRepository.getNotifyCount()
                }){
                    // notifyInfo takes the response as it is, including null.
                    setOnSuccess {
                        viewStates = viewStates.copy(
                            notifyInfo = it
                        )
                    }
                }
            }
            MineIntent.GetFollowGames ->{
                request({
                    commonRepository.getFollowMaps(null,10)
                },){
                    setOnSuccess {
                        // A null response or null records clears the list to empty rather than
                        // keeping the previous games.
                        viewStates = viewStates.copy(
                            followGames = it?.records ?: emptyList()
                        )
                    }
                }
            }
            MineIntent.GetExpCardUseMessage ->{
                request({
                    mineRepository.getUseExpCardInfo()
                }){
                    setOnSuccess {
                        // expCardUseMessage becomes null when either the response or its info is
                        // null.
                        viewStates = viewStates.copy(
                            expCardUseMessage = it?.info
                        )
                    }
                }
            }
        }
    }

    /**
     * 检查普通图谱是否需要更新
     */
    private fun checkUpdate(records:MutableList<MyMapInfo>):MutableList<MyMapInfo>{
        // Each entry is replaced in place with a copy whose updateMap flag is recomputed, so an
        // earlier value of the flag never carries over.
        records.forEachIndexed { index, mapData ->
            val zjmsMap = ZjmsMapStorageProvider.getZjmsMap(mapData.mapId ?: "")
            if(zjmsMap != null){
                // For example, a stored version of 3 with a versionNum of 4 gives true, and 4
                // against 4 gives false.
                if(zjmsMap.version != mapData.versionNum){
                    records[index] = mapData.copy(
                        updateMap = true
                    )
                }else{
                    records[index] = mapData.copy(
                        updateMap = false
                    )
                }
            }else{
                // A map with no local copy is never flagged for update.
                records[index] = mapData.copy(
                    updateMap = false
                )
            }
        }
        // The same list instance that was passed in is returned after being changed in place.
        return records
    }
}
