package com.sh.bridge.consts

/**
 * Follow state between the user and another user, as the server sends it (isFollowing,
 * followStatus). Only FOLLOWED and MUTUAL_FOLLOW mean the user follows the other one.
 */
enum class FollowStatus(val status: Int) {
    UNFOLLOWED(0),      //未关注
    FOLLOWED(1),        //已关注
    BE_FOLLOWED(2),     //被关注
    MUTUAL_FOLLOW(3),   //互关
}

fun checkFollowed(status: Int): Boolean =
    status == FollowStatus.FOLLOWED.status || status == FollowStatus.MUTUAL_FOLLOW.status

@JvmName("checkFollowedStatus")
fun Int.checkFollowed(): Boolean = checkFollowed(this)
