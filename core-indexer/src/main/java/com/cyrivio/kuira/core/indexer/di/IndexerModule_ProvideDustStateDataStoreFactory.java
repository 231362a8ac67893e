/*
 * Supplies the DataStore of Preferences marked with the DustStateDataStore qualifier, built from
 * the application Context through IndexerModule.INSTANCE. The shielded-state factory returns the
 * same DataStore<Preferences> type, so the qualifier in the metadata is the only thing that tells
 * the two bindings apart. A consumer that left the qualifier off would have nothing to pick
 * between them.
 */
package com.cyrivio.kuira.core.indexer.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.cyrivio.kuira.core.indexer.di.DustStateDataStore",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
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
public final class IndexerModule_ProvideDustStateDataStoreFactory implements Factory<DataStore<Preferences>> {
  // Holds the provider for the Context marked with the ApplicationContext qualifier listed in the
  // metadata above.
  private final Provider<Context> contextProvider;

  private IndexerModule_ProvideDustStateDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideDustStateDataStore(contextProvider.get());
  }

  public static IndexerModule_ProvideDustStateDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new IndexerModule_ProvideDustStateDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> provideDustStateDataStore(Context context) {
    // Throws a NullPointerException if the module returns no store, instead of injecting null.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideDustStateDataStore(context));
  }
}
