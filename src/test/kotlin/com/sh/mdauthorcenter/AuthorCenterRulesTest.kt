package com.sh.mdauthorcenter

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdauthorcenter.api.AuthorCenterRepository
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailIntent
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailViewModel
import com.sh.mdauthorcenter.viewmodel.PropManagementPageIntent
import com.sh.mdauthorcenter.viewmodel.PropManagementPageViewModel
import com.sh.mwgame.consts.DetailMapDownloadStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules the author jobs rest on: the detail's download state and the prop changes' failures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorCenterRulesTest {
    private val backend = AuthorBackend()

    /**
     * The view models' last state writes queue Compose's snapshot notice on the main looper; run it
     * before the looper is reset, or the shared UI dispatcher stays marked busy for later tests.
     */
    @After
    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theDetailComparesTheInstalledVersionAndDescribesTheDownload() {
        backend.serve { path, _ ->
            if (path == "/map/box/author/map/info")
                ok("""{"id":"m2","name":"Cave","versionNum":"2.0","states":2,"isTestMap":true,"mapZipPath":"maps/m2.zip",
                    "size":42,"mapNo":"no2","icon":"i.png","advertiseMediaFiles":["a.png","http://x/b.png"]}""")
            else null
        }
        fun loaded(): AuthorCenterMapDetailViewModel {
            val vm = AuthorCenterMapDetailViewModel(AuthorCenterRepository(), SavedStateHandle(mapOf("id" to "m2")))
            waitMain("detail") { vm.viewStates.map != null && !vm.viewStates.refreshing }
            return vm
        }
        ZjmsMapStorageProvider.deleteZjmsMap("m2")
        val vm = loaded()
        assertEquals("m2", backend.request("GET", "/map/box/author/map/info").requestUrl!!.queryParameter("mapId"))
        assertEquals(DetailMapDownloadStatus.UN_DOWNLOAD, vm.viewStates.downloadStatus)
        // Relative media paths get the file host; full addresses stay as they are.
        assertEquals(listOf(FileUrlUtil.joinUrl("a.png"), "http://x/b.png"), vm.viewStates.banners.map { it.image })
        with(vm.viewStates.downloadMapInfo) {
            assertEquals(listOf("m2", "2.0", "Cave", "maps/m2.zip", "no2"), listOf(mapId, version, name, fullPath, mapNo))
            assertEquals(42L, fullSize)
            assertTrue(isTest)
            // Only an online map (states 1) has a start scene to enter.
            assertFalse(online)
        }

        // Any other installed version is an update; the same one is downloaded.
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "m2", version = "1.0", mapDir = "d", mapPath = "d/m2.zjms"))
        assertEquals(DetailMapDownloadStatus.UPDATE, loaded().viewStates.downloadStatus)
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "m2", version = "2.0", mapDir = "d", mapPath = "d/m2.zjms"))
        val current = loaded()
        assertEquals(DetailMapDownloadStatus.DOWNLOADED, current.viewStates.downloadStatus)

        // The update dialog marks its step as an update; resetting clears the step.
        current.dispatch(AuthorCenterMapDetailIntent.ShowConfirmUpdateDialog(2))
        assertTrue(current.viewStates.confirmUpdateDialog && current.viewStates.isUpdateMap && current.viewStates.nextStep == 2)
        current.dispatch(AuthorCenterMapDetailIntent.ResetNextStep)
        assertEquals(-1, current.viewStates.nextStep)
    }

    @Test
    fun aRefusedPropChangeKeepsTheShownStateAndTheCountDialog() {
        backend.serve { _, _ -> """{"code":"500","message":"refused","data":null,"timestamp":1}""" }
        val vm = PropManagementPageViewModel(AuthorCenterRepository(), SavedStateHandle(mapOf("id" to "m1")))
        vm.dispatch(PropManagementPageIntent.UpdateStatus("s1", "1"))
        backend.request("GET", "/temp/item/status")
        vm.dispatch(PropManagementPageIntent.ShowQuantityDialog("s2"))
        vm.dispatch(PropManagementPageIntent.UpdateCount("s2", "7"))
        backend.request("GET", "/temp/item/count")
        pause(300)
        assertTrue(vm.switchStates.isEmpty())
        assertTrue(vm.countOverrides.isEmpty())
        assertTrue(vm.viewStates.showQuantityDialog)
        assertEquals("s2", vm.viewStates.editingShopItemId)

        vm.dispatch(PropManagementPageIntent.DismissQuantityDialog)
        assertFalse(vm.viewStates.showQuantityDialog)
        assertEquals("", vm.viewStates.editingShopItemId)
    }
}
