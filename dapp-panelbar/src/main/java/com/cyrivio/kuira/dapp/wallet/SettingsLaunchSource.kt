package com.cyrivio.kuira.dapp.wallet

/**
 * Where the Settings surface was opened from.
 */
internal enum class SettingsLaunchSource { Wallet, Sigil }
