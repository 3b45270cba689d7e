/*
 * Command holds a type string and an optional JSON object of parameters, and moves between
 * components as a Parcelable or is built from JSON text by fromJson. In a parcel it is two
 * strings, the type and then the params as JSON text, which the parcel constructor parses back
 * into an object.
 */
package com.sh.commondata.api.common.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class Command(var type:String?="",var params :JsonObject?=null) :Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // null params are written as "null", which parses to JsonNull
        JsonParser().parse(parcel.readString()).let { if (it.isJsonObject) it.asJsonObject else null }

    ) {
    }

    companion object CREATOR : Parcelable.Creator<Command> {
        /**
         * When the top-level type is "cmd", the command is read from the nested "params" object
         * instead of the outer one. Any parse failure falls back to an empty Command, so this
         * never returns null.
         */
        fun fromJson(jsonStr: String): Command? {
            val gson = GsonBuilder().registerTypeAdapterFactory(JsonNullToJsonObjectAdapterFactory()).create()
            var cmd: Command? = null
            try {
                val jsonObject = JsonParser().parse(jsonStr).asJsonObject
                // A missing "type" key makes get return null, and the resulting exception is
                // caught, giving an empty Command.
                var type = jsonObject.get("type").asString
                if (type == "cmd") {
                    cmd = if (jsonObject.has("params")) {
                        gson.fromJson(jsonObject.get("params").asJsonObject, Command::class.java)
                    } else {
                        Command()
                    }
                } else {
                    cmd = gson.fromJson(jsonObject, Command::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return cmd ?: Command()
        }

        override fun createFromParcel(parcel: Parcel): Command {
            return Command(parcel)
        }

        override fun newArray(size: Int): Array<Command?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(params.toString())
    }


    override fun describeContents(): Int {
        return 0
    }

}
