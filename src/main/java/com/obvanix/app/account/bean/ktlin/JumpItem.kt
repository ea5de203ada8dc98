/*
 * Carries a nullable title, type and id, and can be passed both as Serializable and through an
 * Android Parcel.
 */
package com.obvanix.app.account.bean.ktlin

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class JumpItem (
        var jump_title: String?,
        var jump_biz_type: String?,
        var jump_biz_id: String?): Serializable, Parcelable {
        /**
         * Reads the fields in the same order writeToParcel writes them; changing the order on one
         * side only would swap values.
         */
        constructor(source: Parcel) : this(
           source.readString(),
           source.readString(),
           source.readString()
        )


        companion object {
                // JvmField exposes CREATOR as a static field, which Android looks up by name to
                // rebuild parcels.
                @JvmField
                val CREATOR: Parcelable.Creator<JumpItem> = object : Parcelable.Creator<JumpItem> {
                        override fun createFromParcel(source: Parcel): JumpItem = JumpItem(source)
                        override fun newArray(size: Int): Array<JumpItem?> = arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(jump_title)
                writeString(jump_biz_type)
                writeString(jump_biz_id)
        }
}
