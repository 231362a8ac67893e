package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import java.io.File

// Replays the events written to the temp file on top of this state.
internal suspend fun DustLocalState.newState(dustSeed: ByteArray, tempFile: File): DustLocalState {
    // Passes the absolute path, so the working directory has no effect.
    return replayEventsFromFile(dustSeed, tempFile.absolutePath)
}
