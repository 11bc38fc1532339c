/*
 * Builds a full-size scrollable column with CloseonTap on top, then a padded, horizontally centred
 * column holding the content section, a 70 dp gap and an accept button. The button runs
 * AcceptPrivacyAction, which saves acceptance, starts the usage-stats save and navigates to the
 * webview.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quatano.sdk.acmo.modules.legal.CloseonTap

@Composable
fun UsagePermissionContent(
    innerPadding: PaddingValues,
) {
    // Padding is applied before verticalScroll, so the insets stay fixed while content scrolls
    // inside them.
    Column(
        modifier =
            Modifier.Companion
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        CloseonTap()

        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ContentSection()

            Spacer(modifier = Modifier.height(70.dp))

            AcceptButton(AcceptPrivacyAction)
        }
    }
}
