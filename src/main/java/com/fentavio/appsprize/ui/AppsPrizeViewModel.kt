/*
 * Exposes the storage's offer and reward flows as they are for the offers screen. Factory lets a
 * ViewModelProvider build the model around a given storage. It returns this model whatever class
 * is asked for, hence the unchecked cast.
 */
package com.fentavio.appsprize.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fentavio.appsprize.data.AppsPrizeOffer
import com.fentavio.appsprize.data.AppsPrizeStorage
import kotlinx.coroutines.flow.Flow

/**
 * The offers and reward points of the storage, for the offers screen.
 */
class AppsPrizeViewModel(storage: AppsPrizeStorage) : ViewModel() {
    val offers: Flow<List<AppsPrizeOffer>> = storage.offers
    val rewards: Flow<Int> = storage.rewards

    class Factory(private val storage: AppsPrizeStorage) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AppsPrizeViewModel(storage) as T
    }
}
