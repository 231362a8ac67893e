package com.cyrivio.kuira.sdk

import android.util.Log

import java.math.BigInteger
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

/**
 * Body of the background send coroutine launched by
 * [MidnightSdk.launchSendNight]. Sends NIGHT and reports the outcome
 * to [onResult], turning failures into [MidnightSdk.SendResult.Failed].
 */
internal class SendNightBlock(
    private val onResult: ((MidnightSdk.SendResult) -> Unit)?,
    private val sdk: MidnightSdk,
    private val toAddress: String,
    private val amount: BigInteger,
    private val onProgress: (MidnightSdk.SendProgress) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching traps every Throwable, including cancellation, so the handler below must
        // sort them.
        val result = runCatching {
            sdk.sendNight(
                toAddress = toAddress,
                amount = amount,
                onProgress = onProgress,
            )
        }.getOrElse { throwable ->
            // Re-throw cancellation so the coroutine is cancelled
            // instead of reporting a failed send.
            if (throwable is CancellationException) throw throwable
            Log.w("MidnightSdk", "background send failed: ${throwable.message}")
            // A null message falls back to fixed text, so a failure always carries a reason.
            MidnightSdk.SendResult.Failed(
                throwable.message ?: "Send failed",
            )
        }
        // With a null onResult the outcome is dropped; a cancelled send never gets here.
        onResult?.invoke(result)
    }
}
