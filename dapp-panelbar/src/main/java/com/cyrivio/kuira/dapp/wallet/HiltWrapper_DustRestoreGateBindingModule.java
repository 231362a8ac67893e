/*
 * Installs DustRestoreGateBindingModule in the application-wide SingletonComponent by including
 * it, so its bindings are available everywhere in the app.
 */
package com.cyrivio.kuira.dapp.wallet;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = DustRestoreGateBindingModule.class
)
@dagger.Module(
    includes = {
        DustRestoreGateBindingModule.class
    }
)
@InstallIn(SingletonComponent.class)
public final class HiltWrapper_DustRestoreGateBindingModule {
}
