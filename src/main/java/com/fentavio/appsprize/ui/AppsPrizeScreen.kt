/*
 * Draws the offers screen with Compose from two observed states, the reward count and the offer
 * list, either of which may be null. Text and background colors come from the navigation styling.
 * Each offer row takes its horizontal gradient from the item styling's list of gradients.
 */
package com.fentavio.appsprize.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.AppsPrizeOffer

/**
 * The reward points, then each offer on its gradient, or a plain text when there are none.
 */
@Composable
fun AppsPrizeScreen(styling: AppsPrizeStyleConfig, offers: State<List<AppsPrizeOffer>?>, rewards: State<Int?>) {
    val navigation = styling.navigationStyling
    Column(Modifier.fillMaxSize().background(Color(navigation.backgroundColor)).padding(16.dp)) {
        // A null reward count shows as 0.
        Text("Rewards: ${rewards.value ?: 0}", color = Color(navigation.selectColor))
        // A null list counts as empty and shows the empty-state text.
        val list = offers.value.orEmpty()
        if (list.isEmpty()) {
            Text("No offers available", color = Color(navigation.deselectColor))
        }
        val gradients = styling.itemStyling.backgroundGradientColors
        // Gradients are chosen by index modulo their count: with three gradient lists, offers 0, 3
        // and 6 share the first and offers 1 and 4 share the second.
        list.forEachIndexed { index, offer ->
            val gradient = Brush.horizontalGradient(gradients[index % gradients.size].map { Color(it) })
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp).background(gradient).padding(12.dp)) {
                // The weight gives the title the width left over, which pushes the points text to
                // the row's right end.
                Text(offer.title, color = Color.White, modifier = Modifier.weight(1f))
                Text("+${offer.points}", color = Color.White)
            }
        }
    }
}
