/*
 * Reads and writes the login flag through an SPreference delegate on one key, defaulting to false.
 */
package com.sh.mwchannel.manager

import com.sh.core.spreference.SPreference

/**
 * app登录状态
 */
object LoggedStatusManager {

    private const val CHANNEL_LOGGED_STATUS = "CHANNEL_LOGGED_STATUS"

    fun isLogged(): Boolean {
        val status by SPreference(CHANNEL_LOGGED_STATUS, false)
        return status
    }

    fun saveLoggedStatus(status: Boolean) {
        var localStatus by SPreference(CHANNEL_LOGGED_STATUS, false)
        // Assigning the delegated local is what writes the value through SPreference.
        localStatus = status
    }
}
