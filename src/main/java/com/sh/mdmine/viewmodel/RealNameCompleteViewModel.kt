/*
 * Exposes the name and ID card read from SavedStateHandle under "name" and "idCard"; either value
 * is null if that key is absent.
 */
package com.sh.mdmine.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RealNameCompleteViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    val realName  = savedStateHandle.get<String>("name")
    val idCard  = savedStateHandle.get<String>("idCard")
}
