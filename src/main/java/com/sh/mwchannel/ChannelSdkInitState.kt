/*
 * Holds a one-way init flag that starts false and stays true for collectors once initSuccess is
 * called.
 */
package com.sh.mwchannel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object ChannelSdkInitState {
    private val _isInitSuccess = MutableStateFlow(false)
    fun isInitSuccess() = _isInitSuccess.asStateFlow()
    fun initSuccess() {
        _isInitSuccess.value = true
    }
}
