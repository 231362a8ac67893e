/*
 * Checks which failures retryWithPolicy retries and what it rethrows, using three attempts and a 1
 * ms initial delay to keep the test fast.
 */
package com.cyrivio.kuira.core.indexer.api

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class RetryPolicyTest {
    private val policy = RetryPolicy(maxAttempts = 3, initialDelayMs = 1)

    @Test
    fun retryableErrorIsRetriedThenSucceeds() = runBlocking {
        var calls = 0
        val result = retryWithPolicy(policy) {
            // Calls 1 and 2 throw NetworkException and call 3 returns, so three calls yield ok.
            if (++calls < 3) throw NetworkException("down")
            "ok"
        }
        assertEquals("ok", result)
        assertEquals(3, calls)
    }

    @Test
    fun nonRetryableErrorIsRethrownAtOnceAndExhaustionRethrowsTheLast() = runBlocking {
        var calls = 0
        val invalid = InvalidResponseException("bad")
        val first = runCatching { retryWithPolicy(policy) { calls++; throw invalid } }.exceptionOrNull()
        assertSame(invalid, first)
        assertEquals(1, calls)

        calls = 0
        // Every attempt throws; after the third, the last exception, t3, is rethrown rather than
        // the first.
        val last = runCatching { retryWithPolicy(policy) { throw TimeoutException("t${++calls}") } }.exceptionOrNull()
        assertEquals("t3", last?.message)
    }
}
