/*
 * Turns off cloud backup of dust through the SDK wallet.
 */
package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.MidnightSdk

internal suspend fun disableDustBackup(built: MidnightSdk) {
    built.wallet.disableDustCloudBackup()
}
