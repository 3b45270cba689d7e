/*
 * Defines the intents for the IM user settings page.
 */
package com.sh.mdchat.viewmodel

import com.sh.core.base.IUiIntent

sealed class IMUserSettingPageIntent{
    data object GetTemplate: IUiIntent
}
