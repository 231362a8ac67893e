/*
 * Read-only attention data for an operation, constructible only within this module.
 */
package com.cyrivio.kuira.sdk

import android.app.PendingIntent

class OperationAttention internal constructor(
    val id: Long,
    val kind: OperationKind,
    val title: String,
    val body: String?,
    val contentIntent: PendingIntent? = null,
)
