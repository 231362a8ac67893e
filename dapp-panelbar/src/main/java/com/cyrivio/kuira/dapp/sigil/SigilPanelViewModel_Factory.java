/*
 * Builds SigilPanelViewModel instances from seven dependencies: the sigil session, the sigil state
 * store, the identity provenance store, block-store backup storage, the biometric gate, the
 * Midnight SDK provider and an optional app-data backup provider. get() resolves every provider
 * once per call and forwards the values to newInstance, which calls the view model constructor
 * with the same argument order. create wraps the providers because the constructor is private. No
 * scope is recorded, and nothing is cached here, so each get() yields a new view model.
 */
package com.cyrivio.kuira.dapp.sigil;

import com.cyrivio.kuira.core.auth.BiometricGate;
import com.cyrivio.kuira.core.identity.backup.BlockStoreBackupStorage;
import com.cyrivio.kuira.core.identity.sigil.SigilStateStore;
import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider;
import com.cyrivio.kuira.sdk.walletruntime.MidnightSdkProvider;
import com.cyrivio.kuira.sdk.walletseed.SigilSession;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Optional;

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
public final class SigilPanelViewModel_Factory implements Factory<SigilPanelViewModel> {
  private final Provider<SigilSession> sigilSessionProvider;

  private final Provider<SigilStateStore> sigilStateStoreProvider;

  // Source of the IdentityProvenanceStore; that store's own factory builds it from the application
  // context.
  private final Provider<IdentityProvenanceStore> identityProvenanceProvider;

  private final Provider<BlockStoreBackupStorage> blockStoreStorageProvider;

  private final Provider<BiometricGate> biometricGateProvider;

  private final Provider<MidnightSdkProvider> sdkProvider;

  // The app-data backup provider arrives wrapped in Optional, so the binding may be empty. The
  // factory passes the Optional through unchanged and leaves the empty case to the view model.
  private final Provider<Optional<AppDataBackupProvider>> appDataProvider;

  private SigilPanelViewModel_Factory(Provider<SigilSession> sigilSessionProvider,
      Provider<SigilStateStore> sigilStateStoreProvider,
      Provider<IdentityProvenanceStore> identityProvenanceProvider,
      Provider<BlockStoreBackupStorage> blockStoreStorageProvider,
      Provider<BiometricGate> biometricGateProvider, Provider<MidnightSdkProvider> sdkProvider,
      Provider<Optional<AppDataBackupProvider>> appDataProvider) {
    this.sigilSessionProvider = sigilSessionProvider;
    this.sigilStateStoreProvider = sigilStateStoreProvider;
    this.identityProvenanceProvider = identityProvenanceProvider;
    this.blockStoreStorageProvider = blockStoreStorageProvider;
    this.biometricGateProvider = biometricGateProvider;
    this.sdkProvider = sdkProvider;
    this.appDataProvider = appDataProvider;
  }

  @Override
  public SigilPanelViewModel get() {
    // Adding a constructor parameter to the view model means adding a field, a constructor
    // parameter, a create parameter and an argument here and in newInstance, each in the same
    // position.
    return newInstance(sigilSessionProvider.get(), sigilStateStoreProvider.get(), identityProvenanceProvider.get(), blockStoreStorageProvider.get(), biometricGateProvider.get(), sdkProvider.get(), appDataProvider.get());
  }

  public static SigilPanelViewModel_Factory create(
      Provider<SigilSession> sigilSessionProvider,
      Provider<SigilStateStore> sigilStateStoreProvider,
      Provider<IdentityProvenanceStore> identityProvenanceProvider,
      Provider<BlockStoreBackupStorage> blockStoreStorageProvider,
      Provider<BiometricGate> biometricGateProvider, Provider<MidnightSdkProvider> sdkProvider,
      Provider<Optional<AppDataBackupProvider>> appDataProvider) {
    return new SigilPanelViewModel_Factory(sigilSessionProvider, sigilStateStoreProvider, identityProvenanceProvider, blockStoreStorageProvider, biometricGateProvider, sdkProvider, appDataProvider);
  }

  public static SigilPanelViewModel newInstance(SigilSession sigilSession,
      SigilStateStore sigilStateStore, IdentityProvenanceStore identityProvenance,
      BlockStoreBackupStorage blockStoreStorage, BiometricGate biometricGate,
      MidnightSdkProvider sdkProvider, Optional<AppDataBackupProvider> appDataProvider) {
    return new SigilPanelViewModel(sigilSession, sigilStateStore, identityProvenance, blockStoreStorage, biometricGate, sdkProvider, appDataProvider);
  }
}
