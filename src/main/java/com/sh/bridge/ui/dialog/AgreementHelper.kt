package com.sh.bridge.ui.dialog

import com.sh.bridge.consts.SPKeys
import com.sh.core.spreference.SPreference

/**
 * The user's answer to the agreement dialog, as stored under SPKeys.AGREEMENT.
 */
object AgreementHelper {

    /** Whether the user has accepted the user agreement and privacy policy. */
    fun hasAgreed(): Boolean {
        val agree by SPreference(SPKeys.AGREEMENT.key, false)
        return agree
    }
}
