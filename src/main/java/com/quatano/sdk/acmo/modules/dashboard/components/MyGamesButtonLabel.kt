/*
 * Draws bold, localized "my games" text, sized by getMyGamesButtonFontSize, as row content for a
 * button.
 */
package com.quatano.sdk.acmo.modules.dashboard.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.quatano.sdk.R
import com.quatano.sdk.acmo.modules.input_models.getMyGamesButtonFontSize

/**
 * This is a lambda value rather than a function, so it can be passed straight into a RowScope
 * content slot.
 */
val MyGamesButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.dashboard_my_games),
        fontSize = getMyGamesButtonFontSize(),
        fontWeight = FontWeight.Bold,
    )
}
