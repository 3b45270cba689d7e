/*
 * Maps a yes/no choice to the integer 1 or 0.
 */
package com.sh.mwcomment.consts

enum class Action(val action: Int) {
    YES(1), NO(0)
}
