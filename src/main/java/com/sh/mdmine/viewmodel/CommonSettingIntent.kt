/*
 * Intents for the settings screen: clearing all caches and toggling the clear-cache dialog.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommonSettingIntent {

    /**
     * 清除全部缓存
     * */
    data object ClearCache: IUiIntent

    data object ChangeDialogShowState: IUiIntent
}
