package com.sh.bridge.consts

/**
 * Friend relation with another user, as the server sends it in friendRelationStatus (a string).
 */
enum class FriendRelationStatus(val status: String) {
    NONE("0"),      //非好友
    APPLIED("1"),   //已申请
}

/**
 * A null or unknown status reads as NONE.
 */
fun String?.toFriendRelationStatus(): FriendRelationStatus =
    FriendRelationStatus.entries.find { it.status == this } ?: FriendRelationStatus.NONE
