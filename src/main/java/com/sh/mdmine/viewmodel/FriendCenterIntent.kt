package com.sh.mdmine.viewmodel

/**
 * @description 好友中心页面Intent
 */
sealed class FriendCenterIntent
