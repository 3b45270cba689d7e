/*
 * Decides whether the app is running inside one of a fixed set of emulators. It tests each enum
 * entry against build values and properties, the manufacturer, installed packages, known paths,
 * names under system directories, and text from shell commands and system files. Every public
 * method goes through detectTargetEmulators, which returns the matching entries in enum order.
 * isEmulator and getMatchedEmulators share two volatile cache fields that clearCache resets, while
 * the other entry points rerun every check. Each probe catches its own failures and treats them as
 * no match.
 */
package com.sh.core.utils

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import java.io.File
import java.util.Locale

object EmulatorUtils {

    @Volatile
    private var cacheMatchedNames: List<String>? = null

    @Volatile
    private var cacheResult: Boolean? = null

    fun isEmulator(): Boolean {
        // A cached false returns early just like a cached true, so the device is probed only once
        // until clearCache runs.
        cacheResult?.let { return it }

        val matchedNames = detectTargetEmulators().map { it.displayName }
        Log.d("TAG","matchedNames:$matchedNames")
        cacheMatchedNames = matchedNames
        return matchedNames.isNotEmpty().also { cacheResult = it }
    }

    fun isEmulatorNoCache(): Boolean {
        return detectTargetEmulators().isNotEmpty()
    }

    /**
     * Each matching enum entry adds one, however many of its checks hit, so with three entries the
     * score ranges from 0 to 3.
     */
    fun getEmulatorScore(): Int {
        return detectTargetEmulators().size
    }

    fun getMatchedEmulators(): List<String> {
        // The fallback detection is not stored, so each call made before isEmulator reruns all the
        // checks.
        return cacheMatchedNames ?: detectTargetEmulators().map { it.displayName }
    }

    fun clearCache() {
        cacheMatchedNames = null
        cacheResult = null
    }

    private val systemSearchDirs = listOf(
        "/system/bin",
        "/system/xbin",
        "/vendor/bin",
        "/product/bin",
        "/system/app",
        "/system/priv-app",
        "/product/app",
        "/product/priv-app",
        "/vendor/app",
        "/data/app"
    )

    // The cheap checks run first; file listings and system texts are only collected when needed
    private fun detectTargetEmulators(): List<TargetEmulator> {
        // Because || short-circuits, each lazy list is built only when some entry fails every
        // check before it, and later entries in the same call reuse that list.
        val deviceValues = getDeviceValues()
        val systemFileNames by lazy { getSystemFileNames() }
        val systemTexts by lazy { getSystemTexts() }

        return buildList {
            TargetEmulator.values().forEach { target ->
                val matched = hasTargetKeyword(deviceValues, target) ||
                    hasTargetManufacturer(target) ||
                    target.packageNames.any { isPackageInstalled(it) } ||
                    target.filePaths.any { existsSafely(it) } ||
                    hasTargetKeyword(systemFileNames, target) ||
                    hasTargetKeyword(systemTexts, target) ||
                    hasTargetPackageName(systemTexts, target)
                if (matched) add(target)
            }
        }
    }

    private fun getDeviceValues(): List<String> {
        // Null or blank values are dropped after normalizing, and repeated values are harmless
        // because a single match is enough.
        return listOf(
            Build.BRAND,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.PRODUCT,
            Build.DEVICE,
            Build.BOARD,
            Build.HARDWARE,
            Build.FINGERPRINT,
            Build.DISPLAY,
            Build.HOST,
            Build.USER,
            getSystemProperty("ro.build.description"),
            getSystemProperty("ro.build.display.id"),
            getSystemProperty("ro.build.host"),
            getSystemProperty("ro.build.product"),
            getSystemProperty("ro.build.user"),
            getSystemProperty("ro.hardware"),
            getSystemProperty("ro.product.board"),
            getSystemProperty("ro.product.brand"),
            getSystemProperty("ro.product.device"),
            getSystemProperty("ro.product.manufacturer"),
            getSystemProperty("ro.product.model"),
            getSystemProperty("ro.product.name")
        ).map { it.normalized() }.filter { it.isNotEmpty() }
    }

