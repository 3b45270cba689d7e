/*
 * Holds the login result in nullable fields, so any value the server omits stays null; newRegister
 * alone is read-only.
 */
package com.sh.mdquick.api.bean

class LoginInfo {

    var gmeUserId: String? = null

    var cacheUser: Boolean? = null

    var coverImage: String? = null

    var registerTime: String? = null

    var uid: String? = null

    var verifyState: Boolean? = null

    val newRegister: Boolean? = null

    var token: String? = null

    var nickName: String? = null
}
