/*
 * Keeps the lock flag in a state flow that starts false. lock and unlock overwrite it, and
 * collectors of locked see each change; repeating a call emits nothing new.
 */
package com.cyrivio.kuira.sdk.walletruntime

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the wallet session is locked until the user authenticates again. */
@Singleton
class SessionLock @Inject constructor() {
    private val _locked = MutableStateFlow(false)
    val locked: StateFlow<Boolean> = _locked.asStateFlow()

    fun lock() {
        _locked.value = true
    }

    fun unlock() {
        _locked.value = false
    }
}
