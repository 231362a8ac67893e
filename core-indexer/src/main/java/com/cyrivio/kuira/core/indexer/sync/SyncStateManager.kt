/*
 * Stores per-key transaction ids in private SharedPreferences, where a missing key means nothing
 * has been applied yet.
 */
package com.cyrivio.kuira.core.indexer.sync

import android.content.Context

/**
 * Remembers, per subscription key, the id of the last unshielded transaction applied, so a
 * resumed subscription starts after it.
 */
class SyncStateManager(context: Context) {
    private val prefs = context.getSharedPreferences("indexer_sync_state", Context.MODE_PRIVATE)

    /**
     * contains is checked first so a stored id of 0 is told apart from an absent one, which
     * returns null.
     */
    fun getLastProcessedTransactionId(key: String): Int? =
        if (prefs.contains(key)) prefs.getInt(key, 0) else null

    fun saveLastProcessedTransactionId(key: String, transactionId: Int) {
        prefs.edit().putInt(key, transactionId).apply()
    }

    fun clear(key: String) {
        prefs.edit().remove(key).apply()
    }
}
