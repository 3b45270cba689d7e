/*
 * Names the intents the mine screen can send; each nested object implements IUiIntent directly
 * rather than extending MineIntent.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class MineIntent {

    object GetUserInfo : IUiIntent


    object GetExpCardUseMessage : IUiIntent

    object GetNotifyCount : IUiIntent

    object GetDownloadingCount : IUiIntent

    object GetFollowGames : IUiIntent

    object GetMyMaps : IUiIntent

}
