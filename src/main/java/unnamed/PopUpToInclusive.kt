/*
 * Pop-up builder that makes popUpTo also remove the target destination.
 */
package unnamed

import androidx.navigation.PopUpToBuilder

internal val PopUpToInclusive: PopUpToBuilder.() -> Unit = { inclusive = true }
