/*
 * Keeps the encoded Sigil as one byte blob under a fixed key in Block Store and reads it back.
 */
package com.cyrivio.kuira.core.identity.backup

import com.cyrivio.kuira.stubs.identity.BlockStoreStandIn
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData

/** The Sigil's backup in Block Store (a stand-in here), which outlives a reinstall. */
class BlockStoreBackupStorage {
    fun store(bytes: ByteArray) {
        // Asks for the bytes to go to cloud backup as well as to the device.
        BlockStoreStandIn.storeBytes(StoreBytesData.Builder().setKey(KEY).setBytes(bytes).setShouldBackupToCloud(true).build())
    }

    /**
     * Null when the response holds no entry for the key, which the Sigil panel reads as no backup.
     */
    fun retrieve(): ByteArray? = BlockStoreStandIn.retrieveBytes(RetrieveBytesRequest.Builder().setKeys(listOf(KEY)).build())[KEY]

    private companion object {
        const val KEY = "kuira_sigil_backup"
    }
}
