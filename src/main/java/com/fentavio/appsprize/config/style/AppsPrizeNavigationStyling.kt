/*
 * Holds the navigation bar's background, selected and deselected colors as color ints, set through
 * Builder.
 */
package com.fentavio.appsprize.config.style

import androidx.core.graphics.toColorInt

data class AppsPrizeNavigationStyling internal constructor (
    internal val backgroundColor: Int,
    internal val selectColor: Int,
    internal val deselectColor: Int
) {
    class Builder {
        private var backgroundColor: Int? = null
        private var selectColor: Int? = null
        private var deselectColor: Int? = null
        fun setBackgroundColor(backgroundColor: Int?) = apply {
            this.backgroundColor = backgroundColor
        }
        fun setSelectColor(selectColor: Int?) = apply {
            this.selectColor = selectColor
        }
        fun setDeselectColor(deselectColor: Int?) = apply {
            this.deselectColor = deselectColor
        }
        /**
         * Each color that is unset or set to null falls back to its own fixed hex default, parsed
         * with toColorInt, so the three colors can be overridden one at a time.
         */
        fun build() = AppsPrizeNavigationStyling(
            backgroundColor = this.backgroundColor ?: "#1D1F24".toColorInt(),
            selectColor = this.selectColor ?: "#539DF3".toColorInt(),
            deselectColor = this.deselectColor ?: "#676D75".toColorInt()
        )
    }
}
