/*
 * Navigation options that pop the back stack up to and including the graph's start destination.
 */
package unnamed

import androidx.navigation.NavOptionsBuilder
import com.quatano.sdk.Quatano

internal val NavigateToWebViewOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(
        id = Quatano.instance.navController.graph.startDestinationId,
        popUpToBuilder = PopUpToInclusive,
    )
}
