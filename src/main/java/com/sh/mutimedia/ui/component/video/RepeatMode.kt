package com.sh.mutimedia.ui.component.video

import androidx.media3.common.Player

/**
 * How VideoPlayer repeats its list: ONE loops the current item, ALL loops the whole list. A null
 * repeat mode plays the list once.
 */
enum class RepeatMode(internal val playerRepeatMode: Int) {
    ONE(Player.REPEAT_MODE_ONE),
    ALL(Player.REPEAT_MODE_ALL)
}
