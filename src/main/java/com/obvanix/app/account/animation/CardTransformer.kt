/*
 * Scales and shifts ViewPager pages so the page near the center looks slightly larger than its
 * neighbours, with far pages held at MIN_SCALE.
 */
package com.obvanix.app.account.Animation

import android.animation.ObjectAnimator
import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.view.View

class CardTransformer : ViewPager.PageTransformer {

    val TAG = "CardTransformer"
    var context: Context
    var animator:ObjectAnimator? = null
    constructor(context: Context,minScale:Float = 0.95f):super(){
        this.context = context
        MIN_SCALE = minScale
    }

    private val MAX_SCALE = 1f
    private var MIN_SCALE:Float  = 0.95f
    /**
     * Position is shifted by 0.15 before use. With MIN_SCALE 0.95, position 0 gives scale 0.9925
     * and moves right 1.985 px, position 1 gives scale 0.9575 and moves left 1.915 px, and
     * position 2 falls back to MIN_SCALE.
     */
    override fun transformPage(page: View, position: Float) {
        val scaleDelta = 0.15f
        if (position - scaleDelta <= 1) {
            val scale =
                    MIN_SCALE + (1 - Math.abs(position - scaleDelta)) * (MAX_SCALE - MIN_SCALE)

            page.scaleX = scale
            if (position - scaleDelta > 0) {
                page.translationX = (-scale * 2)
            } else if (position - scaleDelta < 0 && position - scaleDelta > -1) {
                page.translationX = (2 * scale)
            }
            page.scaleY = scale
        } else {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        }
    }

}
