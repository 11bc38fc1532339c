/*
 * Holds styling for offer items: a list of gradient color lists and an optional currency icon.
 * Builder sets these, and falls back to four two-color gradients when no gradient list is set.
 */
package com.fentavio.appsprize.config.style

import android.graphics.drawable.Drawable
import androidx.core.graphics.toColorInt

data class AppsPrizeItemStyling internal constructor (
    internal var backgroundGradientColors: List<List<Int>>,
    internal var currencyIconDrawable: Drawable?
) {
    class Builder {
        private var backgroundGradientColors: List<List<Int>>? = null
        private var currencyIconDrawable: Drawable? = null
        fun setBackgroundGradientColors(backgroundGradientColors: List<List<Int>>? = null) = apply {
            this.backgroundGradientColors = backgroundGradientColors
        }
        fun setCurrencyIconImage(currencyIconDrawable: Drawable?) = apply {
            this.currencyIconDrawable = currencyIconDrawable
        }
        /**
         * A null gradient list gets the defaults, but an empty list passed in is kept as it is;
         * the icon stays null if never set.
         */
        fun build() = AppsPrizeItemStyling(
            backgroundGradientColors = this.backgroundGradientColors ?: listOf(
                listOf("#0F83DC".toColorInt(), "#2FAAF0".toColorInt()),
                listOf("#96001D".toColorInt(), "#E1002C".toColorInt()),
                listOf("#9A0FDC".toColorInt(), "#B36AFC".toColorInt()),
                listOf("#DC7E0F".toColorInt(), "#F0C62F".toColorInt())
            ),
            currencyIconDrawable = this.currencyIconDrawable
        )
    }
}
