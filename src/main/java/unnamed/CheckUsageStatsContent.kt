/*
 * Composable that shows a usage-stats button whose click saves usage stats for the stored key.
 */
package unnamed

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckUsageStatsContent(
    private val controller: AcmoUsageStatsController,
    private val key: String,
) {
    @Composable
    operator fun invoke() {
        UsageStatsButton(
            false,
            {
                // Each click starts its own IO coroutine, so the save runs off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    controller.saveUsageStats(key)
                }
            },
        )
    }
}
