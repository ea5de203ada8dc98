/*
 * Carries one reminder message, its sender's details and a list of JumpItem targets, and lets it
 * travel between Android components by Parcel or Java serialization. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so both must change together; CREATOR
 * hands that constructor to Android.
 */
package com.obvanix.app.account.bean.ktlin

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ReminderItem(
        var title: String?,
        var content: String?,
        var create_time: String?,
        var service_id: String?,
        var service_nickname: String?,
        var service_avatar_url: String?,
        var service_im_group_id: String?,
        var is_new: String?,
        var jump_list: List<JumpItem>
) : Serializable, Parcelable {
    /**
     * Eight nullable strings come back in declaration order, then jump_list is filled into a new
     * ArrayList using JumpItem's class loader.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            ArrayList<JumpItem>().apply { source.readList(this, JumpItem::class.java.classLoader) }
    )

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(create_time)
        dest.writeString(service_id)
        dest.writeString(service_nickname)
        dest.writeString(service_avatar_url)
        dest.writeString(service_im_group_id)
        dest.writeString(is_new)
        dest.writeList(jump_list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReminderItem> = object : Parcelable.Creator<ReminderItem> {
            override fun createFromParcel(source: Parcel): ReminderItem = ReminderItem(source)
            override fun newArray(size: Int): Array<ReminderItem?> = arrayOfNulls(size)
        }
    }
}
