/*
 * A success result whose response is handed to the base class as data.
 */
package com.sh.network.entity

data class ApiSuccessResponse<T>(val response:T?, override val code: String?, override val message: String?, override val timestamp: Long?): ApiResponse<T>(response,code, message, timestamp)
