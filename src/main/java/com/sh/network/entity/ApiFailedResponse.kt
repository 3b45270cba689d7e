/*
 * A response holding only a server code and message, with no data.
 */
package com.sh.network.entity

data class ApiFailedResponse<T>(override val code: String?, override val message: String?):ApiResponse<T>(code = code,message = message)
