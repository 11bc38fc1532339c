/*
 * Shows a full-width horizontal pager that turns its own pages on a timer, with a row of dots
 * beneath it. One remembered pager state is shared by the timer loop, the pager and the dots. The
 * loop reads the current page to pick the next one, and the dots highlight the index that matches
 * it. The caller's lambda draws each page from its index.
 */
package com.quatano.sdk.acmo.modules.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.quatano.sdk.Quatano
import com.quatano.sdk.acmo.core.extensions.toColor
import com.quatano.sdk.acmo.modules.input_models.getAutoScrollDelay
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AutoScrollPagerWithIndicators(
    totalPages: Int,
    delayInMillis: Long = getAutoScrollDelay(),
    content: @Composable (PagerScope.(Int) -> Unit)
) {
    val coroutineScope = rememberCoroutineScope()
    // The pager opens on index 1 rather than 0. Its page count is read from totalPages through the
    // trailing lambda.
    val pagerState = rememberPagerState(
        initialPage = 1,
        initialPageOffsetFraction = 0f
    ) { totalPages }

    // Advance to the next page after each delay, wrapping back to the first one
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect starts once per entry into composition. It keeps the
        // delayInMillis and totalPages it first saw, and it is cancelled when the composable
        // leaves.
        while (true) {
            delay(delayInMillis)
            // With totalPages = 3, page 1 gives 2 and page 2 wraps to 0.
            val nextPage = if (pagerState.currentPage + 1 == totalPages) 0 else pagerState.currentPage + 1
            // The animation runs in its own coroutine, so the next delay begins without waiting
            // for the scroll to finish.
            coroutineScope.launch {
                pagerState.animateScrollToPage(nextPage)
            }
        }
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            content(page)
        }

        Spacer(modifier = Modifier.height(10.dp))

        Row(verticalAlignment = Alignment.Top) {
            // One dot per page. The current page's dot takes the premium colour; every other dot
            // is light gray.
            repeat(totalPages) { index ->
                val color = if (pagerState.currentPage == index) {
                    Quatano.getInstance().getPremiumColor().toColor()
                } else {
                    Color.LightGray
                }
                // Clipping before the background makes the 8dp fill circular, and the 2dp padding
                // spaces the dots apart.
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(8.dp)
                )
            }
        }
    }
}
