/*
 * Builds one stable device identifier and reads the app's version code and name from the package
 * manager. preloadOaid must run first: it asks for the OAID asynchronously, stores any usable
 * value in memory and in SPreference, and marks the lookup as finished even when it fails. Until
 * then, getDeviceId returns an empty string. After that it checks the in-memory cache, then the
 * stored id, then resolveDeviceId, and stores whatever it finds for later calls.
 */
package com.sh.core.utils

import android.content.pm.PackageManager
import android.provider.Settings
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import java.util.UUID

object DeviceUtils {
    private const val EMPTY_OAID = "00000000-0000-0000-0000-000000000000"

    @Volatile
    private var deviceIdCache: String = ""

    /**
     * Set on every outcome of preloadOaid, including an exception from the call itself, so
     * getDeviceId never waits on a lookup that has failed.
     */
    @Volatile
    private var oaidResolved: Boolean = false

    @Volatile
    private var oaidCache: String = ""

    @get:JvmName("versionCodeOf") val versionCode: Int get() = getVersionCode()
    @get:JvmName("versionNameOf") val versionName: String get() = getVersionName()

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int {
        val packageManager = GlobalApp.get().packageManager
        return try {
            packageManager.getPackageInfo(GlobalApp.get().packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    fun getVersionName(): String {
        val packageManager = GlobalApp.get().packageManager
        return try {
            packageManager.getPackageInfo(GlobalApp.get().packageName, 0).versionName.orEmpty()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    fun getDeviceId(): String {
        // Nothing is cached on this early return, so a caller that asks too soon gets "" and must
        // ask again later.
        if (!oaidResolved) return ""

        if (deviceIdCache.isNotEmpty()) {
            return deviceIdCache
        }

        // The first resolved id is stored and reused, so an OAID that arrives later never replaces
        // an ANDROID_ID or UUID already stored.
        var deviceIdSp by SPreference(CommonSPKeys.DEVICE_ID.getKey(), "")
        val storedDeviceId = deviceIdSp
        if (storedDeviceId.isNotEmpty()) {
            deviceIdCache = storedDeviceId
            return storedDeviceId
        }

        val resolvedDeviceId = resolveDeviceId()
        deviceIdSp = resolvedDeviceId
        deviceIdCache = resolvedDeviceId
        return resolvedDeviceId
    }

    fun preloadOaid() {
        runCatching {
            DeviceID.getOAID(GlobalApp.get(), object : IGetter {
                override fun onOAIDGetComplete(result: String) {
                    // Blank results and results equal to EMPTY_OAID are not stored, so
                    // resolveDeviceId falls back to the next source.
                    if (result.isNotBlank() && result != EMPTY_OAID) {
                        var oaidSp by SPreference(CommonSPKeys.OAID.getKey(), "")
                        oaidSp = result
                        oaidCache = result
                    }
                    oaidResolved = true
                }

                override fun onOAIDGetError(error: Exception) {
                    error.printStackTrace()
                    oaidResolved = true
                }
            })
        }.onFailure { throwable ->
            throwable.printStackTrace()
            oaidResolved = true
        }
    }

    // Falls back from the OAID to the ANDROID_ID and finally to a persisted random UUID.
    @Suppress("DEPRECATION", "HardwareIds")
    private fun resolveDeviceId(): String {
        if (oaidCache.isNotEmpty()) {
            return oaidCache
        }

        // An OAID stored on an earlier run still counts when this run's lookup returned nothing.
        val oaidSp by SPreference(CommonSPKeys.OAID.getKey(), "")
        val storedOaid = oaidSp
        if (storedOaid.isNotEmpty()) {
            oaidCache = storedOaid
            return storedOaid
        }

        val androidId = runCatching {
            Settings.System.getString(
                GlobalApp.get().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }.getOrNull()

        if (!androidId.isNullOrBlank()) {
            return androidId
        }

        var uuidSp by SPreference(CommonSPKeys.DEVICE_UUID.getKey(), "")
        // The UUID is created only once and read back afterwards, so the last fallback gives the
        // same value on every call.
        if (uuidSp.isEmpty()) {
            uuidSp = UUID.randomUUID().toString()
        }
        return uuidSp
    }
}
