package com.fentavio.appsprize.config.style

/**
 * The look of the offers screen: item and navigation stylings, each with its own defaults.
 */
data class AppsPrizeStyleConfig internal constructor(
    internal val itemStyling: AppsPrizeItemStyling,
    internal val navigationStyling: AppsPrizeNavigationStyling
) {
    class Builder {
        fun build() = AppsPrizeStyleConfig(
            itemStyling = AppsPrizeItemStyling.Builder().build(),
            navigationStyling = AppsPrizeNavigationStyling.Builder().build()
        )
    }
}
