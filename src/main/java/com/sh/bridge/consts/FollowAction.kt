package com.sh.bridge.consts

/**
 * What a follow button asks for when tapped.
 */
enum class FollowAction {
    FOLLOW,
    UNFOLLOW
}
