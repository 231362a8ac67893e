/*
 * Wraps one wallet with an operation registry so that sends, protocol runs and contract calls show
 * as tracked operations. sendNight checks its input, then builds and submits inside
 * operations.run, turning every non-cancellation exception into a Failed result. launchSendNight
 * runs a send in the SDK's scope, which close cancels before closing the wallet.
 */
package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.compact.ContractOperationListener
import java.math.BigInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The SDK of one built wallet: the [wallet], its tracked [operations], NIGHT sends and the
 * listener that tracks contract calls. Work it launches runs in [scope].
 */
class MidnightSdk(
    val wallet: MidnightWallet,
    private val scope: CoroutineScope,
) {
    /**
     * Shared by sends, protocols and the contract listener, so all of them appear in one active
     * and outcomes list.
     */
    val operations = OperationRegistry()

    /** Handed to the compact runtime so that each contract call shows among the operations. */
    val contractOperationListener: ContractOperationListener = TrackingContractOperationListener(operations)

    /**
     * Failed carries the thrown exception's message, so require texts and wallet errors reach the
     * caller as written.
     */
    sealed interface SendResult {
        data class Success(val txHash: String) : SendResult
        data class Failed(val message: String) : SendResult
    }

    /** Stages of a send, in order. */
    enum class SendProgress(val stage: String) {
        Preparing("Preparing transaction"),
        PayingFee("Paying the fee with DUST"),
        Submitting("Submitting to the network"),
    }

    /**
     * Sends [amount] NIGHT stars to [toAddress], tracked as a Send operation. A malformed address,
     * a non-positive amount, an amount above the balance, a missing fee or a refusal by the node
     * answer [SendResult.Failed] and leave the UTXOs available.
     */
    suspend fun sendNight(
        toAddress: String,
        amount: BigInteger,
        onProgress: (SendProgress) -> Unit = {},
    ): SendResult = try {
        // Both checks throw before any operation is registered, so a bad address or amount leaves
        // no outcome.
        require(wallet.isValidAddress(toAddress)) { "Invalid recipient address" }
        require(amount.signum() > 0) { "Amount must be positive" }
        val descriptor = OperationDescriptor(OperationKind.Send, "Send ${formatNight(amount)} NIGHT", "Sent ${formatNight(amount)} NIGHT")
        // The block answers the node's hash; txHashOf records it on the operation, and Success
        // reuses it.
        operations.run(descriptor, txHashOf = { it }) {
            onProgress(SendProgress.Preparing)
            val output = TransferOutput(toAddress, MidnightWallet.NIGHT, amount)
            // Reported before buildTransaction because fee balancing happens inside it.
            onProgress(SendProgress.PayingFee)
            val tx = wallet.buildTransaction(mapOf(MidnightWallet.NIGHT to amount), listOf(output))
            onProgress(SendProgress.Submitting)
            wallet.submitTransaction(tx)
        }.let { SendResult.Success(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SendResult.Failed(e.message ?: "Send failed")
    }

    /** Runs [sendNight] in the SDK's scope and hands its result to [onResult]. */
    fun launchSendNight(
        toAddress: String,
        amount: BigInteger,
        onProgress: (SendProgress) -> Unit = {},
        onResult: ((SendResult) -> Unit)? = null,
    ): Job {
        val block = SendNightBlock(onResult, this, toAddress, amount, onProgress)
        return scope.launch { block(this) }
    }

    /**
     * Runs protocol [id] to its first suspension, as a tracked operation; answers the step it waits
     * at (also listed in [OperationRegistry.attention]), or null when it ran to its end.
     */
    suspend fun runProtocol(id: String, block: suspend ProtocolScope.() -> Unit): String? {
        // A mutable holder the runner fills with the step it stops at; it stays null if the
        // protocol finishes.
        val awaiting = Ref.ObjectRef<String?>()
        operations.run(OperationDescriptor(OperationKind.Custom, "Protocol $id")) { ProtocolRunner(id, block, awaiting)() }
        awaiting.element?.let { operations.needsAttention(OperationKind.Custom, "Protocol $id", "Waiting at ${it}") }
        return awaiting.element
    }

    /** Stops the wallet's work and connections. */
    fun close() {
        // Cancelling first stops work launched here before the wallet's clients close.
        scope.cancel()
        wallet.close()
    }
}
