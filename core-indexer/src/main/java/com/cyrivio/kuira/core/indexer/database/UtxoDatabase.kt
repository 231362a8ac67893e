/*
 * Room database at schema version 7 over both tables. exportSchema = false keeps no schema file,
 * and each abstract accessor returns the Room-built DAO.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Local store of the wallet's unshielded UTXOs and dust tokens.
 */
@Database(entities = [UnshieldedUtxoEntity::class, DustTokenEntity::class], version = 7, exportSchema = false)
abstract class UtxoDatabase : RoomDatabase() {
    abstract fun unshieldedUtxoDao(): UnshieldedUtxoDao

    abstract fun dustDao(): DustDao
}
