/*
 * Declares the user intents for toggling the update-description dialog and setting initial video
 * playback.
 */
package com.sh.mdauthorcenter.viewmodel

import com.sh.core.base.IUiIntent

sealed class AuthorCenterMapBasicInfoUiIntent {

    data object SwitchUpdateDescDialogStatus: IUiIntent

    data class ChangeVideoInitPlay(val videoInitPlay: Boolean): IUiIntent

}
