/*
 * Publicly constructible description of an operation: a required kind plus optional labels and
 * intent.
 */
package com.cyrivio.kuira.sdk

import android.app.PendingIntent

class OperationDescriptor(
    val kind: OperationKind,
    val label: String? = null,
    val completionLabel: String? = null,
    val contentIntent: PendingIntent? = null,
)
