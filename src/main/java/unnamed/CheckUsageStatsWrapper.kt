/*
 * Composable wrapper that delegates to the controller's CheckUsageStats with its stored key.
 */
package unnamed

import androidx.compose.runtime.Composable

class CheckUsageStatsWrapper(
    private val controller: AcmoUsageStatsController,
    private val key: String,
) {
    @Composable
    operator fun invoke() {
        controller.CheckUsageStats(key)
    }
}
