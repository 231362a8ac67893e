/*
 * Defines how many times to retry and how long to wait between tries, and retryWithPolicy runs a
 * suspending block under that policy. The loop tries the block and rethrows at once any error the
 * policy does not accept or that comes from the last attempt. Otherwise it sleeps for
 * delayForAttempt before trying again.
 */
package com.cyrivio.kuira.core.indexer.api

import kotlinx.coroutines.delay

/**
 * How often and how patiently [retryWithPolicy] retries.
 *
 * @property maxAttempts Total attempts, the first included
 * @property initialDelayMs Wait after the first failed attempt
 * @property maxDelayMs Upper bound of any wait
 * @property multiplier Growth of the wait from one attempt to the next
 */
data class RetryPolicy(
    val maxAttempts: Int = 3,
    val initialDelayMs: Long = 1_000,
    val maxDelayMs: Long = 10_000,
    val multiplier: Double = 2.0,
) {
    /** Connection trouble and timeouts are retried; a bad answer is not. */
    fun isRetryable(error: Throwable): Boolean =
        error is NetworkException || error is TimeoutException

    /** Wait after the zero-based [attempt] failed. */
    fun delayForAttempt(attempt: Int): Long {
        var delay = initialDelayMs.toDouble()
        // The wait grows exponentially: with the defaults, attempts 0, 1 and 2 wait 1000, 2000 and
        // 4000 ms, and attempt 4 would wait 16000, capped to 10000. A negative attempt repeats
        // nothing and gets initialDelayMs.
        repeat(attempt) { delay *= multiplier }
        // toLong truncates fractions and turns an infinite product into Long.MAX_VALUE, which the
        // cap then brings down to maxDelayMs, so large attempts never overflow.
        return delay.toLong().coerceAtMost(maxDelayMs)
    }
}

/**
 * Executes a suspending function with retry logic based on the provided policy.
 *
 * Retry behavior:
 * - Retries on exceptions the policy considers retryable
 * - Rethrows non-retryable exceptions immediately
 * - Waits [RetryPolicy.delayForAttempt] between attempts
 * - Throws [RetryExhaustedException] when all retry attempts are exhausted
 *
 * @param policy The retry policy configuration
 * @param block The suspending function to retry
 * @return The result of the function if successful
 * @throws RetryExhaustedException if all retry attempts are exhausted
 * @throws Throwable any non-retryable exception from the block
 */
suspend fun <T> retryWithPolicy(
    policy: RetryPolicy = RetryPolicy(),
    block: suspend () -> T
): T {
    // Kept only to serve as the cause of the RetryExhaustedException.
    var lastException: Throwable? = null

    // With maxAttempts zero or less the block never runs and the final RetryExhaustedException has
    // a null cause; otherwise the last attempt rethrows its own error, so that throw is never
    // reached.
    repeat(policy.maxAttempts) { attempt ->
        try {
            // Returns from retryWithPolicy itself on the first success.
            return block()
        } catch (e: Throwable) {
            lastException = e

            // Check if we should retry
            val shouldRetry = policy.isRetryable(e) && attempt < policy.maxAttempts - 1

            // Attempts are zero-based: with maxAttempts 3, delays follow attempts 0 and 1, and
            // attempt 2 rethrows.
            if (!shouldRetry) {
                // Non-retryable exception or last attempt - throw
                throw e
            }

            // Wait before retrying
            delay(policy.delayForAttempt(attempt))
        }
    }

    // If we get here, all retries were exhausted
    throw RetryExhaustedException(
        message = "Retry exhausted after ${policy.maxAttempts} attempts",
        attempts = policy.maxAttempts,
        cause = lastException
    )
}
