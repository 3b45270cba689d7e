/*
 * Receives results that the WeChat open SDK sends back to the app and routes them: login
 * authorization results go to ThirdLoginManager, and share results go to ShareManager. onCreate
 * creates an IWXAPI, which parses the launching intent and calls onResp on this activity.
 * onNewIntent repeats that for intents delivered to an instance that is already running. Every
 * call to onResp ends the activity.
 */
package com.sh.mwthird.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.manager.third.ThirdLoginManager
import com.sh.bridge.share.manager.ShareManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private val tag = "WXEntryActivity"

    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, CommonConfig.wechatAppId, false);
        try {
            api?.handleIntent(intent, this);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newer intent rather
        // than the one that first launched the activity.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp?) {
        when (resp?.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // If the response is not a SendAuth.Resp, or it has no code, an empty code is
                    // passed on.
                    val code = (resp as? SendAuth.Resp)?.code ?: ""
                    ThirdLoginManager.handleWxAuthResp(code)
                } else {
                    Log.e(tag, resp.errStr ?: "")
                }
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                ShareManager.handleWxResp(resp.errCode, resp.errStr)
            }
        }
        // Runs for every response, including null ones and types that neither branch matches.
        finish()
    }

    override fun onReq(req: BaseReq?) {

    }

}
