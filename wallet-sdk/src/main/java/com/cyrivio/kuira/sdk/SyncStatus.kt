/*
 * Represents sync state as idle, syncing with an optional fraction, event counts and a phase, up
 * to date, or failed with a message.
 */
package com.cyrivio.kuira.sdk

sealed interface SyncStatus {
    data object Idle : SyncStatus
    data class Syncing(
        val fraction: Float?,
        val eventsProcessed: Int,
        val totalEvents: Int,
        val phase: SyncPhase
    ) : SyncStatus
    data object UpToDate : SyncStatus
    data class Failed(val message: String) : SyncStatus
}
