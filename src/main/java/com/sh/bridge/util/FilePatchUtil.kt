/*
 * Applies an HPatch diff file to an old directory to produce a new directory. canMergePatch
 * recognises patch files only by the lowercase hpatch extension. mergePatchWithDir logs the three
 * paths, runs HPatch.patch and then calls exactly one of the success or error lambdas.
 */
package com.sh.bridge.util

import android.util.Log
import com.github.sisong.HPatch
import java.io.File

/**
 * 文件增量包合并工具类
 */
object FilePatchUtil {

    private const val PATCH = "hpatch"
    private const val TAG = "FilePatchUtil"

    /**
     * 判断是否为增量更新包
     */
    fun canMergePatch(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val ext = file.extension.lowercase()
        return ext == PATCH
    }

    /**
     * 将增量更新包合并到旧包进而形成一个新包
     * @param oldDirPath 旧目录路径
     * @param diffPatchPath 增量更新包文件路径
     * @param newDirPath 新目录路径
     * @param success 回调
     * @param error 回调
     */
    suspend fun mergePatchWithDir(
        oldDirPath: String,
        diffPatchPath: String,
        newDirPath: String,
        success: () -> Unit,
        error: (result: Int) -> Unit
    ) {
        Log.d(TAG, "oldDirPath=$oldDirPath")
        Log.d(TAG, "diffPatchPath=$diffPatchPath")
        Log.d(TAG, "newDirPath=$newDirPath")
        // 合并增量更新包
        val result = HPatch.patch(oldDirPath, diffPatchPath, newDirPath)
        // Any nonzero code is passed to error unchanged.
        if (result != 0) { // 0成功，其余失败
            error(result)
        } else {
            success()
        }
    }
}
