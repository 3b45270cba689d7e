/*
 * Map states, each paired with an integer code: online is 1, offline is 2.
 */
package com.sh.mwgame.consts

enum class MapStates(val states: Int) {
    ONLINE(1),
    OFFLINE(2),
}