    private fun getSystemFileNames(): List<String> {
        val names = mutableListOf<String>()
        // Each directory is listed with recursive=true, which also lists its child directories
        // with recursive=false, so the walk stops two levels down: /system/app/X/oat is collected
        // but nothing inside oat is.
        systemSearchDirs.forEach { directory ->
            addFileNames(names, File(directory), recursive = true)
        }
        return names
    }

    private fun addFileNames(names: MutableList<String>, file: File, recursive: Boolean) {
        // listFiles gives null for a missing or unreadable directory, which adds nothing, and an
        // exception ends only this directory's loop, so names added earlier are kept.
        runCatching {
            file.listFiles()?.forEach { child ->
                names.add(child.name.normalized())
                if (recursive && child.isDirectory) {
                    addFileNames(names, child, recursive = false)
                }
            }
        }
    }

    private val systemTextFiles = listOf(
        "/system/build.prop",
        "/vendor/build.prop",
        "/product/build.prop",
        "/odm/build.prop",
        "/proc/mounts",
        "/proc/net/unix",
        "/proc/self/mountinfo"
    )

    private fun getSystemTexts(): List<String> {
        // Each command's output and each file is kept as one whole lowercased string, so matching
        // runs over the full text, and failed commands or reads become empty strings that the
        // filter removes.
        return buildList {
            add(readCommand("getprop"))
            add(readCommand("pm", "list", "packages"))
            add(readCommand("ps", "-A"))
            add(readCommand("ps"))
            systemTextFiles.forEach { add(readTextFile(it)) }
        }.map { it.normalized() }.filter { it.isNotEmpty() }
    }

    private fun hasTargetKeyword(values: List<String>, target: TargetEmulator): Boolean {
        // Values and keywords are both lowercase, so matching ignores case, and only the bare
        // keyword nox uses the boundary rule: bignox still matches through its own plain keyword,
        // while equinox matches neither.
        return values.any { value ->
            target.keywords.any { keyword ->
                if (keyword == "nox") {
                    value.containsNoxKeyword()
                } else {
                    value.contains(keyword)
                }
            }
        }
    }

    private fun hasTargetPackageName(values: List<String>, target: TargetEmulator): Boolean {
        // A package name counts when it appears anywhere in a text, for example inside a line of
        // pm list packages output.
        return values.any { value ->
            target.packageNames.any { packageName -> value.contains(packageName) }
        }
    }

    private fun hasTargetManufacturer(target: TargetEmulator): Boolean {
        // Only the first enum entry gets this test, which needs an exact match against one fixed
        // manufacturer string, not a substring.
        if (target != TargetEmulator.MUMU) return false
        val manufacturers = listOf(
            Build.MANUFACTURER,
            getSystemProperty("ro.product.manufacturer")
        ).map { it.normalized() }
        return manufacturers.any { it == "netease" }
    }

    // "nox" only counts when it is not preceded by a letter or digit
    private fun String.containsNoxKeyword(): Boolean {
        // Each occurrence is checked from left to right, and only the character before it matters,
        // so nox at the start of the text or after a space, dot or dash matches.
        var index = indexOf("nox")
        while (index >= 0) {
            val before = getOrNull(index - 1)
            if (before == null || !before.isLetterOrDigit()) {
                return true
            }
            index = indexOf("nox", index + 1)
        }
        return false
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        return runCatching {
            // If GlobalApp.init has not run, reading its lateinit application throws, and
            // runCatching turns that into false, the same result as a missing package.
            val packageManager = GlobalApp.get().packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // reaching true means it was found.
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
            true
        }.getOrElse { false }
    }

    private fun existsSafely(path: String): Boolean {
        return runCatching { File(path).exists() }.getOrElse { false }
    }

