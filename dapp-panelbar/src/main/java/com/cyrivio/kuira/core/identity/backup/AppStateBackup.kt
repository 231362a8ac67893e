package com.cyrivio.kuira.core.identity.backup

import com.cyrivio.kuira.core.identity.passkey.PasskeyManager

/** The identity's backup: its passkey and the Block Store copy of the Sigil. */
class AppStateBackup(
    val passkeyManager: PasskeyManager,
    val blockStoreStorage: BlockStoreBackupStorage,
)
