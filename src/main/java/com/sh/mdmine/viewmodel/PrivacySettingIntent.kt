/*
 * Lists the screen events for the privacy settings screen.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class PrivacySettingIntent {
    data object GetTemplate : IUiIntent
}
