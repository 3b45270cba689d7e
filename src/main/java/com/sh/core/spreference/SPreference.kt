/*
 * Backs Kotlin delegated properties with a single SharedPreferences file named after the app
 * package. setContext must run before any delegate is read or written, because the shared field is
 * lateinit and throws if it is used before assignment. Reads and writes branch on runtime type:
 * Long, String, Int, Boolean and Float use the native typed accessors. Any other value is
 * Java-serialized, its bytes mapped to a Latin-1 string and URL-encoded, then stored with
 * putString. Writes use apply, so they reach disk asynchronously, but later reads see them at
 * once.
 */
package com.sh.core.spreference

import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 说明： SharedPreferences 委托方法
 *      1. 必须使用 setContext(Context context) 进行初始化
 */
class SPreference<T>(private val name: String,private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        /** 全局静态变量 **/
        lateinit var preference: SharedPreferences

        /**
         * 配置信息应该尽早初始化，最好在 Application 初始化时就进行初始化
         * 采用任意类型的 Context 都可以
         */
        fun setContext(context: Context) {
            // Any Context of the same app gives the same file, because the name is the package
            // name. Calling this again only replaces the reference.
            preference = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        }

        /**
         * 清除 SharedPreferences 所有数据
         */
        fun clearPreference(){
            // Removes every key in this file, including the token and device identifiers keyed in
            // CommonSPKeys.
            preference.edit().clear().apply()
        }

        /**
         * 清除指定Key 的 SharedPreferences 数据
         */
        fun clearPreference(key:String){
            preference.edit().remove(key).apply()
        }

        /**
         * key是否存在
         */
        fun contains(key:String):Boolean{
            return preference.contains(key)
        }
    }

    /**
     * Nothing is cached in the delegate: each read goes to the preferences, so a value written
     * through another delegate for the same key is seen immediately.
     */
    operator override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getPreference(name, default)
    }

    operator override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }

    /**
     * 获取数据
     */
    @Suppress("UNCHECKED_CAST")
    private fun getPreference(name: String, default: T): T = with(preference) {
        // The branch is chosen by the type of default, not by what is stored. A delegate with
        // default 0 (Int) reads with getInt, which throws ClassCastException if the key was saved
        // as a Long. With a null default the else branch runs and serialize(null) supplies the
        // fallback, so a missing key deserializes back to null.
        return when (default) {
            //是否为Long类型
            is Long -> getLong(name, default)
            is String -> getString(name, default)!!
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> deserialization(getString(name, serialize(default)).toString())
        } as T
    }

    /**
     * 存储数据
     */
    private fun putPreference(name: String, value: T) = with(preference.edit()) {
        // The branch follows the runtime type of value. It must agree with the reading branch for
        // the same key, or the typed getter will not match the stored type.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, serialize(value))
        }.apply()
    }


    /**
     * 序列化对象
     * @param object
     * * @return 序列化后的字符串
     * * @throws IOException
     */
    private fun serialize(`object`: Any?): String {
        // Pipeline: object, then Java serialization bytes, then an ISO-8859-1 string, then
        // URL-encoded text. The value must be Serializable, or writeObject throws. deserialization
        // undoes these steps in reverse order.
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(`object`)
        // ISO-8859-1 maps each byte 0–255 to exactly one character, so no byte is lost in the
        // string form.
        val serStr = byteArrayOutputStream.toString("ISO-8859-1")
        val re = URLEncoder.encode(serStr, "UTF-8")

        objectOutputStream.close()
        byteArrayOutputStream.close()
        return re
    }

    /**
     * 反序列化对象
     * @param str
     * * @return
     * * @throws IOException
     * * @throws ClassNotFoundException
     */
    @Suppress("UNCHECKED_CAST")
    private fun <R> deserialization(str: String): R {
        // URL-decodes, then turns each character back into its byte with ISO-8859-1 before reading
        // the object. The cast to R is unchecked, so a stored object of another class fails only
        // where the caller uses it. A class that can no longer be found makes readObject throw.
        val redStr = URLDecoder.decode(str, "UTF-8")
        val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(Charset.forName("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject() as R
        objectInputStream.close()
        byteArrayInputStream.close()

        return obj
    }

  }
