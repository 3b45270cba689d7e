/*
 * Gson factory that wraps the normal adapter for any type it is asked about. Reading parses the
 * value into a JsonElement tree, replaces a null top-level "params" with an empty object, then
 * converts the tree with that adapter. Writing passes straight through.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**解析时将为 null 的 "params" 替换为空对象 {}*/
class JsonNullToJsonObjectAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory, so the wrapped adapter does not come back here
        // and recurse.
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        val adapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {

            @Throws(IOException::class)
            override fun write(out: JsonWriter, value: T) {
                delegateAdapter?.write(out, value)
            }

            @Throws(IOException::class)
            override fun read(reader: JsonReader): T? {
                var jsonElement: JsonElement? = adapter?.read(reader)

                // Only the outermost object is checked; a "params" nested deeper stays null.
                if (jsonElement?.isJsonObject == true) {
                    val jsonObject = jsonElement.asJsonObject
                    // True only when "params" exists and is JSON null, so {"params":null} becomes
                    // {"params":{}}.
                    if (!(jsonObject?.has("params") != true || jsonObject.get("params").isJsonNull != true)) {
                        jsonObject.add("params", JsonObject())
                        return delegateAdapter.fromJsonTree(jsonElement);
                    }
                }
                return delegateAdapter.fromJsonTree(jsonElement);
            }
        }
    }
}
