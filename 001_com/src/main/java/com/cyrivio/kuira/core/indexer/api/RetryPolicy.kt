package com.cyrivio.kuira.core.indexer.api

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
        repeat(attempt) { delay *= multiplier }
        return delay.toLong().coerceAtMost(maxDelayMs)
    }
}
