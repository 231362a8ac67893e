/*
 * Supplies the concrete Room database behind UtxoDatabase: it creates, drops, validates and tracks
 * two tables, unshielded_utxos and dust_tokens, and hands out DAO instances bound to this
 * database. Room asks for the open delegate when it opens a connection. That delegate builds the
 * tables on a new file, checks that each table's columns and indices match the expected TableInfo,
 * and starts the invalidation tracker on every open. The CREATE statements, the validation blocks,
 * the invalidation tracker and clearAllTables each list the tables separately, so these places
 * must stay in step.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class UtxoDatabase_Impl : UtxoDatabase() {
  /**
   * Built on the first unshieldedUtxoDao call and reused afterwards; Kotlin's default lazy mode is
   * synchronized, so concurrent first calls still produce one shared instance.
   */
  private val unshieldedUtxoDaoLazy: Lazy<UnshieldedUtxoDao> = lazy {
    UnshieldedUtxoDao_Impl(this)
  }

  /**
   * Same lazy, shared-instance rule as the unshielded UTXO DAO, backing dustDao.
   */
  private val dustDaoLazy: Lazy<DustDao> = lazy {
    DustDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash passed here is the same string createAllTables writes into room_master_table;
    // Room compares the stored value with this one on open to detect a schema that changed without
    // a version change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7,
        "7d4d36a4544334dafc61457407522e79", "0d815eda5da75a6c80212ff21e23df5c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS lets this run without error when the table is already present; value is
        // stored as TEXT, not INTEGER, and spent_by_local_tx gets 0 when an insert omits it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `unshielded_utxos` (`id` TEXT NOT NULL, `transaction_hash` TEXT NOT NULL, `intent_hash` TEXT NOT NULL, `output_index` INTEGER NOT NULL, `owner` TEXT NOT NULL, `owner_public_key` TEXT, `token_type` TEXT NOT NULL, `value` TEXT NOT NULL, `ctime` INTEGER NOT NULL, `registered_for_dust_generation` INTEGER NOT NULL, `state` TEXT NOT NULL, `spent_by_local_tx` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_unshielded_utxos_owner` ON `unshielded_utxos` (`owner`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_unshielded_utxos_token_type` ON `unshielded_utxos` (`token_type`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_unshielded_utxos_state` ON `unshielded_utxos` (`state`)")
        // Column order matters: SQLite can use this index for lookups on intent_hash alone or on
        // intent_hash plus output_index, but not on output_index alone.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_unshielded_utxos_intent_hash_output_index` ON `unshielded_utxos` (`intent_hash`, `output_index`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dust_tokens` (`nullifier` TEXT NOT NULL, `address` TEXT NOT NULL, `initial_value` TEXT NOT NULL, `creation_time_millis` INTEGER NOT NULL, `night_utxo_id` TEXT NOT NULL, `night_value_stars` TEXT NOT NULL, `dust_capacity_specks` TEXT NOT NULL, `generation_rate_per_second` TEXT NOT NULL, `state` TEXT NOT NULL, `last_updated_millis` INTEGER NOT NULL, PRIMARY KEY(`nullifier`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dust_tokens_address` ON `dust_tokens` (`address`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dust_tokens_state` ON `dust_tokens` (`state`)")
        // The primary key already makes nullifier unique, but this named index must still exist
        // because validation below expects index_dust_tokens_nullifier.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dust_tokens_nullifier` ON `dust_tokens` (`nullifier`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed row id keeps exactly one identity row even if this runs
        // more than once.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d4d36a4544334dafc61457407522e79')")
      }

      // Drops only the two entity tables; room_master_table is left, and createAllTables replaces
      // its row when the schema is rebuilt.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `unshielded_utxos`")
        connection.execSQL("DROP TABLE IF EXISTS `dust_tokens`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so the tracker is set up on this connection; without it, observers of
        // the two tables would not hear about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Each Column gives name, SQL type, not-null flag, primary-key position, default value and
        // origin flag; id is the only column with position 1, the rest have 0, so the key is id
        // alone.
        val columnsUnshieldedUtxos: MutableMap<String, TableInfo.Column> = mutableMapOf()
        columnsUnshieldedUtxos.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        columnsUnshieldedUtxos.put("transaction_hash", TableInfo.Column("transaction_hash", "TEXT",
            true, 0, null, 1))
        columnsUnshieldedUtxos.put("intent_hash", TableInfo.Column("intent_hash", "TEXT", true, 0,
            null, 1))
        columnsUnshieldedUtxos.put("output_index", TableInfo.Column("output_index", "INTEGER", true,
            0, null, 1))
        columnsUnshieldedUtxos.put("owner", TableInfo.Column("owner", "TEXT", true, 0, null, 1))
        columnsUnshieldedUtxos.put("owner_public_key", TableInfo.Column("owner_public_key", "TEXT",
            false, 0, null, 1))
        columnsUnshieldedUtxos.put("token_type", TableInfo.Column("token_type", "TEXT", true, 0,
            null, 1))
        columnsUnshieldedUtxos.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
        columnsUnshieldedUtxos.put("ctime", TableInfo.Column("ctime", "INTEGER", true, 0, null, 1))
        columnsUnshieldedUtxos.put("registered_for_dust_generation",
            TableInfo.Column("registered_for_dust_generation", "INTEGER", true, 0, null, 1))
        columnsUnshieldedUtxos.put("state", TableInfo.Column("state", "TEXT", true, 0, null, 1))
        // The default "0" must match DEFAULT 0 in the CREATE statement, otherwise a freshly
        // created table would fail its own validation.
        columnsUnshieldedUtxos.put("spent_by_local_tx",
            TableInfo.Column("spent_by_local_tx", "INTEGER", true, 0, "0", 1))
        val foreignKeysUnshieldedUtxos: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val indicesUnshieldedUtxos: MutableSet<TableInfo.Index> = mutableSetOf()
        indicesUnshieldedUtxos.add(TableInfo.Index("index_unshielded_utxos_owner", false,
            listOf("owner"), listOf("ASC")))
        indicesUnshieldedUtxos.add(TableInfo.Index("index_unshielded_utxos_token_type", false,
            listOf("token_type"), listOf("ASC")))
        indicesUnshieldedUtxos.add(TableInfo.Index("index_unshielded_utxos_state", false,
            listOf("state"), listOf("ASC")))
        indicesUnshieldedUtxos.add(TableInfo.Index("index_unshielded_utxos_intent_hash_output_index",
            false, listOf("intent_hash", "output_index"), listOf("ASC", "ASC")))
        val infoUnshieldedUtxos: TableInfo = TableInfo("unshielded_utxos", columnsUnshieldedUtxos,
            foreignKeysUnshieldedUtxos, indicesUnshieldedUtxos)
        // read loads the table's actual columns, foreign keys and indices from the connection;
        // equals compares all three, so a missing index or a changed default counts as a mismatch.
        val existingUnshieldedUtxos: TableInfo = read(connection, "unshielded_utxos")
        if (!infoUnshieldedUtxos.equals(existingUnshieldedUtxos)) {
          // Returning false makes Room refuse the database with this expected-versus-found text;
          // dust_tokens is not checked once this table fails.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |unshielded_utxos(com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity).
              | Expected:
              |""".trimMargin() + infoUnshieldedUtxos + "\n" +
              """
              | Found:
              |""".trimMargin() + existingUnshieldedUtxos)
        }
        // nullifier is the sole primary-key column here, with position 1; every other column is
        // not-null except none, unlike owner_public_key in the other table.
        val columnsDustTokens: MutableMap<String, TableInfo.Column> = mutableMapOf()
        columnsDustTokens.put("nullifier", TableInfo.Column("nullifier", "TEXT", true, 1, null, 1))
        columnsDustTokens.put("address", TableInfo.Column("address", "TEXT", true, 0, null, 1))
        columnsDustTokens.put("initial_value", TableInfo.Column("initial_value", "TEXT", true, 0,
            null, 1))
        columnsDustTokens.put("creation_time_millis",
            TableInfo.Column("creation_time_millis", "INTEGER", true, 0, null, 1))
        columnsDustTokens.put("night_utxo_id", TableInfo.Column("night_utxo_id", "TEXT", true, 0,
            null, 1))
        columnsDustTokens.put("night_value_stars", TableInfo.Column("night_value_stars", "TEXT",
            true, 0, null, 1))
        columnsDustTokens.put("dust_capacity_specks", TableInfo.Column("dust_capacity_specks",
            "TEXT", true, 0, null, 1))
        columnsDustTokens.put("generation_rate_per_second",
            TableInfo.Column("generation_rate_per_second", "TEXT", true, 0, null, 1))
        columnsDustTokens.put("state", TableInfo.Column("state", "TEXT", true, 0, null, 1))
        columnsDustTokens.put("last_updated_millis",
            TableInfo.Column("last_updated_millis", "INTEGER", true, 0, null, 1))
        val foreignKeysDustTokens: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val indicesDustTokens: MutableSet<TableInfo.Index> = mutableSetOf()
        indicesDustTokens.add(TableInfo.Index("index_dust_tokens_address", false,
            listOf("address"), listOf("ASC")))
        indicesDustTokens.add(TableInfo.Index("index_dust_tokens_state", false, listOf("state"),
            listOf("ASC")))
        // The true flag matches CREATE UNIQUE INDEX above; with false here the comparison would
        // fail against a newly created table.
        indicesDustTokens.add(TableInfo.Index("index_dust_tokens_nullifier", true,
            listOf("nullifier"), listOf("ASC")))
        val infoDustTokens: TableInfo = TableInfo("dust_tokens", columnsDustTokens,
            foreignKeysDustTokens, indicesDustTokens)
        val existingDustTokens: TableInfo = read(connection, "dust_tokens")
        if (!infoDustTokens.equals(existingDustTokens)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |dust_tokens(com.cyrivio.kuira.core.indexer.database.DustTokenEntity).
              | Expected:
              |""".trimMargin() + infoDustTokens + "\n" +
              """
              | Found:
              |""".trimMargin() + existingDustTokens)
        }
        // Reached only when both tables match their expected TableInfo.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because no FTS shadow tables or views are declared, so the tracker
    // watches just the two named tables.
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "unshielded_utxos",
        "dust_tokens")
  }

  public override fun clearAllTables() {
    // The false argument tells performClear that no foreign keys are declared, matching the empty
    // foreign-key sets in validation; rows are deleted while the tables remain.
    super.performClear(false, "unshielded_utxos", "dust_tokens")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keyed by DAO interface, each entry lists the converter classes that DAO implementation
    // reports needing, so Room can check them against those supplied to the database.
    _typeConvertersMap.put(UnshieldedUtxoDao::class, UnshieldedUtxoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DustDao::class, DustDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are declared, so this set and the list from createAutoMigrations are
    // both empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same instance on every call after the first, since it reads the lazy value.
   */
  public override fun unshieldedUtxoDao(): UnshieldedUtxoDao = unshieldedUtxoDaoLazy.value

  public override fun dustDao(): DustDao = dustDaoLazy.value
}
