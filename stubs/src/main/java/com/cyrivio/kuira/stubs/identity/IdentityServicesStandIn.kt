// STAND-IN for the services behind the identity layer, which can't run here: the passkey
// credential provider (Credential Manager), Block Store, Google Drive's app-data folder with its
// consent screen, and the biometric prompt. They take the real libraries' request types, keep
// their data in this process's memory and answer at once; a test's own call may set a refusal.
package com.cyrivio.kuira.stubs.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.exceptions.CreateCredentialCancellationException
import com.cyrivio.kuira.core.crypto.LedgerText
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The passkey credential provider: answers a WebAuthn creation request with a new credential. */
object PasskeyProviderStandIn {
    private val counter = AtomicInteger()

    /** When set, the next creation is cancelled with this message. */
    @Volatile
    var refusal: String? = null

    /** The registration response: the credential's id, and its public key under response.publicKey. */
    fun createCredential(request: CreatePublicKeyCredentialRequest): CreatePublicKeyCredentialResponse {
        refusal?.let { refusal = null; throw CreateCredentialCancellationException(it) }
        val user = JSONObject(request.requestJson).getJSONObject("user").getString("name")
        val id = LedgerText.publicKey("credential", "$user:${counter.incrementAndGet()}:${System.nanoTime()}".toByteArray())
        val response = JSONObject().put("publicKey", LedgerText.publicKey("passkey", id.toByteArray()))
        // This JSON holds only id, type and response.publicKey. A WebAuthn registration response
        // also carries rawId, plus clientDataJSON and attestationObject under response.
        return CreatePublicKeyCredentialResponse(JSONObject().put("id", id).put("type", "public-key").put("response", response).toString())
    }
}

/** Block Store: small blobs that outlive the app's data, per key. */
object BlockStoreStandIn {
    val blobs = ConcurrentHashMap<String, ByteArray>()

    fun storeBytes(data: StoreBytesData) {
        blobs[data.key] = data.bytes
    }

    /**
     * Only the listed keys are looked up, so a retrieve-all request with no keys gets an empty
     * map, whereas Block Store returns every stored entry.
     */
    fun retrieveBytes(request: RetrieveBytesRequest): Map<String, ByteArray> =
        request.keys.mapNotNull { key -> blobs[key]?.let { key to it } }.toMap()
}

/** Google Drive's app-data folder, and whether the user granted the app access to it. */
object DriveStandIn {
    val files = ConcurrentHashMap<String, ByteArray>()

    @Volatile
    var consentGranted = false

    /** When set, uploads fail with this message (e.g. no network). */
    @Volatile
    var uploadFailure: String? = null

    /** Null when [request]'s scopes are granted; otherwise the consent screen to launch for a result. */
    fun authorize(context: Context, request: AuthorizationRequest): PendingIntent? =
        if (consentGranted || request.requestedScopes.isEmpty()) null
        else PendingIntent.getActivity(context, 0, Intent(context, DriveConsentStandInActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
}

/** The biometric prompt: answers whether the user authenticated. */
object BiometricPromptStandIn {
    @Volatile
    var authenticates = true

    /**
     * Answers the flag at once and ignores promptInfo. BiometricPrompt's authenticate returns
     * nothing and reports the outcome later through its AuthenticationCallback.
     */
    fun authenticate(promptInfo: BiometricPrompt.PromptInfo): Boolean = authenticates
}

/** Drive's consent screen: opening it grants the app access to its app-data folder. */
class DriveConsentStandInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DriveStandIn.consentGranted = true
        setResult(RESULT_OK)
        finish()
    }
}
