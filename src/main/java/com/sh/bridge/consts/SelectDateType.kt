/*
 * Int codes for picking a range's start (0) or end (1).
 */
package com.sh.bridge.consts

object SelectDateType {
    const val START = 0
    const val END = 1
}
