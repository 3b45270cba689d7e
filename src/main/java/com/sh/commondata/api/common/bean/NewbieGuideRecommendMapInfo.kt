/*
 * Carries one recommended map's advertiseImg, id and name, and implements Parcelable so it can
 * pass through a Parcel. writeToParcel writes the three strings in a fixed order and CREATOR reads
 * them back in that same order, so the two must change together.
 */
package com.sh.commondata.api.common.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NewbieGuideRecommendMapInfo(

    @field:SerializedName("advertiseImg")
	val advertiseImg: String? = null,

    @field:SerializedName("id")
	val id: String? = null,

    @field:SerializedName("name")
    val name: String? = null
): Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewbieGuideRecommendMapInfo> = object : Parcelable.Creator<NewbieGuideRecommendMapInfo> {
            // Arguments are positional, so they follow the write order: advertiseImg, id, name.
            override fun createFromParcel(parcel: Parcel) = NewbieGuideRecommendMapInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<NewbieGuideRecommendMapInfo?>(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors are written.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.advertiseImg)
        dest.writeString(this.id)
        dest.writeString(this.name)
    }

}
