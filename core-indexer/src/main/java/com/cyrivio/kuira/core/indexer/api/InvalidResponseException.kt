package com.cyrivio.kuira.core.indexer.api

/**
 * Exception thrown for invalid or unexpected responses.
 *
 * @property message Description of what was invalid
 * @property cause The underlying exception (e.g., JSON parsing error)
 */
class InvalidResponseException(message: String, cause: Throwable? = null) :
    IndexerException(message, cause)
