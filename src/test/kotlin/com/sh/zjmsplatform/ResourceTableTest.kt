/*
 * Checks the three links between code and packaged resources, running under Robolectric with a
 * plain Application. Every id field in the R classes of thirteen modules must resolve back to its
 * own name. Three action strings must each reach exactly one receiver in the manifest. A gamesdk
 * dialog layout and three assets must load.
 */
package com.sh.zjmsplatform

import android.app.Application
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The committed R classes, the resource table that aapt builds from src/main/res, the manifest and the assets agree. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceTableTest {
    private val app = RuntimeEnvironment.getApplication()
    private val modules = listOf("bridge", "gamesdk", "mdauthorcenter", "mdchat", "mdcommunity", "mdmain", "mdmap",
        "mdmine", "mdquick", "mutimedia", "mwcomment", "mwgame", "zjmsplatform")

    @Test
    fun everyCommittedIdNamesItsResource() {
        var checked = 0
        // Class.forName throws when a listed module has no R class, so a missing module fails the
        // test instead of being skipped.
        for (module in modules) for (type in Class.forName("com.sh.$module.R").declaredClasses) {
            // anim: aapt v1 keeps type 0x01 for attr, so the aapt2 anim ids cannot be pinned
            if (type.simpleName == "anim") continue
            for (field in type.fields) {
                // getResourceName returns "package:type/entry" and throws when the id is not in
                // the table.
                val name = app.resources.getResourceName(field.getInt(null))
                // For example, "com.sh.gamesdk:style/Theme.Dialog" becomes "style/Theme_Dialog",
                // because R field names use underscores where resource names have dots.
                assertEquals("${type.simpleName}/${field.name}", name.substringAfter(':').replace('.', '_'))
                checked++
            }
        }
        // Keeps the test from passing when the loops find no fields at all.
        assertTrue(checked > 1000)
    }

    @Test
    fun mainProcessReceiverTakesTheActionStrings() {
        val actions = listOf(com.sh.bridge.R.string.ACTION_UNITY_ACTIVITY_STATE, com.sh.bridge.R.string.ACTION_SET_MIC_SWITCH,
            com.sh.bridge.R.string.ACTION_GET_NEWBIE_GUIDE_RECOMMEND_MAPS)
        for (action in actions) {
            // setPackage keeps the query to receivers declared by this app.
            val found = app.packageManager.queryBroadcastReceivers(Intent(app.getString(action)).setPackage(app.packageName), 0)
            // single() throws on zero or on several matches, so a duplicate receiver fails too.
            assertEquals("com.sh.bridge.broadcast.MainProcessReceiver", found.single().activityInfo.name)
        }
    }

    @Test
    fun dialogLayoutAndAssetsLoad() {
        val view = LayoutInflater.from(app).inflate(com.sh.gamesdk.R.layout.game_dialog_message, null)
        assertTrue(view.requireViewById<TextView>(com.sh.gamesdk.R.id.tv_cancel).text.isNotBlank())
        // decodeStream returns null for bytes that are not an image, so each asset must be present
        // and must decode.
        assertNotNull(BitmapFactory.decodeStream(app.assets.open("emoji/HI你好.png")))
        assertNotNull(BitmapFactory.decodeStream(app.assets.open("common_image/share_common_icon.png")))
        assertTrue(app.assets.open("refresh_anim.svga").readBytes().isNotEmpty())
    }
}
