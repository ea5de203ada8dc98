package com.obvanix.app.account.bean.ktlin

import android.os.Parcel
import android.os.Parcelable

/**
 * A question package given with an order: type "6" key points, "7" common mistakes. Parcelable so
 * the order manual can hand a list of them to its pages.
 */
data class PackagesInfor(
        var id: String?,
        var type: String?,
        var subject_id: String?,
        var img_url: String?,
        var subject_name: String?) : Parcelable {

        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PackagesInfor> = object : Parcelable.Creator<PackagesInfor> {
                        override fun createFromParcel(source: Parcel): PackagesInfor = PackagesInfor(source)
                        override fun newArray(size: Int): Array<PackagesInfor?> = arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        /** Writes in the order the Parcel constructor reads. */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
                writeString(type)
                writeString(subject_id)
                writeString(img_url)
                writeString(subject_name)
        }
}
