package com.cyrivio.kuira.sdk

/**
 * JNI bridge for native transaction balancing.
 *
 * Thin wrapper loading the `kuira_crypto_ffi` native library and declaring
 * the `nativeBalanceProvenTransaction` external function.
 */
internal object TransactionBalancerNative {
    /**
     * Runs on first use of the object, so the library loads before any external call.
     */
    init {
        System.loadLibrary("kuira_crypto_ffi")
    }

    /**
     * Nullable result; callers must handle null.
     */
    external fun nativeBalanceProvenTransaction(
        provenTxHex: String,
        dustStatePtr: Long,
        seed: ByteArray,
        ledgerParamsHex: String,
        currentTimeMs: Long,
        keysDir: String,
        networkId: String,
        excludeNullifiers: String,
        ttlAnchorMs: Long
    ): String?
}
