package com.sh.bridge.ui.component

/**
 * Which list a MyGameItem sits in: the user's own games or the "more games" list.
 */
enum class MyGameItemPageFrom {
    MY_GAME,
    MORE_GAME
}
