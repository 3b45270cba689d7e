/*
 * Receives the push SDK's service callbacks, and every override calls its superclass first. A
 * transmitted message's payload is decoded as UTF-8 JSON into a Command and passed to
 * CommandAction. When the payload is empty, fails to parse or is not handled, the app is opened
 * instead. The reported client id is saved through ShPushManager, and the remaining callbacks only
 * log.
 */
package com.sh.bridge.push

import android.content.Context
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.sh.bridge.command.CommandAction
import com.sh.commondata.api.common.bean.Command
import com.sh.core.utils.AppUtils
import com.sh.core.utils.GlobalApp
import kotlin.text.Charsets

class ShPushReceiveService : GTIntentService() {
    override fun onReceiveServicePid(context: Context?, pid: Int) {
        super.onReceiveServicePid(context, pid)
        Log.d(ShPushManager.TAG, "onReceiveServicePid:${pid}")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        super.onReceiveMessageData(context, msg)
        // Falls back to the global application context when the SDK passes a null context.
        val ctx = context ?: GlobalApp.get()
        // A null message is ignored, so the app is not opened.
        if (msg != null) {
            // The payload is asserted non-null, so a message without a payload throws
            // NullPointerException here.
            val data = msg.payload!!
            if (data.isNotEmpty()) {
                val payload: String = String(data, Charsets.UTF_8)
                //透传消息接受并处理
                Log.e(ShPushManager.TAG, "payload:$payload")
                val command = Command.CREATOR.fromJson(payload)
                // Opens the app when fromJson yields null or CommandAction.start returns false.
                // For example, a payload that is not valid command JSON ends up at openApp.
                if (command == null || !CommandAction.start(ctx, command)) {
                    AppUtils.openApp(ctx)
                }
            } else {
                AppUtils.openApp(ctx)
            }
        }
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        super.onReceiveClientId(context, clientId)
        // A null client id is stored as an empty string.
        ShPushManager.saveClientId(clientId ?: "")
        Log.d(ShPushManager.TAG, "onReceiveClientId:${clientId}")
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        super.onReceiveOnlineState(context, online)
        Log.d(ShPushManager.TAG, "onReceiveOnlineState:${online}")
    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {
        super.onReceiveCommandResult(context, message)
        Log.d(ShPushManager.TAG, "onReceiveCommandResult:${message}")
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?) {
        super.onNotificationMessageArrived(context, message)
        Log.d(ShPushManager.TAG, "onNotificationMessageArrived:${message}")
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?) {
        super.onNotificationMessageClicked(context, message)
        Log.d(ShPushManager.TAG, "onNotificationMessageClicked:${message}")
    }
}
