/*
 * Binds NetworkConfig and ApprovalManager in the singleton component for the connector to inject.
 */
package com.cyrivio.kuira.example;

import com.cyrivio.kuira.core.connector.ApprovalManager;
import com.cyrivio.kuira.core.network.NetworkConfig;
import com.cyrivio.kuira.sdk.walletruntime.NetworkPreferenceStore;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/** What the host hands the connector: the network (from the user's setting) and its approvals. */
@Module
@InstallIn(SingletonComponent.class)
public final class ExampleModule {
  private ExampleModule() {}

  @Provides
  static NetworkConfig provideNetworkConfig(NetworkPreferenceStore store) {
    // Unscoped, so each injection reads the store again; a later change to the setting reaches
    // only later injections.
    return store.config();
  }

  @Provides
  static ApprovalManager provideApprovalManager() {
    // Each injection gets a fresh instance.
    return new ExampleApprovalManager();
  }
}
