/*
 * Lists three password steps: setting, confirming and entering one.
 */
package com.sh.bridge.consts

enum class PasswordFromEnum {
    SETTING,
    CONFIRM,
    INPUT
}
