/*
 * Holds a single nullable userSig string, null by default.
 */
package com.sh.mdchat.api.bean

data class IMUserSig(
    val userSig: String? = null
)
