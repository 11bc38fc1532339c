/*
 * Covers two parts of the module. The offers screen is started through Robolectric and its Compose
 * semantics tree is walked to collect every text in order, after the tests seed the store's
 * storage with offers and a rewards total. The receiver tests send broadcasts addressed directly
 * to AppsPrizeInstallReceiver and then read the requests the store's block manager recorded.
 */
package com.fentavio.appsprize

import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.caldatra.TestHost
import com.fentavio.appsprize.data.AppsPrizeOffer
import com.fentavio.appsprize.data.AppsPrizeStore
import com.fentavio.appsprize.data.managers.EventType
import com.fentavio.appsprize.ui.AppsPrizeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The offers screen and the block-app receiver. */
@RunWith(RobolectricTestRunner::class)
class AppsPrizeTest {
    /**
     * A getter, not a stored value, so each use calls AppsPrizeStore.get(TestHost.app) again.
     */
    private val store get() = AppsPrizeStore.get(TestHost.app)

    private fun screenTexts(): List<String> {
        val activity = Robolectric.buildActivity(AppsPrizeActivity::class.java).setup().get()
        TestHost.settle(100)
        // The content view's first child must be a ViewGroup whose own first child is the Compose
        // root; if the nesting differs, the cast to ViewRootForTest below throws
        // ClassCastException.
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        // Depth-first, parent before children: a node's own Text values come first, then each
        // child's in turn, so the list follows screen order. orEmpty makes a node without Text add
        // nothing.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        return texts((compose as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun screenShowsTheStoredOffersAndRewards() {
        store.storage.putOffers(listOf(AppsPrizeOffer("Play Puzzle", 120), AppsPrizeOffer("Try Racer", 80)))
        store.storage.putRewards(300)
        // The rewards line comes first, then each offer's title followed by its value with a plus
        // sign, in the order the offers were stored.
        assertEquals(listOf("Rewards: 300", "Play Puzzle", "+120", "Try Racer", "+80"), screenTexts())
        // Opening the screen records exactly one event, OffersOpened, paired with null.
        assertEquals(listOf(EventType.OffersOpened to null), store.tracker.events.toList())
    }

    @Test
    fun screenWithoutOffers() = assertEquals(listOf("Rewards: 0", "No offers available"), screenTexts())

    private fun blockRequest(action: String, names: ArrayList<String>?) {
        // setComponent makes the broadcast explicit so it reaches this receiver. When names is
        // null the package_names extra is left off entirely, which is not the same as sending an
        // empty list.
        TestHost.app.sendBroadcast(Intent(action).setComponent(ComponentName(TestHost.app, AppsPrizeInstallReceiver::class.java))
            .apply { if (names != null) putStringArrayListExtra("package_names", names) })
        TestHost.settle(50)
    }

    @Test
    fun blockAppBroadcastSubmitsOneRequest() {
        blockRequest("com.fentavio.appsprize.ACTION_BLOCK_APP", arrayListOf("com.game.one", "com.game.two"))
        // Two package names arrive as a single request that holds both, in the order they were
        // sent.
        assertEquals(listOf(listOf("com.game.one", "com.game.two")), store.blockManager.requests.map { it.packageNames })
    }

    @Test
    fun otherBroadcastsSubmitNothing() {
        blockRequest("com.fentavio.appsprize.OTHER", arrayListOf("com.game.one"))
        blockRequest("com.fentavio.appsprize.ACTION_BLOCK_APP", null)
        // A direct call with a null intent must return without recording a request.
        AppsPrizeInstallReceiver().onReceive(TestHost.app, null)
        assertTrue(store.blockManager.requests.isEmpty())
    }
}
