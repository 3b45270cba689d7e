/*
 * Declares an internal enum of three code states, visible only inside this module.
 */
package com.sh.bridge.ui.component.verifycode

internal enum class CodeState {
    ENTERED,
    INPUTTING,
    PENDING
}
