package com.sh.commondata.api.mine.bean

/**
 * Every field is nullable and defaults to null, so a null wxBind, qqBind or setPassword differs
 * from false.
 */
data class AccountSafeBean(
    val nickname: String? = null,//	昵称
    val wxName: String? = null,//	微信昵称
    val qqName: String? = null,//	qq昵称
    val coverImage: String? = null,//	用户头像
    val signature: String? = null,//	个性签名
    val birthday: String? = null,//	生日
    val mobile: String? = null,//	手机号
    val realName: String? = null,//	真实姓名
    val idCard: String? = null,//	身份证
    val sex: Int? = null,//	性别
    val wxBind: Boolean? = null,//	是否绑定微信
    val qqBind: Boolean? = null,//	是否绑定qq
    val setPassword: Boolean? = null,//	是否设置密码
)
