// Stand-in for Nitro Modules: the promise a hybrid method hands to JavaScript; JavaScript's side
// awaits it.
package com.jalderix.nitro.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Promise<T> {
    private val result = CompletableDeferred<T>()

    fun resolve(value: T) {
        result.complete(value)
    }

    fun reject(error: Throwable) {
        result.completeExceptionally(error)
    }

    /** The resolved value, or the rejection thrown. */
    suspend fun await(): T = result.await()

    companion object {
        /** Runs [run] in the background; its value resolves the promise and its exception rejects it. */
        fun <T> async(scope: CoroutineScope = CoroutineScope(Dispatchers.Default), run: suspend () -> T): Promise<T> {
            val promise = Promise<T>()
            scope.launch {
                try {
                    promise.resolve(run())
                } catch (e: Throwable) {
                    promise.reject(e)
                }
            }
            return promise
        }
    }
}
