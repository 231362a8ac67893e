/*
 * Builds SpentDustNullifierStore objects around a single Preferences DataStore, the one bound
 * under the DustStateDataStore qualifier, which DustRepository_Factory also names. create()
 * captures the provider, get() reads it once per call, and newInstance() passes the store straight
 * to the constructor.
 */
package com.cyrivio.kuira.core.indexer.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.cyrivio.kuira.core.indexer.di.DustStateDataStore")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SpentDustNullifierStore_Factory implements Factory<SpentDustNullifierStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private SpentDustNullifierStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SpentDustNullifierStore get() {
    return newInstance(dataStoreProvider.get());
  }

  public static SpentDustNullifierStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new SpentDustNullifierStore_Factory(dataStoreProvider);
  }

  // Lets callers pass a DataStore directly, bypassing the provider; each call builds a new store
  // object around it.
  public static SpentDustNullifierStore newInstance(DataStore<Preferences> dataStore) {
    return new SpentDustNullifierStore(dataStore);
  }
}
