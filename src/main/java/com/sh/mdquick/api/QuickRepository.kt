/*
 * Sends both quicksdk requests through the shared QuickNetApi.ready proxy, passing each suspend
 * call as a lambda to executeHttp from ShBaseRepository, and returns its ApiResponse to the
 * caller.
 */
package com.sh.mdquick.api

import com.sh.commondata.net.ShBaseRepository
import com.sh.mdquick.api.bean.LoginInfo
import com.sh.mdquick.api.bean.LoginParam
import com.sh.mdquick.api.bean.QuickPayInfo
import com.sh.network.entity.ApiResponse

class QuickRepository : ShBaseRepository() {
    suspend fun login(param: LoginParam): ApiResponse<LoginInfo?> {
        return executeHttp { QuickNetApi.ready.login(param) }
    }

    suspend fun createQuickPayInfo(id: String): ApiResponse<QuickPayInfo> {
        return executeHttp { QuickNetApi.ready.createQuickPayInfo(id) }
    }
}
