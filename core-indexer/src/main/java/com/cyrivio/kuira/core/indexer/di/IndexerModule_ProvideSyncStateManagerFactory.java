/*
 * Supplies the SyncStateManager binding by passing the application Context from its provider to
 * provideSyncStateManager on IndexerModule.INSTANCE. The Singleton scope appears only as metadata:
 * this class keeps no instance, so each get call runs the module method again. The same
 * SyncStateManager type is one of the inputs the subscription manager factory in this package asks
 * for.
 */
package com.cyrivio.kuira.core.indexer.di;

import android.content.Context;

import com.cyrivio.kuira.core.indexer.sync.SyncStateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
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
public final class IndexerModule_ProvideSyncStateManagerFactory implements Factory<SyncStateManager> {
  private final Provider<Context> contextProvider;

  private IndexerModule_ProvideSyncStateManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncStateManager get() {
    // The context is resolved when get is called, not when create is called.
    return provideSyncStateManager(contextProvider.get());
  }

  public static IndexerModule_ProvideSyncStateManagerFactory create(
      Provider<Context> contextProvider) {
    return new IndexerModule_ProvideSyncStateManagerFactory(contextProvider);
  }

  public static SyncStateManager provideSyncStateManager(Context context) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideSyncStateManager(context));
  }
}
