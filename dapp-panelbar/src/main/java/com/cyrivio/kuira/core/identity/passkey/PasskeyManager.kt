/*
 * Builds a WebAuthn-style registration request as JSON, passes it to the credential provider, and
 * reads the credential id and public key from the JSON reply. Each call draws fresh random bytes.
 */
package com.cyrivio.kuira.core.identity.passkey

import android.util.Base64
import androidx.credentials.CreatePublicKeyCredentialRequest
import com.cyrivio.kuira.stubs.identity.PasskeyProviderStandIn
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

/** Creates the passkey that protects a Sigil, through the credential provider (a stand-in here). */
@Singleton
class PasskeyManager @Inject constructor() {
    /** A new passkey's (credentialId, publicKeyHex); throws when the provider refuses. */
    fun createPasskey(userName: String): Pair<String, String> {
        // User id and challenge are separate 32-byte random values; name and display name are both
        // userName.
        val request = JSONObject()
            .put("rp", JSONObject().put("id", "kuira.cyrivio.com").put("name", "Kuira"))
            .put("user", JSONObject().put("id", base64Url(randomBytes())).put("name", userName).put("displayName", userName))
            .put("challenge", base64Url(randomBytes()))
            .put("pubKeyCredParams", JSONArray().put(JSONObject().put("type", "public-key").put("alg", -7)))
        val response = PasskeyProviderStandIn.createCredential(CreatePublicKeyCredentialRequest(request.toString()))
        val registration = JSONObject(response.registrationResponseJson)
        // getString throws JSONException when the reply lacks id or response.publicKey.
        return registration.getString("id") to registration.getJSONObject("response").getString("publicKey")
    }

    private fun randomBytes() = ByteArray(32).also(SecureRandom()::nextBytes)

    /**
     * 32 bytes encode to 43 characters: URL-safe alphabet, no '=' padding, no line breaks.
     */
    private fun base64Url(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
