// Stand-in for AppsPrize's analytics events (ad service).
package com.fentavio.appsprize.data.managers

enum class EventType { OffersOpened }
