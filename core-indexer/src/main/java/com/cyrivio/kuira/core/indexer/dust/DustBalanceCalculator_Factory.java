/*
 * Supplies DustBalanceCalculator objects, which need no constructor arguments; create() hands back
 * one shared factory, and get() or newInstance() builds a new calculator on every call.
 */
package com.cyrivio.kuira.core.indexer.dust;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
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
public final class DustBalanceCalculator_Factory implements Factory<DustBalanceCalculator> {
  @Override
  public DustBalanceCalculator get() {
    return newInstance();
  }

  public static DustBalanceCalculator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DustBalanceCalculator newInstance() {
    return new DustBalanceCalculator();
  }

  // The JVM initializes INSTANCE only when create() first touches this holder class, and class
  // initialization is thread-safe, so the shared factory needs no locking.
  private static final class InstanceHolder {
    static final DustBalanceCalculator_Factory INSTANCE = new DustBalanceCalculator_Factory();
  }
}
