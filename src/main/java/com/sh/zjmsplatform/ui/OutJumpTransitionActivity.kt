/*
 * Receives ACTION_VIEW launches and hands them on. If the game is running it is resumed; otherwise
 * the link is forwarded to MainActivity when that is running, or else to the channel strategy's
 * splash activity. This activity stays open until it is stopped.
 */
package com.sh.zjmsplatform.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.core.manager.ActivityStackManager
import com.sh.gamesdk.utils.GameUtils

class OutJumpTransitionActivity : Activity() {
    private var finishAfterMainStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other action skips forwarding and reaches finish() below straight away.
        if (intent?.action == Intent.ACTION_VIEW) {
            if (GameUtils.gameIsStart(this)) {
                Log.d("TAG", "游戏正在运行中")
                GameUtils.resumeGame(this)
            } else {
                val target = if (ActivityStackManager.getInstance()
                        .isActivityRunning(MainActivity::class.java)
                ) {
                    MainActivity::class.java
                } else {
                    ChannelAppStrategyRegistry.getStrategy().getSplashActivity()
                }
                val targetIntent = Intent(this, target).apply {
                    action = Intent.ACTION_VIEW
                    // Only the data URI is copied; other extras of the incoming intent are not
                    // forwarded.
                    data = intent.data
                }
                startActivity(targetIntent)
                // Defers finishing to onStop, once the started target has covered this screen.
                finishAfterMainStarted = true
            }
        }

        if (!finishAfterMainStarted) {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // The isFinishing check prevents a second finish(); overridePendingTransition(0, 0) drops
        // the exit animation.
        if (finishAfterMainStarted && !isFinishing) {
            finish()
            overridePendingTransition(0, 0)
        }
    }
}
