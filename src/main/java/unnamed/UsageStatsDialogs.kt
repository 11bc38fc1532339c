/*
 * Shows a dialog with a card whose switch reflects whether the usage-stats permission is granted,
 * and closes the dialog once it is. The card keeps two shared state holders, checked and loading,
 * which both the switch listener and a lifecycle observer update. Each ON_RESUME asks
 * AcmoUsageStatsController.syncPermission for the current status, so a grant made in another
 * screen is picked up on return. The dialog passes its onDismissRequest as the card's onGrant, so
 * the false-to-true switch of checked dismisses it.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.quatano.sdk.R

/**
 * A dialog that prompts the user to enable App Usage Stats permission.
 * Once closed, onDismissRequest will be called.
 */
@Composable
internal fun AcmoUsageStatsDialog(
    cancelable: Boolean,
    onDismissRequest: () -> Unit,
) {
    // Back press and outside taps dismiss only when cancelable is true; with it false, the dialog
    // still closes through the card's onGrant, which is onDismissRequest.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable,
        )
    ) {
        // lets user to enter stats permissions screen
        UsageStatsCard(
            onGrant = onDismissRequest,
        )
    }
}

/**
 * A card that prompts the user to enable App Usage Stats permission.
 *
 * @param onGrant The callback to invoke once the stats permission is granted.
 */
@Composable
internal fun UsageStatsCard(
    onGrant: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val usageStatsController = AcmoUsageStatsController()

    // A flag representing whether the OS stats permission is granted or not
    val checked = remember { mutableStateOf(false) }
    // A shared flag state representing the loading state when a async function is pending
    val loading = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleFlag = remember { mutableStateOf(false) }
    // Keyed on lifecycleOwner, so the observer is registered again if the owner changes, and
    // onDispose detaches it when the card leaves the composition.
    DisposableEffect(key1 = lifecycleOwner) {
        // Invoked whenever the App lifecycle has been changed
        val observer = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Each callback compares against checked first, so only a real change acts: the
                // first resume that finds the permission granted sets checked, clears loading and
                // calls onGrant once, and later resumes that are still granted do nothing.
                usageStatsController.syncPermission(
                    onGranted = {
                        if (checked.value.not()) {
                            checked.value = true
                            // reset loading state
                            loading.value = false
                            onGrant()
                        }
                    },
                    onDenied = {
                        if (checked.value) {
                            // A grant that was lost while away turns the switch back off and
                            // clears the spinner.
                            checked.value = false
                            // reset loading state
                            loading.value = false
                        }
                    }
                )

            }
        }
        // A lifecycle already at RESUMED replays ON_RESUME to a new observer, so the permission is
        // synced as soon as the card is shown.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Dialog Design
    Card(
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        shape = RoundedCornerShape((8).dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = (16).dp, end = (16).dp, bottom = (16).dp),
        elevation = CardDefaults.cardElevation((4).dp)
    ) {
        // The caller's modifier is applied to this fixed-height column rather than to the Card.
        Column(
            modifier = modifier
                .height((176).dp)
                .padding(horizontal = (24).dp, vertical = 8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.usage_permissions_permit_title),
                    modifier = Modifier.weight(1f),
                    color = Color.Black,
                    style = TextStyle(fontSize = (16).sp)
                )

                // The box has a fixed size, so the title row keeps its layout when the spinner and
                // the switch swap.
                Box(
                    modifier = Modifier.size((36).dp, (48).dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // While loading is true, the switch is replaced by a spinner and cannot be
                    // toggled again.
                    if (loading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size((16).dp)
                                .align(Alignment.Center)
                        )
                    } else {
                        Switch(
                            checked = checked.value,
                            onCheckedChange = remember(checked, usageStatsController, loading, onGrant) {
                                // The listener gets the same checked and loading holders that the
                                // lifecycle observer updates, so both paths drive one switch
                                // state.
                                PermissionToggleListener(usageStatsController, onGrant, checked, loading)
                            },
                            colors = SwitchDefaults.colors(
                                checkedTrackColor = Color.Black.copy(alpha = 0.12f),
                                uncheckedTrackColor = Color.Black.copy(alpha = 0.12f)
                            )
                        )
                    }
                }
            }
            // The description sits below the title row, inside the column's fixed 176dp height.
            Text(
                text = stringResource(R.string.usage_permissions_description),
                color = Color.Black,
                fontWeight = FontWeight.Light,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }
}
