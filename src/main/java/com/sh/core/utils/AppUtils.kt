/*
 * Helpers that bring the app's task back to the front and read string meta-data declared under the
 * application element of the manifest.
 */
package com.sh.core.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import com.sh.core.manager.ActivityStackManager

object AppUtils {

    /**
     * 打开后台APP
     */
    fun openApp(context: Context){
        // Does nothing if the app is already in the foreground. With no tracked top activity it
        // starts the launch intent; otherwise it moves that activity's existing task to the front.
        if(!ActivityStackManager.getInstance().isForeground){
            val top= ActivityStackManager.getInstance().topActivity
            if(null==top){
                context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
            }else{
                val activityManager= context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.moveTaskToFront(top.taskId,0)
            }
        }
    }

    /**
     * 获取AndroidManifest.xml中Application节点下配置的【meta-data】元素中的值
     */
    fun getStringByAppMetaData(context: Context, key: String): String {
        // Uses the application context, so any Context passed in reads the same application info.
        val packageManager = context.applicationContext.packageManager
        val applicationInfo = packageManager.getApplicationInfo(
            context.applicationContext.packageName,
            PackageManager.GET_META_DATA
        )
        // A missing key, or a value that is not a string, yields an empty string rather than null.
        return applicationInfo.metaData.getString(key) ?: ""
    }
}
