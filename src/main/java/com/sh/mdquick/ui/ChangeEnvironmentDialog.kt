/*
 * Shows a non-cancelable picker for the backend environment and restarts the process when the
 * choice changes. onCreate reads the active value from CommonConfig, marks its button, and wires
 * three buttons that only move the pending selection held in currentEnv. Confirm compares that
 * selection with the stored preference: a change is written and the app relaunched after a delay,
 * otherwise the dialog closes and cancelClick runs.
 */
package com.sh.mdquick.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import com.jakewharton.processphoenix.ProcessPhoenix
import com.sh.bridge.consts.CommonConfig
import com.sh.core.debug.EnvEnum
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdquick.R

class ChangeEnvironmentDialog(context: Context, val cancelClick: () -> Unit) : Dialog(context, R.style.CustomDialog) {

    /**
     * Starts as the value from CommonConfig and is then overwritten by each environment button, so
     * on confirm it holds the pending choice, not the active one.
     */
    private lateinit var currentEnv : String
    private lateinit var btnTest : Button
    private lateinit var btnPre : Button
    private lateinit var btnRelease : Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.quick_dialog_environment,null)
        setContentView(view)
        // Back key and outside taps are both blocked, so the dialog closes only through confirm or
        // cancel.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        currentEnv = CommonConfig.getEnv()
        val tvTitle = view.findViewById<TextView>(R.id.tv_current_environment)!!
        tvTitle.text = when(currentEnv) {
            EnvEnum.DEV.env -> "测试环境"
            EnvEnum.PRE.env -> "预发环境"
            EnvEnum.RELEASE.env -> "正式环境"
            else -> "未知环境"
        }
        btnTest = view.findViewById<Button>(R.id.btn_environment_test)!!
        btnPre = view.findViewById<Button>(R.id.btn_environment_pre)!!
        btnRelease = view.findViewById<Button>(R.id.btn_environment_release)!!
        // An unrecognized value leaves every button unselected, matching the fallback title above.
        when(currentEnv) {
            EnvEnum.DEV.env -> { btnTest.isSelected = true}
            EnvEnum.PRE.env -> { btnPre.isSelected = true }
            EnvEnum.RELEASE.env -> { btnRelease.isSelected = true }
        }

        btnTest.setOnClickListener {
            changeButtonSelector(EnvEnum.DEV)
        }
        btnPre.setOnClickListener {
            changeButtonSelector(EnvEnum.PRE)
        }
        btnRelease.setOnClickListener {
            changeButtonSelector(EnvEnum.RELEASE)
        }
        view.findViewById<Button>(R.id.btn_confirm)!!.setOnClickListener {
            // Delegated property over the CURRENT_ENV key with RELEASE as the default; assigning
            // it writes the pending choice back under that key.
            var selectEnv by SPreference(CommonSPKeys.CURRENT_ENV.key,EnvEnum.RELEASE.env)
            if (selectEnv != currentEnv) {
                selectEnv = currentEnv
                // ProcessPhoenix restarts the app process one second later; this branch neither
                // dismisses the dialog nor calls cancelClick.
                Handler(Looper.getMainLooper()).postDelayed({
                    ProcessPhoenix.triggerRebirth(context)
                },1000)
            } else {
                dismiss()
                cancelClick.invoke()
            }
        }
        view.findViewById<Button>(R.id.btn_cancel)!!.setOnClickListener {
            dismiss()
            cancelClick.invoke()
        }
    }

    /**
     * Keeps exactly one button selected, e.g. PRE clears DEV and RELEASE.
     */
    private fun changeButtonSelector(env : EnvEnum) {
        currentEnv = env.env
        btnTest.isSelected = env == EnvEnum.DEV
        btnPre.isSelected = env == EnvEnum.PRE
        btnRelease.isSelected = env == EnvEnum.RELEASE
    }
}
