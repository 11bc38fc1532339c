// Stand-in for AppsPrize's offer backend (an ad service): one store per application with its storage,
// event tracker, block-app manager and optional config. It keeps what it is given and fetches nothing.
package com.fentavio.appsprize.data

import android.content.Context
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.managers.EventType
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppsPrizeStore private constructor() {
    val storage = AppsPrizeStorage()
    val tracker = AppsPrizeTracker()
    val blockManager = BlockManager()
    var config: AppsPrizeConfig? = null

    companion object {
        private val stores = WeakHashMap<Context, AppsPrizeStore>()

        @Synchronized
        fun get(context: Context): AppsPrizeStore = stores.getOrPut(context.applicationContext) { AppsPrizeStore() }
    }
}

data class AppsPrizeOffer(val title: String, val points: Int)

class AppsPrizeConfig(val style: AppsPrizeStyleConfig)

/** The offers and the reward points the service has sent. */
class AppsPrizeStorage {
    private val storedOffers = MutableStateFlow<List<AppsPrizeOffer>>(emptyList())
    private val storedRewards = MutableStateFlow(0)
    val offers: StateFlow<List<AppsPrizeOffer>> = storedOffers.asStateFlow()
    val rewards: StateFlow<Int> = storedRewards.asStateFlow()

    fun putOffers(offers: List<AppsPrizeOffer>) {
        storedOffers.value = offers
    }

    fun putRewards(points: Int) {
        storedRewards.value = points
    }
}

class AppsPrizeTracker {
    val events = CopyOnWriteArrayList<Pair<EventType, Any?>>()

    fun track(type: EventType, properties: Any?) {
        events.add(type to properties)
    }
}

data class BlockAppsRequest(val store: AppsPrizeStore, val packageNames: List<String>)

class BlockManager {
    val requests = CopyOnWriteArrayList<BlockAppsRequest>()

    fun submit(request: BlockAppsRequest) {
        requests.add(request)
    }
}
