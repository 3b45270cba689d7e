/*
 * Base view model that dispatches InitDataIntent when a login happens after creation, and adds
 * log-reporting and toast handling on top of BaseViewModel's intent handling. Network calls go
 * through RequestScopeHelper with this model's viewModelScope.
 */
package com.sh.bridge.base

import androidx.lifecycle.viewModelScope
import com.sh.bridge.ktx.reportFlag
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.net.HandleException
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.BaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.network.ResultBuilder
import com.sh.network.entity.ApiResponse

import kotlinx.coroutines.launch

open class ShBaseViewModel : BaseViewModel() {

    private val commonRepository by lazy {
        CommonRepository()
    }

    /**
     * True until the first login-state emission is handled, so the current state at creation is
     * skipped; for example, a logout followed by a login later dispatches InitDataIntent.
     */
    private var isInit = true
    init {
        // Collection starts during construction and runs in viewModelScope.
        setGlobalListeners()
    }

    private fun setGlobalListeners() {
        viewModelScope.launch {
            LoginManager.loginStateFlow.collect { isLogin ->
                // The first emission is the current state; only later logins reload data
                if (isLogin && !isInit) {
                    dispatch(InitDataIntent())
                }
                isInit = false
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is ReportLogIntent -> {
                // Payload: "type" holds the log, and "props" is added only when present, so null
                // props leaves the key out.
                val map = mutableMapOf<String, Any>()
                map["type"] = intent.log
                intent.props?.let {
                    map["props"] = it
                }
                reportFlag(map, commonRepository)
            }

            is ShowToastIntent -> {
                sendToast(intent.toastData)
            }
        }
    }

    /**
     * Binds the request to viewModelScope, passing the toast flag, exception handler and listener
     * builder through unchanged.
     */
    fun <T : Any> request(
        requestBlock: suspend () -> ApiResponse<T>,
        needShowErrorToast: Boolean = true,
        handleException: HandleException = HandleException.default,
        listenerBuilder: ResultBuilder<T>.() -> Unit
    ) {
        RequestScopeHelper.request(
            viewModelScope,
            requestBlock,
            needShowErrorToast,
            handleException,
            listenerBuilder
        )
    }
}
