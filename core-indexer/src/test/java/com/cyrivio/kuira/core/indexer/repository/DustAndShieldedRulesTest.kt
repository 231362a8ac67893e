/*
 * Checks pure rules of the dust and shielded repositories: dust growth over time, the choice of
 * sync plan from chain tip and stored cursor, and checkpoint edits on a Preferences object.
 */
package com.cyrivio.kuira.core.indexer.repository

import androidx.datastore.preferences.core.mutablePreferencesOf
import com.cyrivio.kuira.core.indexer.dust.DustBalanceCalculator
import java.math.BigInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DustAndShieldedRulesTest {
    private fun token(initial: Long, created: Long, rate: Long, capacity: Long) = DustToken(
        "n", "a", BigInteger.valueOf(initial), created, "u", BigInteger.ONE, BigInteger.valueOf(capacity), BigInteger.valueOf(rate),
    )

    @Test
    fun dustGrowsPerElapsedSecondUpToItsCapacity() {
        val calculator = DustBalanceCalculator()
        val tokens = listOf(token(100, 10_000, 5, 1_000), token(0, 10_000, 50, 200))
        // At 5_000, before both tokens' creation time of 10_000, the total is just the initial 100
        // + 0.
        assertEquals(BigInteger.valueOf(100), calculator.calculateTotalBalance(tokens, 5_000))
        // At 20_999, 10_999 ms after creation, ten whole seconds count: 100 + 5 × 10 = 150, and 0
        // + 50 × 10 = 500 capped at 200.
        assertEquals(BigInteger.valueOf(150 + 200), calculator.calculateTotalBalance(tokens, 20_999))
        // Much later, both tokens sit at their capacities, 1_000 and 200.
        assertEquals(BigInteger.valueOf(1_000 + 200), calculator.calculateTotalBalance(tokens, 10_000_000))
    }

    @Test
    fun syncPlansFollowTipAndCursor() {
        // Dust has no full plan: a cursor of -1 below the tip gives DELTA, a cursor equal to the
        // tip gives AT_TIP, and a tip below the cursor gives REORG.
        assertEquals(DustSyncPlan.DELTA, dustSyncPlan(tip = 4, cursor = -1))
        assertEquals(DustSyncPlan.AT_TIP, dustSyncPlan(tip = 4, cursor = 4))
        assertEquals(DustSyncPlan.REORG, dustSyncPlan(tip = 2, cursor = 4))
        // Shielded sync goes FULL both without a cursor and when the tip is below it.
        assertEquals(ShieldedSyncPlan.FULL, shieldedSyncPlan(tip = 4, cursor = null))
        assertEquals(ShieldedSyncPlan.FULL, shieldedSyncPlan(tip = 2, cursor = 4))
        assertEquals(ShieldedSyncPlan.AT_TIP, shieldedSyncPlan(tip = 4, cursor = 4))
        assertEquals(ShieldedSyncPlan.DELTA, shieldedSyncPlan(tip = 9, cursor = 4))
    }

    @Test
    fun checkpointEditsKeepStateAndCursorTogether() {
        val prefs = mutablePreferencesOf()
        // saveCheckpoint writes state and event id together, and the two-key deleteState removes
        // both, so neither is left without the other.
        prefs.saveCheckpoint("addr", "cafe", 7)
        assertEquals("cafe", prefs[DustRepository.dustStateKey("addr")])
        assertEquals(7L, prefs[DustRepository.lastEventIdKey("addr")])
        prefs.deleteState(DustRepository.dustStateKey("addr"), DustRepository.lastEventIdKey("addr"))
        assertNull(prefs[DustRepository.dustStateKey("addr")])
        assertNull(prefs[DustRepository.lastEventIdKey("addr")])

        prefs[ShieldedRepository.stateKey("addr")] = "beef"
        prefs[ShieldedRepository.eventIdKey("addr")] = 3L
        prefs.deleteState("addr")
        assertNull(prefs[ShieldedRepository.eventIdKey("addr")])
    }
}
