/*
 * Keeps the unshielded_utxos table of a Room database in step with UnshieldedUtxoEntity objects,
 * and reads and updates those rows for an owner address. Every write runs through
 * performSuspending on a writable connection inside a transaction. Every read runs on a read-only
 * connection without one, except the two observe methods, which return Flows from createFlow. Each
 * read prepares a statement, binds its arguments by 1-based position, looks up column indexes by
 * name, steps through the rows to build entities, and closes the statement in a finally block.
 * State is stored as the text of its enum name and booleans as 0/1 integers. One pair of private
 * converters turns state text into enums and back for every insert and read.
 */
package com.cyrivio.kuira.core.indexer.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements UnshieldedUtxoDao against a single RoomDatabase given at construction. It holds no
 * mutable state of its own, so each call stands alone; the order of calls matters only through the
 * rows they leave behind. The state moves between AVAILABLE, PENDING and SPENT through the mark
 * methods. The spent_by_local_tx flag is set or cleared only by the SPENT transitions and by
 * resetSpentToAvailable.
 */
@Suppress("UNCHECKED_CAST", "RedundantNullableReturnType", "REDUNDANT_NULLABLE", "UNUSED_ANONYMOUS_PARAMETER")
public class UnshieldedUtxoDao_Impl(
  __db: RoomDatabase,
) : UnshieldedUtxoDao {
  /**
   * Database that every query, update and Flow in this class runs against; it is assigned once in
   * init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Adapter built once in init and reused by every insertUtxos call, so the INSERT text and the
   * bind order live in one place.
   */
  private val __insertAdapterOfUnshieldedUtxoEntity: EntityInsertAdapter<UnshieldedUtxoEntity>

  init {
    this.__db = __db
    // Anonymous adapter: createQuery supplies the SQL and bind fills its twelve placeholders for
    // each entity in turn.
    this.__insertAdapterOfUnshieldedUtxoEntity = object : EntityInsertAdapter<UnshieldedUtxoEntity>() {
      // INSERT OR REPLACE deletes any existing row that clashes on a primary key or unique
      // constraint and writes the new one. Re-inserting a known output therefore overwrites its
      // state and spent flag instead of failing the batch.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `unshielded_utxos` (`id`,`transaction_hash`,`intent_hash`,`output_index`,`owner`,`owner_public_key`,`token_type`,`value`,`ctime`,`registered_for_dust_generation`,`state`,`spent_by_local_tx`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 12 must follow the column list in createQuery exactly. If a column is
      // added or reordered, both places must change together or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: UnshieldedUtxoEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.transactionHash)
        statement.bindText(3, entity.intentHash)
        // The Int output index is widened to Long, because SQLite integers are bound only as
        // 64-bit values.
        statement.bindLong(4, entity.outputIndex.toLong())
        statement.bindText(5, entity.owner)
        // owner_public_key is the only nullable column written here, so it alone needs an explicit
        // bindNull branch.
        val _tmpOwnerPublicKey: String? = entity.ownerPublicKey
        if (_tmpOwnerPublicKey == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpOwnerPublicKey)
        }
        statement.bindText(7, entity.tokenType)
        // value is written as text, not as a number; getUnspentUtxosForTokenSorted casts it back
        // to INTEGER when it needs numeric order.
        statement.bindText(8, entity.value)
        statement.bindLong(9, entity.ctime)
        // Booleans are stored as 1 for true and 0 for false, the form that every read's nonzero
        // test and the UPDATE literals expect.
        val _tmp: Int = if (entity.registeredForDustGeneration) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        // State is written as its enum name, so the literal strings in the WHERE clauses below,
        // such as 'AVAILABLE', match stored rows.
        statement.bindText(11, __UtxoState_enumToString(entity.state))
        val _tmp_1: Int = if (entity.spentByLocalTx) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
      }
    }
  }

  /**
   * Writes the whole list inside one transaction on a writable connection. If any row fails, the
   * exception propagates and none of the list is committed. An empty list writes nothing.
   */
  public override suspend fun insertUtxos(utxos: List<UnshieldedUtxoEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUnshieldedUtxoEntity.insert(_connection, utxos)
  }

  /**
   * Returns every AVAILABLE row owned by address, as a fresh list that is empty when nothing
   * matches. There is no ORDER BY, so callers must not rely on the order of the rows.
   */
  public override suspend fun getUnspentUtxos(address: String): List<UnshieldedUtxoEntity> {
    // The quoted state literal has to equal the text produced by __UtxoState_enumToString for
    // AVAILABLE, or no row would ever match.
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE owner = ? AND state = 'AVAILABLE'"
    // The arguments true and false ask for a read-only connection without a transaction; the
    // block's last expression becomes the return value.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement both on return and when a conversion
      // throws mid-row.
      try {
        // Placeholder indexes are 1-based; this query has a single ? for owner.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        // Column positions are resolved by name once, before stepping, so SELECT * column order
        // does not matter. A missing column throws at this point instead of a wrong value being
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        // A mutable list collects the rows; if step is false on the first call, the empty list is
        // returned.
        val _result: MutableList<UnshieldedUtxoEntity> = mutableListOf()
        // step advances to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: UnshieldedUtxoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          // The stored 64-bit integer is narrowed to Int; values outside the Int range keep only
          // their low 32 bits.
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          // A NULL in owner_public_key is mapped to a Kotlin null, the same rule bind follows when
          // writing.
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          // value is read back as text without parsing, so its string form is kept as written.
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          // ctime is kept as a full Long, with no narrowing, unlike output_index.
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          // Any nonzero integer counts as true: 1 gives true, 0 gives false, and a stray 2 would
          // also give true.
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          // Text that names no known state makes the converter throw IllegalArgumentException, and
          // the whole query fails instead of skipping that row.
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          // Constructor arguments are passed by position, so this order must match the declaration
          // order of UnshieldedUtxoEntity's parameters.
          _item = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow of the owner's AVAILABLE rows, sorted by token_type and then by ctime within
   * each token type. The query runs only when the Flow is collected, and runs again each time the
   * table is reported as changed.
   */
  public override fun observeUnspentUtxos(address: String): Flow<List<UnshieldedUtxoEntity>> {
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE owner = ? AND state = 'AVAILABLE' ORDER BY token_type, ctime"
    // The false argument means no transaction. Naming unshielded_utxos ties the Flow to that
    // table, so any insert, update or delete through this class causes a new list to be emitted.
    return createFlow(__db, false, arrayOf("unshielded_utxos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        val _result: MutableList<UnshieldedUtxoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnshieldedUtxoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _item = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as observeUnspentUtxos, but it selects PENDING rows, so outputs can be watched
   * while they are reserved and before they become SPENT or AVAILABLE again.
   */
  public override fun observePendingUtxos(address: String): Flow<List<UnshieldedUtxoEntity>> {
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE owner = ? AND state = 'PENDING' ORDER BY token_type, ctime"
    return createFlow(__db, false, arrayOf("unshielded_utxos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        val _result: MutableList<UnshieldedUtxoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnshieldedUtxoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _item = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Narrows getUnspentUtxos to one token type. The result is still unordered;
   * getUnspentUtxosForTokenSorted gives the same rows in ascending value order.
   */
  public override suspend fun getUnspentUtxosForToken(address: String, tokenType: String): List<UnshieldedUtxoEntity> {
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE owner = ? AND token_type = ? AND state = 'AVAILABLE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        // The second placeholder follows token_type in the SQL text, so the owner must be bound
        // first and the token type second.
        _argIndex = 2
        _stmt.bindText(_argIndex, tokenType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        val _result: MutableList<UnshieldedUtxoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnshieldedUtxoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _item = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by id and returns null when no row matches. Only the first row is read, and
   * step is called at most once.
   */
  public override suspend fun getUtxoById(utxoId: String): UnshieldedUtxoEntity? {
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, utxoId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        // Holds the single result; it stays null when the first step finds no row.
        val _result: UnshieldedUtxoEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _result = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the output at outputIndex of the given intent hash, or null if there is none. Without an
   * ORDER BY, if several rows share the pair, which one comes back is not defined.
   */
  public override suspend fun getUtxoByIntentHash(intentHash: String, outputIndex: Int): UnshieldedUtxoEntity? {
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE intent_hash = ? AND output_index = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, intentHash)
        _argIndex = 2
        // The output index is bound as an integer, so it compares numerically with the stored
        // output_index values.
        _stmt.bindLong(_argIndex, outputIndex.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        val _result: UnshieldedUtxoEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _result = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row in the table, whatever its owner or state.
   */
  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM unshielded_utxos"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the else branch giving 0 only guards against
        // step returning false.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is read by position 0, because the result has a single unnamed column and
          // there is no name to look up.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts only the owner's AVAILABLE rows; the WHERE clause matches getUnspentUtxos, so the count
   * equals that list's size at the same moment.
   */
  public override suspend fun countUnspent(address: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM unshielded_utxos WHERE owner = ? AND state = 'AVAILABLE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the owner's rows in all three states, so it is at least countUnspent for the same
   * address.
   */
  public override suspend fun countAllForAddress(address: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM unshielded_utxos WHERE owner = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all of the owner's rows. ORDER BY state compares the stored text alphabetically, so
   * AVAILABLE rows come first, then PENDING, then SPENT, each group sorted by id.
   */
  public override suspend fun getAllUtxosForAddress(address: String): List<UnshieldedUtxoEntity> {
    val _sql: String = "SELECT * FROM unshielded_utxos WHERE owner = ? ORDER BY state, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        val _result: MutableList<UnshieldedUtxoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnshieldedUtxoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _item = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the owner's AVAILABLE rows of one token type, smallest value first. Casting is needed
   * because value is stored as text: text order would put "10" before "9", while the cast gives
   * "9", "10", "100".
   */
  public override suspend fun getUnspentUtxosForTokenSorted(address: String, tokenType: String): List<UnshieldedUtxoEntity> {
    // trimMargin strips each line's leading spaces up to the bar; the blank lines and spaces that
    // remain around the SQL do not change the query.
    val _sql: String =
        """
        |
        |        SELECT * FROM unshielded_utxos
        |        WHERE owner = ?
        |        AND token_type = ?
        |        AND state = 'AVAILABLE'
        |        ORDER BY CAST(value AS INTEGER) ASC
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        _argIndex = 2
        _stmt.bindText(_argIndex, tokenType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionHash: Int = getColumnIndexOrThrow(_stmt, "transaction_hash")
        val _columnIndexOfIntentHash: Int = getColumnIndexOrThrow(_stmt, "intent_hash")
        val _columnIndexOfOutputIndex: Int = getColumnIndexOrThrow(_stmt, "output_index")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfOwnerPublicKey: Int = getColumnIndexOrThrow(_stmt, "owner_public_key")
        val _columnIndexOfTokenType: Int = getColumnIndexOrThrow(_stmt, "token_type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfCtime: Int = getColumnIndexOrThrow(_stmt, "ctime")
        val _columnIndexOfRegisteredForDustGeneration: Int = getColumnIndexOrThrow(_stmt, "registered_for_dust_generation")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSpentByLocalTx: Int = getColumnIndexOrThrow(_stmt, "spent_by_local_tx")
        val _result: MutableList<UnshieldedUtxoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnshieldedUtxoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionHash: String
          _tmpTransactionHash = _stmt.getText(_columnIndexOfTransactionHash)
          val _tmpIntentHash: String
          _tmpIntentHash = _stmt.getText(_columnIndexOfIntentHash)
          val _tmpOutputIndex: Int
          _tmpOutputIndex = _stmt.getLong(_columnIndexOfOutputIndex).toInt()
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpOwnerPublicKey: String?
          if (_stmt.isNull(_columnIndexOfOwnerPublicKey)) {
            _tmpOwnerPublicKey = null
          } else {
            _tmpOwnerPublicKey = _stmt.getText(_columnIndexOfOwnerPublicKey)
          }
          val _tmpTokenType: String
          _tmpTokenType = _stmt.getText(_columnIndexOfTokenType)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpCtime: Long
          _tmpCtime = _stmt.getLong(_columnIndexOfCtime)
          val _tmpRegisteredForDustGeneration: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRegisteredForDustGeneration).toInt()
          _tmpRegisteredForDustGeneration = _tmp != 0
          val _tmpState: UtxoState
          _tmpState = __UtxoState_stringToEnum(_stmt.getText(_columnIndexOfState))
          val _tmpSpentByLocalTx: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSpentByLocalTx).toInt()
          _tmpSpentByLocalTx = _tmp_1 != 0
          _item = UnshieldedUtxoEntity(_tmpId,_tmpTransactionHash,_tmpIntentHash,_tmpOutputIndex,_tmpOwner,_tmpOwnerPublicKey,_tmpTokenType,_tmpValue,_tmpCtime,_tmpRegisteredForDustGeneration,_tmpState,_tmpSpentByLocalTx)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks one row SPENT and clears spent_by_local_tx, the opposite of markAsSpentByLocalTx. An id
   * that matches no row changes nothing and raises no error.
   */
  public override suspend fun markAsSpent(utxoId: String): Unit {
    val _sql: String = "UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 0 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, utxoId)
        // A single step runs the UPDATE. Its Boolean result is discarded, because an UPDATE
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks a list of ids SPENT with the flag cleared, in one statement and one transaction. The SQL
   * is built before the connection is acquired, because the number of placeholders depends on the
   * list size.
   */
  public override suspend fun markAsSpent(utxoIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 0 WHERE id IN (")
    val _inputSize: Int = utxoIds.size
    // Appends one comma-separated ? per id; three ids give "?,?,?". An empty list gives IN (),
    // which SQLite accepts and which matches no rows.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order from position 1, matching the placeholders one for one. An
        // id that appears twice in the list just matches the same row again.
        for (_item: String in utxoIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks one row SPENT and sets spent_by_local_tx to 1. This separates outputs consumed by a
   * transaction from this side from those marked through markAsSpent, which stores 0.
   */
  public override suspend fun markAsSpentByLocalTx(utxoId: String): Unit {
    val _sql: String = "UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, utxoId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * List form of markAsSpentByLocalTx; it builds the IN clause and binds the ids the same way as
   * the list form of markAsSpent.
   */
  public override suspend fun markAsSpentByLocalTx(utxoIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE unshielded_utxos SET state = 'SPENT', spent_by_local_tx = 1 WHERE id IN (")
    val _inputSize: Int = utxoIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in utxoIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves one row to PENDING and leaves spent_by_local_tx as it was. A row taken from SPENT with
   * the flag at 1 therefore keeps 1 while pending.
   */
  public override suspend fun markAsPending(utxoId: String): Unit {
    val _sql: String = "UPDATE unshielded_utxos SET state = 'PENDING' WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, utxoId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * List form of markAsPending: one UPDATE with an IN clause, in one transaction, so either every
   * listed row moves or none does.
   */
  public override suspend fun markAsPending(utxoIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE unshielded_utxos SET state = 'PENDING' WHERE id IN (")
    val _inputSize: Int = utxoIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in utxoIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves one row back to AVAILABLE without touching spent_by_local_tx. resetSpentToAvailable also
   * clears the flag.
   */
  public override suspend fun markAsAvailable(utxoId: String): Unit {
    val _sql: String = "UPDATE unshielded_utxos SET state = 'AVAILABLE' WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, utxoId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * List form of markAsAvailable; as with the other list updates, ids that do not exist are
   * ignored.
   */
  public override suspend fun markAsAvailable(utxoIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE unshielded_utxos SET state = 'AVAILABLE' WHERE id IN (")
    val _inputSize: Int = utxoIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in utxoIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the owner's rows in every state, including PENDING and SPENT; rows of other owners are
   * kept.
   */
  public override suspend fun deleteUtxosForAddress(address: String): Unit {
    val _sql: String = "DELETE FROM unshielded_utxos WHERE owner = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the whole table. Any collected observe Flow then emits an empty list.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM unshielded_utxos"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns SPENT rows of the owner to AVAILABLE with the flag cleared, and returns how many rows
   * changed. For example, an owner with 3 SPENT and 2 PENDING rows gets 3, and the PENDING rows
   * stay PENDING.
   */
  public override suspend fun resetSpentToAvailable(address: String): Int {
    val _sql: String = "UPDATE unshielded_utxos SET state = 'AVAILABLE', spent_by_local_tx = 0 WHERE owner = ? AND state = 'SPENT'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        _stmt.step()
        // Reads the row count of the UPDATE that just ran on this connection, so it must come
        // straight after step and before any other statement. Its value is what the block, and so
        // the method, returns.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when must cover every UtxoState constant, so adding a constant stops compilation until it
   * is mapped here. The strings must also match the SQL literals used above.
   */
  private fun __UtxoState_enumToString(_value: UtxoState): String = when (_value) {
    UtxoState.AVAILABLE -> "AVAILABLE"
    UtxoState.PENDING -> "PENDING"
    UtxoState.SPENT -> "SPENT"
  }

  /**
   * Inverse of __UtxoState_enumToString. Matching is exact and case-sensitive, so "available"
   * throws, and the message includes the stored value that was read.
   */
  private fun __UtxoState_stringToEnum(_value: String): UtxoState = when (_value) {
    "AVAILABLE" -> UtxoState.AVAILABLE
    "PENDING" -> UtxoState.PENDING
    "SPENT" -> UtxoState.SPENT
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * getRequiredConverters returns an empty list, because the booleans and the state enum are
   * converted inline in this class and not through separate converter classes.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
