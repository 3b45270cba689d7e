/*
 * Groups map basic-info intents. Each implements IUiIntent instead of extending this sealed class.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

sealed class MapBasicInfoUiIntent {
    data class ChangeVideoInitPlay(val videoInitPlay: Boolean) : IUiIntent
    data object SwitchUpdateDescDialogStatus : IUiIntent
    data object GetTaskRed : IUiIntent
}
