package com.cyrivio.kuira.core.compact

/**
 * Told of each contract call the compact runtime makes, so the wallet can track it while it runs.
 */
interface ContractOperationListener {
    /** Runs [block], the call of circuit [circuitName], and returns its result. */
    suspend fun <T> trackContractCall(circuitName: String, block: suspend () -> T): T
}
