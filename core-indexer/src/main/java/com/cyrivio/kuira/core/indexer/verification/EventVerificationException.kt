package com.cyrivio.kuira.core.indexer.verification

/**
 * Exception thrown when event verification fails.
 *
 * @property message Error description
 * @property errorCode Specific error code for programmatic handling
 * @property cause Underlying exception
 */
class EventVerificationException(
    message: String,
    val errorCode: VerificationError,
    cause: Throwable? = null,
) : Exception(message, cause)
