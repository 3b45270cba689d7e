/*
 * Hilt-injected view model holding a repository and exposing a user id read once, at construction,
 * from the saved-state entry "id", null when absent.
 */
package com.sh.mdmine.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserFocusViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    val userId: String? = savedStateHandle["id"]

}
