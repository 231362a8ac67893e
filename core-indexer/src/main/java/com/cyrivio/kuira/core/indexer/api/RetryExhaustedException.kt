package com.cyrivio.kuira.core.indexer.api

/**
 * Exception thrown when retry attempts are exhausted.
 *
 * This wraps the last encountered error along with the number of attempts made.
 *
 * @property message Description of the retry failure
 * @property attempts Number of attempts made before giving up
 * @property cause The last exception encountered before exhausting retries
 */
class RetryExhaustedException(
    message: String,
    val attempts: Int,
    cause: Throwable? = null
) : IndexerException(message, cause)
