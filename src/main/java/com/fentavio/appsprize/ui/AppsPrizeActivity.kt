/*
 * Opens the offers screen. On create it records an OffersOpened event, picks the configured style
 * or a default one, and shows AppsPrizeScreen fed by the view model's offers and rewards streams.
 */
package com.fentavio.appsprize.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelProvider
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.AppsPrizeStore
import com.fentavio.appsprize.data.managers.EventType

class AppsPrizeActivity : ComponentActivity() {
    /**
     * Built on first use from the store's storage through the view model factory;
     * ViewModelProvider keeps the same instance across configuration changes.
     */
    private val viewModel: AppsPrizeViewModel by lazy {
        AppsPrizeStore.run { get(applicationContext).storage }
            .let { AppsPrizeViewModel.Factory(it) }
            .let { ViewModelProvider(this, it).get(AppsPrizeViewModel::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppsPrizeStore.get(applicationContext).tracker.track(EventType.OffersOpened, null)
        val styleConfig = AppsPrizeStore.get(applicationContext).config?.style ?: AppsPrizeStyleConfig.Builder().build()
        setContent {
            AppsPrizeScreen(
                styling = styleConfig,
                offers = viewModel.offers.collectAsState(null),
                rewards = viewModel.rewards.collectAsState(null)
            )
        }
    }
}
