/*
 * Implements DustDao on Room's connection API. Each method prepares its SQL on a connection that
 * performSuspending or createFlow hands in, binds the address, steps the statement and closes it.
 * Both reads share __readTokens to turn rows into DustTokenEntity. UtxoState is stored as its enum
 * name through two private converters, which must agree with the 'AVAILABLE' literal in the
 * queries.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Data access for the dust_tokens table. Reads run read-only with no transaction; writes run
 * writable inside a transaction.
 */
@Suppress("UNCHECKED_CAST", "RedundantNullableReturnType", "REDUNDANT_NULLABLE", "UNUSED_ANONYMOUS_PARAMETER")
public class DustDao_Impl(
  __db: RoomDatabase,
) : DustDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insertTokens call; it holds the INSERT OR REPLACE text
   * and the binder for one entity.
   */
  private val __insertAdapterOfDustTokenEntity: EntityInsertAdapter<DustTokenEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfDustTokenEntity = object : EntityInsertAdapter<DustTokenEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dust_tokens` (`nullifier`,`address`,`initial_value`,`creation_time_millis`,`night_utxo_id`,`night_value_stars`,`dust_capacity_specks`,`generation_rate_per_second`,`state`,`last_updated_millis`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery; for example, index 9
      // is `state`, bound as the enum's name.
      protected override fun bind(statement: SQLiteStatement, entity: DustTokenEntity) {
        statement.bindText(1, entity.nullifier)
        statement.bindText(2, entity.address)
        statement.bindText(3, entity.initialValue)
        statement.bindLong(4, entity.creationTimeMillis)
        statement.bindText(5, entity.nightUtxoId)
        statement.bindText(6, entity.nightValueStars)
        statement.bindText(7, entity.dustCapacitySpecks)
        statement.bindText(8, entity.generationRatePerSecond)
        statement.bindText(9, __UtxoState_enumToString(entity.state))
        statement.bindLong(10, entity.lastUpdatedMillis)
      }
    }
  }

  /**
   * The whole list goes in one transaction, so a failure on any row rolls back the rows already
   * inserted. An empty list writes nothing.
   */
  public override suspend fun insertTokens(tokens: List<DustTokenEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDustTokenEntity.insert(_connection, tokens)
  }

  public override suspend fun getTokens(address: String): List<DustTokenEntity> {
    val _sql: String = "SELECT * FROM dust_tokens WHERE address = ? AND state = 'AVAILABLE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite parameters start at 1, and the address fills the single placeholder.
        _stmt.bindText(_argIndex, address)
        __readTokens(_stmt)
      } finally {
        // Closing in finally releases the statement even when a row fails to convert.
        _stmt.close()
      }
    }
  }

  public override fun observeTokens(address: String): Flow<List<DustTokenEntity>> {
    val _sql: String = "SELECT * FROM dust_tokens WHERE address = ? AND state = 'AVAILABLE' ORDER BY creation_time_millis"
    // The false means no transaction. Room runs the block again whenever dust_tokens is written,
    // so each write re-emits the address's list.
    return createFlow(__db, false, arrayOf("dust_tokens")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        __readTokens(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTokensForAddress(address: String): Unit {
    val _sql: String = "DELETE FROM dust_tokens WHERE address = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        // A single step runs the DELETE; an address with no rows is a no-op.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Row reader shared by getTokens and observeTokens. It consumes the statement but leaves closing
   * it to the caller.
   */
  private fun __readTokens(_stmt: SQLiteStatement): List<DustTokenEntity> {
    // Indexes are looked up by name once per query, so the column order of SELECT * does not
    // matter. A missing column throws.
    val _columnIndexOfNullifier: Int = getColumnIndexOrThrow(_stmt, "nullifier")
    val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
    val _columnIndexOfInitialValue: Int = getColumnIndexOrThrow(_stmt, "initial_value")
    val _columnIndexOfCreationTimeMillis: Int = getColumnIndexOrThrow(_stmt, "creation_time_millis")
    val _columnIndexOfNightUtxoId: Int = getColumnIndexOrThrow(_stmt, "night_utxo_id")
    val _columnIndexOfNightValueStars: Int = getColumnIndexOrThrow(_stmt, "night_value_stars")
    val _columnIndexOfDustCapacitySpecks: Int = getColumnIndexOrThrow(_stmt, "dust_capacity_specks")
    val _columnIndexOfGenerationRatePerSecond: Int = getColumnIndexOrThrow(_stmt, "generation_rate_per_second")
    val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
    val _columnIndexOfLastUpdatedMillis: Int = getColumnIndexOrThrow(_stmt, "last_updated_millis")
    val _result: MutableList<DustTokenEntity> = mutableListOf()
    // step() is true while a row is current, so an empty result returns an empty list.
    while (_stmt.step()) {
      val _item: DustTokenEntity = DustTokenEntity(
          _stmt.getText(_columnIndexOfNullifier),
          _stmt.getText(_columnIndexOfAddress),
          _stmt.getText(_columnIndexOfInitialValue),
          _stmt.getLong(_columnIndexOfCreationTimeMillis),
          _stmt.getText(_columnIndexOfNightUtxoId),
          _stmt.getText(_columnIndexOfNightValueStars),
          _stmt.getText(_columnIndexOfDustCapacitySpecks),
          _stmt.getText(_columnIndexOfGenerationRatePerSecond),
          __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState)),
          _stmt.getLong(_columnIndexOfLastUpdatedMillis))
      _result.add(_item)
    }
    return _result
  }

  /**
   * Writes the enum's name, which is the same text the DAO queries compare against 'AVAILABLE'.
   */
  private fun __UtxoState_enumToString(_value: UtxoState): String = when (_value) {
    UtxoState.AVAILABLE -> "AVAILABLE"
    UtxoState.PENDING -> "PENDING"
    UtxoState.SPENT -> "SPENT"
  }

  /**
   * The match is exact and case-sensitive: a stored 'available' throws IllegalArgumentException
   * and fails the whole read.
   */
  private fun __UtxoState_stringToEnum(_value: String): UtxoState = when (_value) {
    "AVAILABLE" -> UtxoState.AVAILABLE
    "PENDING" -> UtxoState.PENDING
    "SPENT" -> UtxoState.SPENT
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because UtxoState is converted by the private functions above rather than by a
     * registered type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
