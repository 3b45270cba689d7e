/*
 * Intents for continuing the game download and closing the mobile-data hint dialog.
 */
package com.sh.mwgame.viewmodel

import com.sh.core.base.IUiIntent

sealed class GameUpdateIntent {
    //继续下载游戏
    data object ContinueDownload : IUiIntent

    //关闭提示流量弹窗
    data object CloseNetworkHintDialog : IUiIntent

}
