/*
 * Holds an optional offset kind with a float value and carries both through a Parcel as an int
 * ordinal followed by a float.
 */
package com.quarilin.ads.video.parser.offset

import android.os.Parcel
import android.os.Parcelable

open class VastTimeOffset(val type: OffsetType?, val value: Float) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; an ordinal of -1 restores a null type.
     */
    constructor(parcel: Parcel) : this(
        when (val ordinal = parcel.readInt()) {
            -1 -> null
            else -> OffsetType.values()[ordinal]
        },
        parcel.readFloat(),
    )

    final override fun describeContents() = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null type is stored as -1, since ordinals start at zero.
        dest.writeInt(type?.ordinal ?: -1)
        dest.writeFloat(value)
    }

    enum class OffsetType {
        MILLISECONDS, PERCENTS, POSITION
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<VastTimeOffset> = object : Parcelable.Creator<VastTimeOffset> {
            override fun createFromParcel(parcel: Parcel) = VastTimeOffset(parcel)
            override fun newArray(size: Int) = arrayOfNulls<VastTimeOffset?>(size)
        }
    }
}
