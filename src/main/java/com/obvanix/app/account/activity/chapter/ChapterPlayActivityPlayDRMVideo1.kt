/*
 * Kotlin property reference bound to one ChapterPlayActivity instance. It gets and sets that
 * activity's mSurface field through the stored receiver, and reports the name, owner class and
 * getter signature used by Kotlin reflection.
 */
package com.obvanix.app.account.activity.chapter

import android.view.Surface
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class ChapterPlayActivityPlayDRMVideo1(owner: ChapterPlayActivity) : MutablePropertyReference0(owner) {

    override fun get(): Surface? {
        return (this.receiver as ChapterPlayActivity).mSurface
    }

    /**
     * The value is cast to a non-null Surface, so passing null throws rather than clearing the
     * field.
     */
    override fun set(value: Any?) {
        (this.receiver as ChapterPlayActivity).mSurface = value as Surface
    }

    override fun getName(): String {
        return "mSurface"
    }

    override fun getOwner(): KDeclarationContainer {
        return ChapterPlayActivity::class
    }

    override fun getSignature(): String {
        return "getMSurface()Landroid/view/Surface;"
    }
}
