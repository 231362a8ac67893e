/*
 * Supplies the DataStore of Preferences marked with the ShieldedStateDataStore qualifier, built
 * from the application Context through IndexerModule.INSTANCE. The dust-state factory produces the
 * same DataStore<Preferences> type, so this qualifier is what keeps shielded state and dust state
 * in separate bindings. Injecting the wrong qualifier would give a consumer the other store's
 * preferences without any type error.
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
    "com.cyrivio.kuira.core.indexer.di.ShieldedStateDataStore",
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
public final class IndexerModule_ProvideShieldedStateDataStoreFactory implements Factory<DataStore<Preferences>> {
  // Holds the provider for the Context marked with the ApplicationContext qualifier named in the
  // metadata.
  private final Provider<Context> contextProvider;

  private IndexerModule_ProvideShieldedStateDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideShieldedStateDataStore(contextProvider.get());
  }

  public static IndexerModule_ProvideShieldedStateDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new IndexerModule_ProvideShieldedStateDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> provideShieldedStateDataStore(Context context) {
    // Throws a NullPointerException if the module returns null rather than handing out a missing
    // store.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideShieldedStateDataStore(context));
  }
}
