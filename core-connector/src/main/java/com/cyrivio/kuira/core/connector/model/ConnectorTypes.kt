/*
 * Turns BigInteger amounts into base-10 strings and back, so fields in files declaring
 * UseSerializers keep their exact value.
 */
package com.cyrivio.kuira.core.connector.model

import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Amounts cross the bridge as decimal strings: JavaScript numbers can't hold them exactly.
 */
object BigIntegerSerializer : KSerializer<BigInteger> {
    /**
     * With the STRING kind, JSON writes amounts quoted, e.g. "12345678901234567890".
     */
    override val descriptor = PrimitiveSerialDescriptor("BigInteger", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BigInteger) = encoder.encodeString(value.toString())

    /**
     * Throws NumberFormatException on text that isn't a base-10 integer, such as "1.5".
     */
    override fun deserialize(decoder: Decoder): BigInteger = decoder.decodeString().toBigInteger()
}
