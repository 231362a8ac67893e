package com.cyrivio.kuira.core.identity.backup

import com.cyrivio.kuira.stubs.identity.BlockStoreStandIn

/** The Sigil's backup in Block Store (a stand-in here), which outlives a reinstall. */
class BlockStoreBackupStorage {
    fun store(bytes: ByteArray) {
        BlockStoreStandIn.blobs[KEY] = bytes
    }

    fun retrieve(): ByteArray? = BlockStoreStandIn.blobs[KEY]

    private companion object {
        const val KEY = "kuira_sigil_backup"
    }
}
