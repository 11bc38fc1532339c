/*
 * Suspends until block resumes its continuation, throwing TimeoutCancellationException and
 * cancelling the wait if timeoutInMillis passes first.
 */
package com.caldatra

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

public suspend inline fun <T> suspendCoroutineWithTimeout(
  timeoutInMillis: Long,
  crossinline block: (CancellableContinuation<T>) -> Unit
): T {
  return withTimeout(timeoutInMillis) {
    suspendCancellableCoroutine {
      block(it)
    }
  }
}
