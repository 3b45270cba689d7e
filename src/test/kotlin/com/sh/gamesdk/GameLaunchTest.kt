/*
 * Drives the game launch path under Robolectric. GameUtils.startGame turns an installed map record
 * into an intent for the Unity activity. The activity passes its info to the Unity player and
 * reports its state, the mic switch and closing through broadcasts. Its mic check shows an
 * explanation dialog before asking the system. setUp seeds the map storage, the preferences and an
 * empty Unity message log before each test, and the assertions read the last recorded message or
 * broadcast for a method or action.
 */
package com.sh.gamesdk

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.gamesdk.ui.activity.ShUnityActivity
import com.sh.gamesdk.utils.GameUtils
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameLaunchTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var mapDir: File

    @Before
    fun setUp() {
        GlobalApp.init(app)
        SPreference.setContext(app)
        UnityPlayer.sentMessages.clear()
        // The map directory holds an empty load image, and the launch intent is expected to carry
        // its path.
        mapDir = File(app.filesDir, "maps/m-42").apply { mkdirs() }
        File(mapDir, "zjmsloadbg.png").writeBytes(ByteArray(0))
        ZjmsMapStorageProvider.insertZjmsMap(
            ZjmsMap(mapId = "m-42", mapDir = mapDir.path, mapPath = "${mapDir.path}/m-42.zjms", mapName = "Tower")
        )
    }

    /**
     * Each recorded message has the method at index 1 and its argument at index 2. last throws if
     * nothing was sent to that method.
     */
    private fun lastMessage(method: String) = UnityPlayer.sentMessages.last { it[1] == method }

    /**
     * Broadcasts are matched by the action string that the resource resolves to.
     */
    private fun broadcasts(action: Int) =
        shadowOf(app).broadcastIntents.filter { it.action == app.getString(action) }

    @Test
    fun startGameOpensTheUnityActivityWithTheMapArguments() {
        // The JSON argument comes back as the info's param object, and "guide-map" comes back in
        // the close broadcast.
        GameUtils.startGame(app, """{"roomId":"r-9","isUserFirstVs":false}""", "m-42", "guide-map")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ShUnityActivity::class.java.name, started.component!!.className)
        val info = JsonParser.parseString(started.getStringExtra("info")).asJsonObject
        assertEquals("${mapDir.path}/m-42.zjms", info["path"].asString)
        assertEquals(mapDir.path, info["dirPath"].asString)
        assertEquals("r-9", info["param"].asJsonObject["roomId"].asString)
        assertEquals(File(mapDir, "zjmsloadbg.png").path, started.getStringExtra("loadImagePath"))

        // setup() drives the activity through creation and resume, which must send SetGameInfo
        // with the intent's info unchanged and broadcast isRunning true.
        val game = Robolectric.buildActivity(ShUnityActivity::class.java, started).setup().get()
        assertEquals(started.getStringExtra("info"), lastMessage("SetGameInfo")[2])
        assertTrue(broadcasts(com.sh.bridge.R.string.ACTION_UNITY_ACTIVITY_STATE).last().getBooleanExtra("isRunning", false))

        game.setMicSwitch(2)
        assertEquals(2, broadcasts(com.sh.bridge.R.string.ACTION_SET_MIC_SWITCH).last().getIntExtra("status", -1))

        game.closeGame()
        assertEquals("guide-map", broadcasts(com.sh.bridge.R.string.ACTION_GET_NEWBIE_GUIDE_RECOMMEND_MAPS).last().getStringExtra("mapMapping"))
        assertTrue(game.isFinishing)
    }

    @Test
    fun aMapThatIsNotInstalledIsNotStarted() {
        GameUtils.startGame(app, "{}", "not-installed")
        assertEquals("缺少地图信息", ShadowToast.getTextOfLatestToast())
        // A blank ID starts nothing either. A null nextStartedActivity shows that neither call
        // started an activity.
        GameUtils.startGame(app, "{}", " ")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun micPermissionIsExplainedFirstAndCancelAnswersDenied() {
        // RECORD_AUDIO has not been granted here, so the check first shows the explanation dialog
        // rather than the system request.
        val game = Robolectric.buildActivity(ShUnityActivity::class.java, Intent(app, ShUnityActivity::class.java)).setup().get()

        game.checkMicPermission()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tv_cancel)!!.visibility)
        dialog.findViewById<TextView>(R.id.tv_cancel)!!.performClick()
        assertTrue(!dialog.isShowing)
        assertEquals("0", lastMessage("OnMicPermissionResult")[2])
        // back or an outside touch cancels the explanation, which answers denied as well
        UnityPlayer.sentMessages.clear()
        game.checkMicPermission()
        ShadowDialog.getLatestDialog().cancel()
        // Dialog cancellation reaches its listener through the main looper, so the looper is idled
        // before the answer is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", lastMessage("OnMicPermissionResult")[2])

        // Once the permission is granted, the same check answers "1".
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        game.checkMicPermission()
        assertEquals("1", lastMessage("OnMicPermissionResult")[2])
    }

    @Test
    fun confirmingTheExplanationAsksTheSystemAndADenialIsReported() {
        val game = Robolectric.buildActivity(ShUnityActivity::class.java, Intent(app, ShUnityActivity::class.java)).setup().get()

        game.checkMicPermission()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        val asked = shadowOf(game).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())

        // -1 is PackageManager.PERMISSION_DENIED, so the result handler reports "0" and shows the
        // toast pointing to settings.
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        assertEquals("0", lastMessage("OnMicPermissionResult")[2])
        assertEquals("麦克风权限已关闭，请前往“设置”打开", ShadowToast.getTextOfLatestToast())
    }
}
