/*
 * Lists the screen's intents: closing the real-name dialog, loading maps, submitting a name and ID
 * card, and starting a chosen map.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.core.base.IUiIntent

sealed class NewbieGuideMapIntent {

    data object CloseRealNameDialog : IUiIntent

    data object GetMapList : IUiIntent
    data class VerifyRealName(
        val name: String,
        val idCard: String,

        ) : IUiIntent

    data class StartGame(val mapMapping: NewbieGuideMapMapping) : IUiIntent
}
