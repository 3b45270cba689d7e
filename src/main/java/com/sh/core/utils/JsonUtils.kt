/*
 * Finds the first object in a JSON array whose key holds a given string. The search can start from
 * a parsed object, a file, or the array itself. The two outer overloads look up the array under
 * arrayKey and hand it to the array overload, and any exception is printed and ends in null.
 */
package com.sh.core.utils

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    fun findJsonObject(json: JSONObject, arrayKey: String, targetKey: String, targetValue: String): JSONObject? {
        try {
            if (json.has(arrayKey)) {
                val jsonArray = json.getJSONArray(arrayKey)
                return findJsonObject(jsonArray, targetKey, targetValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 方法1的重载：从File创建JSONObject
    fun findJsonObject(file: File, arrayKey: String, targetKey: String, targetValue: String): JSONObject? {
        try {
            // A missing file, a missing arrayKey or malformed JSON all end in null, the last one
            // after its stack trace is printed.
            if (file.exists()) {
                val jsonText = file.readText()
                val json = JSONObject(jsonText)
                if (json.has(arrayKey)) {
                    val jsonArray = json.getJSONArray(arrayKey)
                    return findJsonObject(jsonArray, targetKey, targetValue)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 方法2：查找JSONArray中的特定对象
    fun findJsonObject(jsonArray: JSONArray, targetKey: String, targetValue: String): JSONObject? {
        if (jsonArray.length() == 0) {
            return null
        }
        try {
            for (i in 0 until jsonArray.length()) {
                // If an element is not an object, getJSONObject throws, which stops the whole
                // search and returns null instead of skipping that element.
                val jsonObject = jsonArray.getJSONObject(i)
                if (jsonObject.has(targetKey)) {
                    val value = jsonObject.getString(targetKey)
                    // The first element whose value equals targetValue is returned, so later
                    // duplicates are never reached.
                    if (value == targetValue) {
                        return jsonObject
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
