/*
 * Turns off cloud backup of app state through the SDK wallet.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.MidnightSdk

internal suspend fun disableAppStateBackup(built: MidnightSdk) {
    built.wallet.disableAppStateCloudBackup()
}
