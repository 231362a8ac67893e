/*
 * Supplies KeyModule's constant true as a Boolean binding by delegating to KeyModule.provide().
 * The factory holds no state, so one shared instance serves every caller of create().
 */
package com.cyrivio.kuira.dapp.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WalletPanelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WalletPanelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WalletPanelViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Uses the holder-class idiom: INSTANCE is built on the first create() call, and JVM class
   * initialization makes this lazy setup thread-safe without locks.
   */
  private static final class InstanceHolder {
    static final WalletPanelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WalletPanelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
