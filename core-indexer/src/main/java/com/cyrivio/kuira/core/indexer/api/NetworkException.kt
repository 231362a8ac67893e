package com.cyrivio.kuira.core.indexer.api

/**
 * Exception thrown for general network errors.
 *
 * @property message Description of the network error
 * @property cause The underlying network exception
 */
class NetworkException(message: String, cause: Throwable? = null) :
    IndexerException(message, cause)
