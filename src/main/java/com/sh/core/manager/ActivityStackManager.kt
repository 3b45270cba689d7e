/*
 * Tracks the app's live activities by registering itself for activity lifecycle callbacks on the
 * Application given to init, so init must run before any tracking happens. Created activities go
 * into a map keyed by class name plus hex hash code. They leave it on destroy, or earlier when
 * finished through this class. topActivity and resumedActivity follow create, resume, stop and
 * destroy. From the same events the class derives app-level create, foreground, background and
 * destroy signals for registered ApplicationLifecycleCallback listeners. Activities whose local
 * class name contains "JNotifyActivity" are kept out of the map and out of the top and resumed
 * fields.
 */
package com.sh.core.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.collection.ArrayMap
import java.util.ArrayList

/**
 * 打开的页面栈管理类
 * 可用来管理页面、关闭页面和判断App是否在前台
 */
class ActivityStackManager private constructor() :
    Application.ActivityLifecycleCallbacks {


    companion object {
        /**
         * by lazy uses Kotlin's default synchronized initialization, so the single instance is
         * built once, on first access from any thread.
         */
        val instance by lazy { ActivityStackManager() }
        @JvmName("instanceOf") fun getInstance(): ActivityStackManager = instance


        /*
            *
            * 获取对象的唯一标记
            */
        private fun getObjectTag(o: Any): String {
            // Two instances of the same Activity class get distinct keys only when their hashCode
            // values differ.
            return o.javaClass.name + Integer.toHexString(o.hashCode())
        }
    }

    lateinit var application: Application
        private set

    /*
   * 获取栈顶的Activity
   */
    var topActivity: Activity? = null
        private set

    /*
   * 获取已经回调 onResume 方法的 Activity
   */
    var resumedActivity: Activity? = null
        private set

    // Activity 对象集合
    private val activitySet: ArrayMap<String, Activity> = ArrayMap()

    // Application 生命周期监听
    private val lifecycleCallbacks: MutableList<ApplicationLifecycleCallback> = ArrayList()


    /**
     * 初始化
     */
    fun init(application: Application) {
        this.application = application;
        // 注册 Activity 生命周期监听
        application.registerActivityLifecycleCallbacks(this)

    }

    /**
     * True from an activity's resume until that same activity stops. Switching activities keeps it
     * true, because the next activity resumes before the previous one stops.
     */
    val isForeground: Boolean get() {
        return resumedActivity != null
    }

    /**
     * 注册 Application 生命周期回调
     */
    fun registerApplicationLifecycleCallback(callback: ApplicationLifecycleCallback) {
        lifecycleCallbacks.add(callback)
    }

    /**
     * 注销 Application 生命周期回调
     */
    fun unregisterApplicationLifecycleCallback(callback: ApplicationLifecycleCallback) {
        lifecycleCallbacks.remove(callback)
    }

    /**
     * 结束指定 Activity
     */
    fun finishActivity(clazz: Class<out Activity?>?) {
        if (clazz == null) {
            return
        }
        var i = 0
        // Keys are copied to an array first because the map is changed inside the loop. Only the
        // first unfinished activity whose class equals clazz exactly is finished; subclasses do
        // not match. Its entry is removed at once instead of waiting for onActivityDestroyed.
        val keys = activitySet.keys.toTypedArray<String>()
        while (i < keys.size) {
            val activity = activitySet[keys[i]]
            if (activity != null && !activity.isFinishing) {
                if (activity.javaClass == clazz) {
                    activity.finish()
                    activitySet.remove(keys[i])
                    break
                }
            }
            i++
        }
    }

    /**
     * 判断一个 Activity 是否在栈内
     */
    fun isActivityRunning(clazz: Class<out Activity?>?): Boolean {

        if (clazz == null) {
            return false
        }
        val keys = activitySet.keys.toTypedArray<String>()
        Log.d("TAG", "keys.size=" + keys.size)
        for (i in keys.indices) {
            val activity = activitySet[keys[i]]
            Log.d("TAG", "activity=" + activity)
            if (activity != null && !activity.isFinishing) {
                if (activity.javaClass == clazz) {
                    return true
                }
            }
        }
        return false

    }


    /**
     * 结束所有的 Activity
     */
    fun finishAllActivities() {
        // Passes a single null class, which equals no activity's class, so every unfinished
        // activity gets finished.
        finishAllActivities(null)
    }

    /**
     * 结束所有的 Activity
     *
     * @param classArray    不需要finish的activity
     */
    fun finishAllActivities(vararg classArray: Class<out Activity?>?) {
        val keys = activitySet.keys.toTypedArray<String>()
        for (i in keys.indices) {
            val activity = activitySet[keys[i]]
            if (activity != null && !activity.isFinishing) {
                var isFind = false
                // Exact class comparison: an activity is spared only when its own runtime class is
                // listed, not when it is a subclass of a listed class.
                for (c in classArray) {
                    if (activity.javaClass == c) {
                        isFind = true
                    }
                }
                if (isFind) {
                    continue
                }
                activity.finish()
                activitySet.remove(keys[i])
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.i("ActivityStackManager - onCreate", activity.javaClass.simpleName)
        // This check runs before the activity is added. onApplicationCreate therefore fires
        // whenever the map is empty, including for an excluded activity or after every earlier
        // activity was destroyed.
        if (activitySet.size == 0) {
            for (callback in lifecycleCallbacks) {
                if (callback != null) {
                    callback.onApplicationCreate(activity)
                }
            }
            Log.i(
                "ActivityStackManager - onApplicationCreate", activity.javaClass.simpleName
            )
        }

        //特殊的Activity，不做统计
        val localClassName = activity.localClassName
        if (localClassName.contains("JNotifyActivity")) {
            return
        }

        activitySet[getObjectTag(activity)] = activity
        topActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        Log.i("ActivityStackManager - onStart", activity.javaClass.simpleName)
    }

    override fun onActivityResumed(activity: Activity) {
        Log.i("ActivityStackManager - onResume", activity.javaClass.simpleName)
        // Foreground fires when no activity is resumed and this one is the top. Two examples are
        // returning from the background to the same activity, or resuming a freshly created
        // activity, since onActivityCreated set it as top.
        if (topActivity == activity && resumedActivity == null) {
            for (callback in lifecycleCallbacks) {
                callback.onApplicationForeground(activity)
            }
            Log.i(
                "ActivityStackManager - onApplicationForeground", activity.javaClass.simpleName
            )
        }

        //特殊的Activity，不做统计
        val localClassName = activity.localClassName
        if (localClassName.contains("JNotifyActivity")) {
            return
        }

        topActivity = activity
        resumedActivity = activity

    }

    override fun onActivityPaused(activity: Activity) {
        Log.i("ActivityStackManager - onPause", activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
        Log.i("ActivityStackManager - onStop", activity.javaClass.simpleName)
        // Going from A to B, B resumes before A stops, so resumedActivity is B here and no
        // background signal fires. Only stopping the resumed activity itself leaves the field
        // null.
        if (resumedActivity == activity) {
            resumedActivity = null
        }
        if (resumedActivity == null) {
            for (callback in lifecycleCallbacks) {
                callback.onApplicationBackground(activity)
            }
            Log.i(
                "ActivityStackManager - onApplicationBackground", activity.javaClass.simpleName
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.i(
            "ActivityStackManager - onSaveInstanceState", activity.javaClass.simpleName
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.i(
            "ActivityStackManager - onDestroy", activity.javaClass.simpleName
        )
        activitySet.remove(getObjectTag(activity))
        // topActivity is not moved to another remaining activity; it stays null until the next
        // create or resume.
        if (topActivity == activity) {
            topActivity = null
        }
        // Fires for every destroy that leaves the map empty. After finishAllActivities has already
        // emptied the map, that includes each finished activity's destroy.
        if (activitySet.size == 0) {
            for (callback in lifecycleCallbacks) {
                callback.onApplicationDestroy(activity)
            }
            Log.i(
                "ActivityStackManager - onApplicationDestroy", activity.javaClass.simpleName
            )
        }
    }

    /**
     * Application 生命周期回调接口
     */
    interface ApplicationLifecycleCallback {
        /**
         * 当 Application 销毁时
         */
        fun onApplicationDestroy(activity: Activity?)

        /**
         * 当 Application 启动时
         */
        fun onApplicationCreate(activity: Activity?)

        /**
         * 当 Application 退到后台时
         */
        fun onApplicationBackground(activity: Activity?)

        /**
         * 当 Application 切换到前台时
         */
        fun onApplicationForeground(activity: Activity?)
    }

}
