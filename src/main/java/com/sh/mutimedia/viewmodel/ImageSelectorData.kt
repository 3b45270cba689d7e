/*
 * Parcelable record for one picked media item. It holds the item's uri variants, a video flag, the
 * selection state and an optional selection order. writeToParcel and the Parcel constructor must
 * handle fields in exactly the same order, so a new field needs edits in both. CREATOR lets
 * Android rebuild instances from a Parcel.
 */
package com.sh.mutimedia.viewmodel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImageSelectorData(
    val uri: Uri? =null,
    val originalUri: Uri? =null,
    val coverUri: Uri? =null,
    val compressedUri: Uri? =null,
    val isVideo: Boolean=false,
    val selected: Boolean=false,
    val selectedIndex: Int?=null
): Parcelable{
    /**
     * Booleans are read as ints, where nonzero means true. selectedIndex is read as a presence int
     * and then the value, so a 0 gives null and 1 followed by 3 gives 3.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ImageSelectorData::class.java.classLoader),
        parcel.readParcelable(ImageSelectorData::class.java.classLoader),
        parcel.readParcelable(ImageSelectorData::class.java.classLoader),
        parcel.readParcelable(ImageSelectorData::class.java.classLoader),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    companion object CREATOR : Parcelable.Creator<ImageSelectorData> {
        override fun createFromParcel(parcel: Parcel): ImageSelectorData {
            return ImageSelectorData(parcel)
        }

        override fun newArray(size: Int): Array<ImageSelectorData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(originalUri, flags)
        dest.writeParcelable(coverUri, flags)
        dest.writeParcelable(compressedUri, flags)
        dest.writeInt(if (isVideo) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
        // presence flag followed by the value
        if (selectedIndex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(selectedIndex)
        }
    }
}
