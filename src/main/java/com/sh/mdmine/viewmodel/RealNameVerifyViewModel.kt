/*
 * Sends a name and ID card to the repository for real-name verification when a Verify intent
 * arrives. On success it posts "Base.UserUpdate" with true, sets verifySuccess, and, unless
 * skipNavigation is set, closes this page and opens the completion route. Only a success handler
 * is set here, so viewStates changes only after verification succeeds.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RealNameVerifyViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    
    /**
     * verifySuccess starts false and is set to true only in the success handler below.
     */
    var viewStates by mutableStateOf(RealNameVerifyUiState())
        private set
    
    override fun handleUserIntent(intent: IUiIntent) {
        // The base handling runs first, then this class reacts to its own intent.
        super.handleUserIntent(intent)
        when (intent) {
            is RealNameVerifyIntent.Verify -> {
                request(
                    {
                        mineRepository.realNameVerify(intent.name, intent.idCard)
                    }
                ) {
                    setOnSuccess {
                        postEventValue("Base.UserUpdate", true)
                        viewStates = viewStates.copy(verifySuccess = true)
                        // skipNavigation defaults to false, so the page change happens unless the
                        // caller turns it off.
                        if (!intent.skipNavigation) {
                            closePage()
                            // The name and ID are masked through StringUtils before they go into
                            // the route path.
                            openPage(
                                "/mine/RealNameComplete/${StringUtils.desensitizationName(intent.name)}/${
                                    StringUtils.desensitizationId(
                                        intent.idCard
                                    )
                                }"
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
