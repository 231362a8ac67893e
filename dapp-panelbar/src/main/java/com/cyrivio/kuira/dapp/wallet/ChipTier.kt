package com.cyrivio.kuira.dapp.wallet

/**
 * Explicit display tiers for the dock chip.
 */
enum class ChipTier { Peek, Pill, Card, Panel }
