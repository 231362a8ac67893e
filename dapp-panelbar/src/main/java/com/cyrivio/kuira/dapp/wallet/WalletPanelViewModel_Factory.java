/*
 * Constructs WalletPanelViewModel from ten dependencies: the wallet SDK, sigil state, Drive auth,
 * the session lock, the network preference, the application Context, an optional app-data backup
 * provider, the dust backup state store, the restore gate and identity provenance. Each dependency
 * is held as a Provider and is resolved only inside get(), so nothing is built until a view model
 * is requested. The empty scope metadata marks the binding as unscoped, so every get() yields a
 * new view model; keeping one across configuration changes is left to the ViewModel machinery.
 */
package com.cyrivio.kuira.dapp.wallet;

import android.content.Context;

import com.cyrivio.kuira.core.identity.backup.DriveAuthManager;
import com.cyrivio.kuira.core.identity.sigil.SigilStateStore;
import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider;
import com.cyrivio.kuira.dapp.sigil.IdentityProvenanceStore;
import com.cyrivio.kuira.sdk.walletruntime.MidnightSdkProvider;
import com.cyrivio.kuira.sdk.walletruntime.NetworkPreferenceStore;
import com.cyrivio.kuira.sdk.walletruntime.SessionLock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Optional;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WalletPanelViewModel_Factory implements Factory<WalletPanelViewModel> {
  private final Provider<MidnightSdkProvider> sdkProvider;

  private final Provider<SigilStateStore> sigilStateStoreProvider;

  private final Provider<DriveAuthManager> driveAuthProvider;

  private final Provider<SessionLock> sessionLockProvider;

  private final Provider<NetworkPreferenceStore> networkStoreProvider;

  /**
   * Carries the ApplicationContext qualifier recorded in the metadata above, so the view model
   * receives the application Context rather than one tied to an Activity.
   */
  private final Provider<Context> appContextProvider;

  /**
   * The value is an Optional, so it may be empty, and the view model has to check whether a backup
   * provider is present before using it.
   */
  private final Provider<Optional<AppDataBackupProvider>> appDataProvider;

  private final Provider<DustBackupStateStore> backupStateProvider;

  /**
   * Asks for the concrete DustRestoreGateImpl. Resolving it pulls in DriveAuthManager,
   * DustBackupStateStore and IdentityProvenanceStore, as DustRestoreGateImpl_Factory shows.
   */
  private final Provider<DustRestoreGateImpl> restoreGateProvider;

  private final Provider<IdentityProvenanceStore> identityProvenanceProvider;

  private WalletPanelViewModel_Factory(Provider<MidnightSdkProvider> sdkProvider,
      Provider<SigilStateStore> sigilStateStoreProvider,
      Provider<DriveAuthManager> driveAuthProvider, Provider<SessionLock> sessionLockProvider,
      Provider<NetworkPreferenceStore> networkStoreProvider, Provider<Context> appContextProvider,
      Provider<Optional<AppDataBackupProvider>> appDataProvider,
      Provider<DustBackupStateStore> backupStateProvider,
      Provider<DustRestoreGateImpl> restoreGateProvider,
      Provider<IdentityProvenanceStore> identityProvenanceProvider) {
    this.sdkProvider = sdkProvider;
    this.sigilStateStoreProvider = sigilStateStoreProvider;
    this.driveAuthProvider = driveAuthProvider;
    this.sessionLockProvider = sessionLockProvider;
    this.networkStoreProvider = networkStoreProvider;
    this.appContextProvider = appContextProvider;
    this.appDataProvider = appDataProvider;
    this.backupStateProvider = backupStateProvider;
    this.restoreGateProvider = restoreGateProvider;
    this.identityProvenanceProvider = identityProvenanceProvider;
  }

  @Override
  public WalletPanelViewModel get() {
    // Resolves all ten providers from left to right in constructor order. DustBackupStateStore
    // carries Singleton scope, so within one component the store passed here is the same one held
    // inside the restore gate.
    return newInstance(sdkProvider.get(), sigilStateStoreProvider.get(), driveAuthProvider.get(), sessionLockProvider.get(), networkStoreProvider.get(), appContextProvider.get(), appDataProvider.get(), backupStateProvider.get(), restoreGateProvider.get(), identityProvenanceProvider.get());
  }

  public static WalletPanelViewModel_Factory create(Provider<MidnightSdkProvider> sdkProvider,
      Provider<SigilStateStore> sigilStateStoreProvider,
      Provider<DriveAuthManager> driveAuthProvider, Provider<SessionLock> sessionLockProvider,
      Provider<NetworkPreferenceStore> networkStoreProvider, Provider<Context> appContextProvider,
      Provider<Optional<AppDataBackupProvider>> appDataProvider,
      Provider<DustBackupStateStore> backupStateProvider,
      Provider<DustRestoreGateImpl> restoreGateProvider,
      Provider<IdentityProvenanceStore> identityProvenanceProvider) {
    return new WalletPanelViewModel_Factory(sdkProvider, sigilStateStoreProvider, driveAuthProvider, sessionLockProvider, networkStoreProvider, appContextProvider, appDataProvider, backupStateProvider, restoreGateProvider, identityProvenanceProvider);
  }

  /**
   * The parameter order mirrors WalletPanelViewModel's constructor, so any change to that
   * constructor needs the same change here, in create and in get().
   */
  public static WalletPanelViewModel newInstance(MidnightSdkProvider sdkProvider,
      SigilStateStore sigilStateStore, DriveAuthManager driveAuth, SessionLock sessionLock,
      NetworkPreferenceStore networkStore, Context appContext,
      Optional<AppDataBackupProvider> appDataProvider, DustBackupStateStore backupState,
      DustRestoreGateImpl restoreGate, IdentityProvenanceStore identityProvenance) {
    return new WalletPanelViewModel(sdkProvider, sigilStateStore, driveAuth, sessionLock, networkStore, appContext, appDataProvider, backupState, restoreGate, identityProvenance);
  }
}
