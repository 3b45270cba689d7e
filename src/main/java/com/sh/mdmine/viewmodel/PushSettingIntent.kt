/*
 * Push-settings intent that addresses one item by a parent index and an item index.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class PushSettingIntent {
    data class SetPushItem(val parentIndex: Int, val index: Int) : IUiIntent
}