    private fun readTextFile(path: String): String {
        return runCatching { File(path).readText() }.getOrDefault("")
    }

    private fun readCommand(vararg command: String): String {
        return runCatching {
            val process = ProcessBuilder(*command)
                .redirectErrorStream(true)
                .start()
            try {
                // readText waits until the process closes its output, so this blocks for as long
                // as the command runs.
                process.inputStream
                    .bufferedReader()
                    .use { it.readText() }
            } finally {
                process.destroy()
            }
        }.getOrDefault("")
    }

    private fun getSystemProperty(key: String): String {
        return runCatching {
            // SystemProperties is not public API, so it is reached by reflection, and because get
            // is static it is invoked with a null receiver; a failure or a non-String result gives
            // an empty string.
            val systemProperties = Class.forName("android.os.SystemProperties")
            val method = systemProperties.getMethod("get", String::class.java)
            method.invoke(null, key) as? String ?: ""
        }.getOrDefault("")
    }

    private fun String?.normalized(): String {
        // Locale.US keeps lowercasing independent of the device language, so keywords still match
        // under locales with special i rules.
        return this?.trim()?.lowercase(Locale.US).orEmpty()
    }

    /**
     * displayName is what isEmulator and getMatchedEmulators report, keywords are lowercase
     * substrings, package names are checked both through PackageManager and inside system texts,
     * and each file path is tested for existence.
     */
    private enum class TargetEmulator(
        val displayName: String,
        val keywords: List<String>,
        val packageNames: List<String>,
        val filePaths: List<String>
    ) {
        MUMU(
            displayName = "MuMu",
            keywords = listOf("mumu", "mumuplayer", "nemu", "nemuvm"),
            packageNames = listOf(
                "com.mumu.launcher",
                "com.mumu.store",
                "com.nemu.launcher",
                "com.nemu.store",
                "com.netease.mumu",
                "com.netease.mumu.launcher",
                "com.netease.nemu.launcher"
            ),
            filePaths = listOf(
                "/system/bin/nemuVM-prop",
                "/system/bin/nemuVMService",
                "/system/bin/nemuVMService64",
                "/system/bin/nemu-service",
                "/system/app/MuMuLauncher",
                "/system/priv-app/MuMuLauncher"
            )
        ),
        LDPLAYER(
            displayName = "LDPlayer",
            keywords = listOf("ldplayer", "ldmnq", "leidian", "dnplayer", "ld player", "ldinit", "ldstore", "ldmountsf"),
            packageNames = listOf(
                "com.ldmnq.launcher",
                "com.ldmnq.launcher3",
                "com.ldmnq.store",
                "com.ldmnq.market",
                "com.ldmnq.settings",
                "com.ldmnq.tools",
                "com.android.ld.appstore"
            ),
            filePaths = listOf(
                "/system/bin/ldinit",
                "/system/bin/ldmountsf",
                "/system/bin/ldsoftnode",
                "/system/bin/lduserinit.sh",
                "/system/bin/ldvirtualdisplay",
                "/system/lib/libldutils.so",
                "/system/lib64/libldutils.so",
                "/system/app/LDAppStore",
                "/system/app/LDStore",
                "/system/priv-app/LDAppStore",
                "/system/priv-app/LDStore"
            )
        ),
        NOX(
            displayName = "Nox",
            keywords = listOf("nox", "bignox", "noxd", "yeshen", "nox-prop"),
            packageNames = listOf(
                "com.bignox.app",
                "com.bignox.launcher",
                "com.bignox.app.store",
                "com.bignox.setupwizard",
                "com.bignox.settings"
            ),
            filePaths = listOf(
                "/dev/socket/noxd",
                "/system/bin/noxd",
                "/system/bin/nox-prop",
                "/system/lib/libnoxd.so",
                "/system/lib64/libnoxd.so",
                "/system/app/NoxLauncher",
                "/system/priv-app/NoxLauncher"
            )
        )
    }
}
