/*
 * Requests flow from handleMessage through checks of the envelope to dispatch. dispatch decodes
 * each named param with its serializer, calls the handler and encodes the result to JSON. Every
 * path returns a reply string with the request's id, and only coroutine cancellation escapes as an
 * exception. Errors are mapped by exception type, so the order of the catch clauses decides which
 * code a failure gets.
 */
package com.cyrivio.kuira.core.connector

import com.cyrivio.kuira.core.connector.model.Configuration
import com.cyrivio.kuira.core.connector.model.ConnectionStatus
import com.cyrivio.kuira.core.connector.model.ConnectorApiError
import com.cyrivio.kuira.core.connector.model.DesiredInput
import com.cyrivio.kuira.core.connector.model.DesiredOutput
import com.cyrivio.kuira.core.connector.model.DustAddressResult
import com.cyrivio.kuira.core.connector.model.DustBalance
import com.cyrivio.kuira.core.connector.model.ErrorCodes
import com.cyrivio.kuira.core.connector.model.HistoryEntry
import com.cyrivio.kuira.core.connector.model.IntentOptions
import com.cyrivio.kuira.core.connector.model.ProvingProviderResult
import com.cyrivio.kuira.core.connector.model.ShieldedAddressesResult
import com.cyrivio.kuira.core.connector.model.SignDataOptions
import com.cyrivio.kuira.core.connector.model.SignatureResult
import com.cyrivio.kuira.core.connector.model.UnshieldedAddressResult
import java.math.BigInteger
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * JSON-RPC 2.0 over the Connected API: parses a request, calls the [ConnectedAPIHandler] method
 * it names with its named params, and answers the result or an error. A [ConnectorApiError]
 * keeps its [ErrorCodes] code; an unknown method answers -32601 (JSON-RPC's "method not found").
 */
class JsonRpcRouter(private val handler: ConnectedAPIHandler) {
    /**
     * Ignores unknown keys, so params objects with extra fields still decode; the same instance
     * encodes results.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun handleMessage(message: String): String {
        val request = try {
            json.parseToJsonElement(message).jsonObject
        } catch (e: IllegalArgumentException) {
            // Parse errors are SerializationExceptions, which extend IllegalArgumentException.
            // jsonObject throws the same type for an array or a primitive, so both cases answer
            // here with a null id.
            return error(JsonNull, JsonPrimitive(ErrorCodes.INVALID_REQUEST), "Malformed JSON-RPC request")
        }
        // The id is echoed as given, whether string, number or null; without one the reply carries
        // null.
        val id = request["id"] ?: JsonNull
        // A method that is not a primitive, or is JSON null, leaves method null and makes the
        // request invalid.
        val method = (request["method"] as? JsonPrimitive)?.contentOrNull
        if (request["jsonrpc"]?.jsonPrimitive?.contentOrNull != "2.0" || method == null) {
            return error(id, JsonPrimitive(ErrorCodes.INVALID_REQUEST), "Not a JSON-RPC 2.0 request")
        }
        // Params that are absent or not an object, such as a positional array, count as empty, so
        // methods that need params then fail with a missing-param error.
        val params = request["params"] as? JsonObject ?: JsonObject(emptyMap())
        return try {
            buildJsonObject {
                put("jsonrpc", "2.0")
                put("id", id)
                put("result", dispatch(method, params))
            }.toString()
        } catch (e: CancellationException) {
            throw e
        } catch (e: MethodNotFoundException) {
            // Only unknown method names reach here, and they always get the numeric JSON-RPC code
            // rather than a string ErrorCodes value.
            error(id, JsonPrimitive(-32601), e.message!!)
        } catch (e: ConnectorApiError) {
            error(id, JsonPrimitive(e.code), e.message)
        } catch (e: SerializationException) {
            // SerializationException extends IllegalArgumentException, so this clause must stay
            // above the next one. The next one also catches any IllegalArgumentException thrown by
            // the handler or the wallet.
            error(id, JsonPrimitive(ErrorCodes.INVALID_REQUEST), "Invalid params for $method: ${e.message}")
        } catch (e: IllegalArgumentException) {
            error(id, JsonPrimitive(ErrorCodes.INVALID_REQUEST), "Invalid params for $method: ${e.message}")
        } catch (e: Exception) {
            // Anything else, such as a wallet failure, answers INTERNAL_ERROR with the exception's
            // message or, if it has none, its toString.
            error(id, JsonPrimitive(ErrorCodes.INTERNAL_ERROR), e.message ?: e.toString())
        }
    }

    /**
     * Method names are matched exactly. Params are decoded only by the branch that needs them, so
     * extra params are ignored and params of unknown methods are never decoded. String results
     * from the build, sign and submit methods are sent as bare JSON strings.
     */
    private suspend fun dispatch(method: String, params: JsonObject): JsonElement = when (method) {
        "connect" -> encode(ConnectionStatus.serializer(), handler.connect())
        "getConnectionStatus" -> encode(ConnectionStatus.serializer(), handler.getConnectionStatus())
        "getConfiguration" -> encode(Configuration.serializer(), handler.getConfiguration())
        "getProvingProvider" -> encode(ProvingProviderResult.serializer(), handler.getProvingProvider())
        "getUnshieldedAddress" -> encode(UnshieldedAddressResult.serializer(), handler.getUnshieldedAddress())
        "getShieldedAddresses" -> encode(ShieldedAddressesResult.serializer(), handler.getShieldedAddresses())
        "getDustAddress" -> encode(DustAddressResult.serializer(), handler.getDustAddress())
        "getUnshieldedBalances" -> encode(BALANCES, handler.getUnshieldedBalances())
        "getShieldedBalances" -> encode(BALANCES, handler.getShieldedBalances())
        "getDustBalance" -> encode(DustBalance.serializer(), handler.getDustBalance())
        "getTxHistory" -> encode(ListSerializer(HistoryEntry.serializer()), handler.getTxHistory())
        "makeTransfer" -> JsonPrimitive(handler.makeTransfer(param(params, "outputs", ListSerializer(DesiredOutput.serializer()))))
        "makeIntent" -> JsonPrimitive(handler.makeIntent(
            param(params, "inputs", ListSerializer(DesiredInput.serializer())),
            param(params, "outputs", ListSerializer(DesiredOutput.serializer())),
            param(params, "options", IntentOptions.serializer()),
        ))
        "signData" -> encode(SignatureResult.serializer(), handler.signData(
            param(params, "data", String.serializer()),
            param(params, "options", SignDataOptions.serializer()),
        ))
        "submitTransaction" -> JsonPrimitive(handler.submitTransaction(param(params, "transaction", String.serializer())))
        else -> throw MethodNotFoundException(method)
    }

    private fun <T> encode(serializer: SerializationStrategy<T>, value: T): JsonElement =
        json.encodeToJsonElement(serializer, value)

    /**
     * A missing key throws SerializationException, so it answers INVALID_REQUEST just like a
     * wrongly shaped value; a JSON null that is present is passed to the deserializer.
     */
    private fun <T> param(params: JsonObject, name: String, deserializer: DeserializationStrategy<T>): T =
        json.decodeFromJsonElement(deserializer, params[name] ?: throw SerializationException("Missing param '$name'"))

    /**
     * code is a JsonPrimitive so that both string ErrorCodes and numeric JSON-RPC codes fit.
     */
    private fun error(id: JsonElement, code: JsonPrimitive, message: String): String = buildJsonObject {
        put("jsonrpc", "2.0")
        put("id", id)
        put("error", buildJsonObject {
            put("code", code)
            put("message", message)
        })
    }.toString()

    private companion object {
        // Maps string keys to BigInteger amounts, which BigIntegerSerializer writes as strings;
        // for example 1000 becomes "1000".
        val BALANCES = MapSerializer(String.serializer(), com.cyrivio.kuira.core.connector.model.BigIntegerSerializer)
    }
}
