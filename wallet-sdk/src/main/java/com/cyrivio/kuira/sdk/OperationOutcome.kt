/*
 * Final result of an operation, carrying OperationDescriptor's fields plus a terminal status and
 * optional transaction hash; module-only construction.
 */
package com.cyrivio.kuira.sdk

import android.app.PendingIntent

class OperationOutcome internal constructor(
    val id: Long,
    val kind: OperationKind,
    val label: String?,
    val completionLabel: String?,
    val status: OperationTerminalStatus,
    val txHash: String?,
    val contentIntent: PendingIntent? = null,
)
