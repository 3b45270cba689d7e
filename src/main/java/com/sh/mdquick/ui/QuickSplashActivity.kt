/*
 * Drives the launch path from splash to the main page. Once the SDK splash ends it gates on the
 * user agreement, shows the environment dialog when a debug plugin is installed, then asks
 * SophixHotfixManager for a patch. The resulting PatchLoadState emissions, collected on the main
 * thread, decide between loading a patch, checking game availability or finishing. Availability
 * picks the main page or the not-open page, and either way finishAfterMainStarted lets onStop
 * finish the splash without a close animation once the new page covers it.
 */
package com.sh.mdquick.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log

import com.quicksdk.QuickSdkSplashActivity
import com.sh.bridge.manager.SophixHotfixManager
import com.sh.bridge.navigation.AppLaunchRouter
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.ui.dialog.AgreementHelper
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.debug.DebugUtils
import com.sh.core.utils.CommonUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class QuickSplashActivity : QuickSdkSplashActivity() {
    /**
     * Set once the next page has been started; onStop uses it to finish only after this activity
     * is hidden.
     */
    private var finishAfterMainStarted = false
    /**
     * Main.immediate keeps state handling on the UI thread; SupervisorJob keeps one failed child
     * from cancelling the scope, which onDestroy cancels.
     */
    private val patchScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    companion object {
        private const val REQUEST_CODE_PATCH_LOAD = 1002
        private const val REQUEST_CODE_AGREEMENT = 1001
        private const val PATCH_LOAD_ACTIVITY = "com.sh.zjmsplatform.ui.PatchLoadActivity"
        private const val QUICK_AGREEMENT_ACTIVITY = "com.sh.zjmsplatform.ui.QuickAgreementActivity"
        private const val GAME_NOT_OPEN_PAGE_ACTIVITY = "com.sh.zjmsplatform.ui.GameNotOpenPageActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the orientation is requested before the base class sets up
        // the splash.
        requestedOrientation = if (CommonUtil.isLandscape()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        super.onCreate(savedInstanceState)
        Log.d("QUICK","QuickSplashActivity")
        observerPatchState()
    }

    override fun getBackgroundColor(): Int {
        return Color.BLACK
    }

    /**
     * 监听补丁状态变化
     */
    private fun observerPatchState() {
        patchScope.launch {
            // Collection lasts until patchScope is cancelled in onDestroy; states not listed below
            // are ignored.
            PatchLoadState.state.collect { state ->
                Log.d("sophix","observerPatchState:" + state)
                when (state) {
                    PatchLoadState.State.NO_PATCH -> checkGameAvailability()
                    PatchLoadState.State.HAS_PATCH -> {
                        // 有补丁，打开补丁加载页面
                        startActivityForResult(getIntent(PATCH_LOAD_ACTIVITY), REQUEST_CODE_PATCH_LOAD)
                    }
                    PatchLoadState.State.RELAUNCH -> finish()
                    else -> {}
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The isFinishing guard avoids a second finish when RELAUNCH or a declined agreement
        // already finished the activity.
        if (finishAfterMainStarted && !isFinishing) {
            finish()
            disableCloseTransition()
        }
    }

    /**
     * Callback from the base splash class; without prior agreement the agreement screen is opened
     * and onActivityResult continues the flow.
     */
    override fun onSplashStop() {
        if (AgreementHelper.hasAgreed()) {
            checkDebug()
            return
        }
        startActivityForResult(Intent().setClassName(this, QUICK_AGREEMENT_ACTIVITY), REQUEST_CODE_AGREEMENT)
    }

    private fun checkDebug() {
        if (DebugUtils.checkDebugPluginInstalled(this)) {
            // Both paths end in a patch query; with the plugin it runs only when the dialog is
            // confirmed unchanged or cancelled, since a changed environment restarts the process
            // instead.
            ChangeEnvironmentDialog(this) { SophixHotfixManager.queryAndLoadNewPatch() }.show()
        } else {
            SophixHotfixManager.queryAndLoadNewPatch()
        }
    }


    private fun goMainPage() {
        // The router may return null, in which case nothing is started but the flag below is still
        // set.
        AppLaunchRouter.createMainIntent(this, intent)?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)?.let {
            startActivity(it)
            disableOpenTransition()
        }
        finishAfterMainStarted = true
    }

    private fun checkGameAvailability() {
        RequestScopeHelper.request(
            request = {
                CommonRepository().checkGameAvailability()
            },
            onResult = {
                onSuccess = {
                    if (it?.status == "1") {
                        goMainPage()
                    } else {
                        startActivity(getIntent(GAME_NOT_OPEN_PAGE_ACTIVITY).apply {
                            putExtra("notice", it?.notice.toString())
                        })
                        finishAfterMainStarted = true
                    }
                }
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_AGREEMENT -> {
                if (resultCode == RESULT_OK) {
                    checkDebug()
                } else {
                    finish()
                }
            }
            REQUEST_CODE_PATCH_LOAD -> {
                // Runs for any result code, so a failed or cancelled patch load still proceeds to
                // the availability check.
                checkGameAvailability()
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        patchScope.cancel()
        super.onDestroy()
    }

    /**
     * Overloads Activity.getIntent by taking a class name; the bare intent used in goMainPage is
     * still the launch intent.
     */
    private fun getIntent(className : String): Intent {
        return Intent().setClassName(this, className).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

}
