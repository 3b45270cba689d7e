/*
 * Groups two argument-free IUiIntent objects for community screens.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommunityIntent {

    data object ChangePublishDialogStatus: IUiIntent
    data object ResetFirstShow : IUiIntent
}
