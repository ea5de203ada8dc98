/*
 * Kotlin property reference bound to one ChapterPlayActivity instance. It reads and writes that
 * activity's player field through the stored receiver, and reports the name, owner class and JVM
 * getter signature that Kotlin reflection expects.
 */
package com.obvanix.app.account.activity.chapter

import com.bokecc.sdk.mobile.play.CCPlayer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class ChapterPlayActivityOnSurfaceTextureAvailable1(owner: ChapterPlayActivity) : MutablePropertyReference0(owner) {

    override fun get(): CCPlayer? {
        return (this.receiver as ChapterPlayActivity).player
    }

    /**
     * The value is cast to a non-null CCPlayer, so passing null throws instead of clearing the
     * field.
     */
    override fun set(value: Any?) {
        (this.receiver as ChapterPlayActivity).player = value as CCPlayer
    }

    override fun getName(): String {
        return "player"
    }

    override fun getOwner(): KDeclarationContainer {
        return ChapterPlayActivity::class
    }

    override fun getSignature(): String {
        return "getPlayer()Lcom/bokecc/sdk/mobile/play/CCPlayer;"
    }
}
