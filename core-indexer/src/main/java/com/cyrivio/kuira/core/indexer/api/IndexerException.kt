package com.cyrivio.kuira.core.indexer.api

/**
 * Base exception for all indexer-related errors.
 */
sealed class IndexerException(message: String, cause: Throwable? = null) : Exception(message, cause)
