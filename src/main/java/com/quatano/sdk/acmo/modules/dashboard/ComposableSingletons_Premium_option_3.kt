package com.quatano.sdk.acmo.modules.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.quatano.sdk.R
import com.quatano.sdk.Quatano
import com.quatano.sdk.acmo.core.extensions.toColor
import com.quatano.sdk.acmo.modules.input_models.gameInfoButtonFontSize

/**
 * Shared composable lambdas for the third premium option layout.
 */
internal object ComposableSingletons_Premium_option_3 {
    /**
     * Play button text, in [FontWeight.Bold] at [gameInfoButtonFontSize],
     * colored with the configured premium color.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.dashboard_play_button),
            color = Quatano.instance.premiumColor.toColor(),
            fontSize = gameInfoButtonFontSize,
            fontWeight = FontWeight.Bold,
        )
    }
}
