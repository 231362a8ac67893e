/*
 * Invokes the given suspending block once, in the caller's coroutine, adding no context or error
 * handling.
 */
package com.cyrivio.kuira.core.indexer.utxo

internal suspend fun runUtxoBlock(block: suspend () -> Unit) = block()
