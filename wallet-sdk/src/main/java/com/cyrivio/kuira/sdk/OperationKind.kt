/*
 * Lists the operation categories used by descriptors, attention entries and outcomes.
 */
package com.cyrivio.kuira.sdk

enum class OperationKind {
    Send,
    DustRegistration,
    ContractCall,
    Custom,
}
