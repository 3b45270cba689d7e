/*
 * Maps a yes or no choice to the integer 1 or 0.
 */
package com.sh.mdcommunity.consts

enum class Action(val action: Int) {
    YES(1),
    NO(0)
}
