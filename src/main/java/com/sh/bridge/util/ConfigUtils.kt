/*
 * Asks CommonRepository for the command list of a scene and runs each command through
 * CommandAction.start. Network errors schedule a full retry after ten seconds, while failed
 * responses are ignored.
 */
package com.sh.bridge.util

import android.content.Context
import com.sh.bridge.command.CommandAction
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ConfigUtils {

    /**
     * Created on first use and shared by every call.
     */
    internal val commonRepository by lazy { CommonRepository() }

    /**
     * 配置跳转
     */
    fun configAction(context:Context,scenes:String) {
        RequestScopeHelper.request(request = { commonRepository.configActions(scenes) },
            needShowErrorToast = false,
            requestBuilder = {
                setOnSuccess {

                    // A null result or a null command list runs nothing.
                    it?.cmds?.apply {
                        forEach{
                            CommandAction.start(context, it)
                        }
                    }

                }
                setOnFailed { errorCode, errorMsg ->

                }
                setOnError {
                    //添加延时执行，拉取跳转独到的结局方案
                    GlobalScope.launch(Dispatchers.IO){
                        // Ten seconds; every error schedules another attempt, with no limit on
                        // retries.
                        delay((1000*10).toLong())
                        configAction(context,scenes)
                    }
                }
            }
        )
    }
}
