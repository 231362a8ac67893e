package com.cyrivio.kuira.core.indexer.api

/**
 * Supported TLS versions
 */
enum class TlsVersion {
    /** TLS 1.2 */
    TLS_1_2,

    /** TLS 1.3 */
    TLS_1_3
}
