package com.cyrivio.kuira.sdk

import android.app.PendingIntent

/**
 * One in-flight wallet operation as seen by the core.
 */
class ActiveOperation(
    val id: Long,
    val kind: OperationKind,
    /** Short human label for the notification title/body. */
    val label: String?,
    /** Progress text for determinate kinds, e.g. "N / M blocks". */
    val stage: String? = null,
    /** Intent fired when the notification is tapped. */
    val contentIntent: PendingIntent? = null,
)
