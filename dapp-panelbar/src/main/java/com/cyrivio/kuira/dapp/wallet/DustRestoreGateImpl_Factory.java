/*
 * Assembles DustRestoreGateImpl from a DriveAuthManager, the DustBackupStateStore built by the
 * neighbouring factory, and an IdentityProvenanceStore. The providers are stored when the factory
 * is created and are resolved only when get() runs, so none of these dependencies is created until
 * a gate is requested.
 */
package com.cyrivio.kuira.dapp.wallet;

import com.cyrivio.kuira.core.identity.backup.DriveAuthManager;
import com.cyrivio.kuira.dapp.sigil.IdentityProvenanceStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DustRestoreGateImpl_Factory implements Factory<DustRestoreGateImpl> {
  private final Provider<DriveAuthManager> driveAuthProvider;

  private final Provider<DustBackupStateStore> backupStateProvider;

  private final Provider<IdentityProvenanceStore> identityProvenanceProvider;

  private DustRestoreGateImpl_Factory(Provider<DriveAuthManager> driveAuthProvider,
      Provider<DustBackupStateStore> backupStateProvider,
      Provider<IdentityProvenanceStore> identityProvenanceProvider) {
    this.driveAuthProvider = driveAuthProvider;
    this.backupStateProvider = backupStateProvider;
    this.identityProvenanceProvider = identityProvenanceProvider;
  }

  @Override
  public DustRestoreGateImpl get() {
    // Resolves the three providers from left to right (drive auth, backup state, then identity
    // provenance) and builds a new gate on each call; this class keeps no cached instance.
    return newInstance(driveAuthProvider.get(), backupStateProvider.get(), identityProvenanceProvider.get());
  }

  public static DustRestoreGateImpl_Factory create(Provider<DriveAuthManager> driveAuthProvider,
      Provider<DustBackupStateStore> backupStateProvider,
      Provider<IdentityProvenanceStore> identityProvenanceProvider) {
    return new DustRestoreGateImpl_Factory(driveAuthProvider, backupStateProvider, identityProvenanceProvider);
  }

  /**
   * Lets code that already holds the three objects build a gate without providers; the argument
   * order must match the DustRestoreGateImpl constructor.
   */
  public static DustRestoreGateImpl newInstance(DriveAuthManager driveAuth,
      DustBackupStateStore backupState, IdentityProvenanceStore identityProvenance) {
    return new DustRestoreGateImpl(driveAuth, backupState, identityProvenance);
  }
}
