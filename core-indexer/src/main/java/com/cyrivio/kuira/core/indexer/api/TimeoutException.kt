package com.cyrivio.kuira.core.indexer.api

/**
 * Exception thrown when a request times out.
 *
 * @property message Description of the timeout
 * @property cause The underlying exception
 */
class TimeoutException(message: String, cause: Throwable? = null) :
    IndexerException(message, cause)
