/*
 * Base result of a network request, holding data, a server code, message, timestamp, error and
 * captcha flag. Each subclass fills only some of these.
 */
package com.sh.network.entity

import java.io.Serializable

/**
 * 用于描述网络请求结果
 * T为具体的数据类型
 * Java中使用时需要做非空判断，因为这里用到了null
 */
open class ApiResponse<T>(open val data: T?=null,
                          open val code: String? =null,
                          open val message: String?=null,
                          open val timestamp: Long? = null,
                          @Transient open val error: Throwable? = null,
                          open val captchaPass: Boolean? = null):Serializable {

    /**
     * Success means the code is exactly "0", so a null code counts as failure.
     */
    val isSuccess: Boolean get() = code == "0"

    override fun toString(): String {
        return "ApiResponse(data=$data, errorCode=$code, errorMsg=$message, error=$error)"
    }
}
