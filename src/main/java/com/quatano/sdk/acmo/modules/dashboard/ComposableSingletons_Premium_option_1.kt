package com.quatano.sdk.acmo.modules.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.quatano.sdk.R
import com.quatano.sdk.acmo.modules.input_models.gameListButtonFontSize

/**
 * Shared composable lambdas for the first premium option layout.
 */
internal object ComposableSingletons_Premium_option_1 {
    /**
     * Play button text, in [FontWeight.Medium] at [gameListButtonFontSize].
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.dashboard_play_button),
            fontSize = gameListButtonFontSize,
            fontWeight = FontWeight.Medium,
        )
    }
}
