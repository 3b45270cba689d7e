package com.sh.gamesdk.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

/**
 * Started by MainActivity so the game process is already up when ShUnityActivity opens in it.
 * It does no work of its own and cannot be bound; the game talks to the main process only by
 * broadcasts to MainProcessReceiver.
 */
class GameProcessService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("GAME_SDK", "GameProcessService started")
        // Sticky, so the system brings the game process back if it is reclaimed.
        return START_STICKY
    }
}
