package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.compact.ContractOperationListener

/**
 * Implementation of the core SDK's [ContractOperationListener] that
 * runs each contract call through the SDK's `OperationRegistry`.
 */
internal class TrackingContractOperationListener(
    private val operations: OperationRegistry,
) : ContractOperationListener {
    override suspend fun <T> trackContractCall(
        circuitName: String,
        block: suspend () -> T,
    ): T {
        val descriptor = OperationDescriptor(OperationKind.ContractCall)
        // The caller gets the registry's return value, typed as the block's own result T.
        return operations.run(descriptor, block = block)
    }
}
