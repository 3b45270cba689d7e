/*
 * Intents for the playing-games list: refresh, load more, reset refresh flag, update check.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

sealed class PlayingGameIntent {
    data object Refresh : IUiIntent
    data object LoadMore : IUiIntent
    data object ResetRefreshCompleteState : IUiIntent
    data object CheckMapUpdate : IUiIntent
}
