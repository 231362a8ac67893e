/*
 * Renders NIGHT base units as a plain decimal string, so 1500000 becomes 1.5.
 */
package com.cyrivio.kuira.sdk

import java.math.BigDecimal
import java.math.BigInteger

const val NIGHT_DECIMALS = 6

fun formatNight(base: BigInteger): String =
    BigDecimal(base).movePointLeft(NIGHT_DECIMALS).stripTrailingZeros().toPlainString()
