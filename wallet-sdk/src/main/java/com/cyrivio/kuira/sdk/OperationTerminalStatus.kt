/*
 * Ending recorded by OperationRegistry.run; Failed unless the block returns or is cancelled.
 */
package com.cyrivio.kuira.sdk

/** How an operation ended. */
enum class OperationTerminalStatus {
    Succeeded,
    Failed,
    Cancelled,
}
