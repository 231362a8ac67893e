package com.cyrivio.kuira.core.indexer.di

import javax.inject.Qualifier

/** The DataStore holding dust state, its event cursor and locally spent nullifiers. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DustStateDataStore

/** The DataStore holding the shielded (zswap) state and its event cursor. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ShieldedStateDataStore
