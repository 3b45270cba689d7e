/*
 * Names verification code purposes; each type string matches its constant name exactly.
 */
package com.sh.bridge.consts

enum class VerifyCodeType(val type: String) {
    LOGIN("LOGIN"),
    AUTHOR_BOX_LOGIN("AUTHOR_BOX_LOGIN"),
    FORGET_PASSWORD("FORGET_PASSWORD"),
    BIND_PHONE("BIND_PHONE"),
    UPDATE_PASSWORD("UPDATE_PASSWORD"),
    UPDATE_PHONE("UPDATE_PHONE"),
    CANCEL("CANCEL"),
}
