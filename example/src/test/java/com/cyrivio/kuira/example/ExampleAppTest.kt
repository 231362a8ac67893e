/*
 * Runs the example host end to end under Robolectric. Each test starts ExampleActivity, clicks
 * through the Compose UI by text and tag, and waits with await until the expected text appears. An
 * IndexerStandIn server holds the funds, and tests fund or shield outputs on it with keys derived
 * from the forged Sigil's seed. Static fields on the identity helpers set the outcome of passkey,
 * biometric, blob and file calls; @Before resets them and some tests flip them to force failures.
 */
package com.cyrivio.kuira.example

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import com.cyrivio.kuira.core.connector.transport.ConnectorJsBridge
import com.cyrivio.kuira.core.identity.sigil.SigilSnapshot
import com.cyrivio.kuira.dapp.wallet.ThemeStore
import com.cyrivio.kuira.dapp.wallet.WalletPanelViewModel
import com.cyrivio.kuira.dapp.wallet.WalletStatus
import com.cyrivio.kuira.sdk.deriveKeys
import com.cyrivio.kuira.core.crypto.dust.DustLocalState
import com.cyrivio.kuira.core.crypto.zswap.ZswapLocalState
import com.cyrivio.kuira.sdk.walletruntime.R
import com.cyrivio.kuira.stubs.identity.BiometricPromptStandIn
import com.cyrivio.kuira.stubs.identity.BlockStoreStandIn
import com.cyrivio.kuira.stubs.identity.DriveConsentStandInActivity
import com.cyrivio.kuira.stubs.identity.DriveStandIn
import com.cyrivio.kuira.stubs.identity.PasskeyProviderStandIn
import com.cyrivio.kuira.stubs.indexer.IndexerStandIn
import java.io.File
import java.math.BigInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The example host started under Robolectric against the indexer stand-in, as README's start command runs it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // Its dust outputs are hours old, so they are grown and pay a send's fee.
    private val standIn = IndexerStandIn(clock = { System.currentTimeMillis() - 10_000_000 }).start()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The identity helpers keep static state, so each test starts with no saved blobs or files, no
     * consent, no upload error and a succeeding biometric prompt.
     */
    @Before
    fun pointAtTheStandIn() {
        BlockStoreStandIn.blobs.clear()
        DriveStandIn.files.clear()
        DriveStandIn.consentGranted = false
        DriveStandIn.uploadFailure = null
        BiometricPromptStandIn.authenticates = true
        // commit writes synchronously, so the server's loopback port is saved as the indexer URL
        // before the activity reads the setting.
        context.getSharedPreferences("kuira_network", Context.MODE_PRIVATE).edit()
            .putString("indexer_url", "http://127.0.0.1:${standIn.boundPort}").commit()
    }

    /**
     * JUnit builds a new instance per test, so each test gets its own server, started by the field
     * and stopped here.
     */
    @After
    fun stop() = standIn.stop()

    /**
     * setup runs the activity through create, start and resume; floating travels as the intent
     * extra.
     */
    private fun start(floating: Boolean = false): ActivityController<ExampleActivity> =
        Robolectric.buildActivity(ExampleActivity::class.java, Intent(context, ExampleActivity::class.java).putExtra(ExampleActivity.EXTRA_FLOATING, floating)).setup()

    /** Forges a Sigil and funds its wallet with 2.5 NIGHT registered for dust; answers the Sigil once the wallet shows it. */
    private fun forgeAndFund(): SigilSnapshot {
        compose.onNodeWithText("Create Sigil").performClick()
        await("Forged")
        // The saved snapshot is read back from its preferences; the !! fails the test when none
        // was saved.
        val snapshot = SigilSnapshot.decode(context.getSharedPreferences("kuira_sigil", Context.MODE_PRIVATE).getString("snapshot", null)!!)
        val keys = deriveKeys(snapshot.seedHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "undeployed")
        // 2,500,000 units appear as 2.5 NIGHT, so one NIGHT is 1,000,000 units; the dust key
        // registers the output for dust.
        standIn.fund(keys.address, BigInteger.valueOf(2_500_000), dustPublicKey = DustLocalState.publicKey(keys.dustSeed))
        await("2.5 NIGHT")
        return snapshot
    }

    private fun openFromSheet(action: String, balance: String = "2.5 NIGHT") {
        // Tapping the balance text opens the sheet, and the first of possibly several nodes with
        // the action's text is clicked.
        compose.onNodeWithText(balance).performClick()
        compose.onAllNodesWithText(action)[0].performClick()
        await("Close")
    }

    /**
     * A substring match for up to 20 seconds; on timeout waitUntil throws and fails the test.
     */
    private fun await(text: String) =
        compose.waitUntil(timeoutMillis = 20_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun forgedSigilBuildsTheWalletWhichLocksUnlocksAnswersThePageAndSignsOut() {
        val activity = start()
        await("Create Sigil")
        await("Create a Sigil first")
        // NATIVE graphics mode makes this draw real pixels; the file goes under target, relative
        // to the working directory, which must already exist.
        val root = activity.get().window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(android.graphics.Canvas(it)) }
        File("target/panelbar.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val snapshot = forgeAndFund()

        val webView = webViews(activity.get().window.decorView).single()
        // Robolectric's WebView shadow keeps each interface added under its name, which yields the
        // bridge the page calls.
        val bridge = shadowOf(webView).getJavascriptInterface("midnight") as ConnectorJsBridge
        // Connects first; the balance reply then carries the funded 2,500,000.
        bridge.request("""{"jsonrpc":"2.0","id":1,"method":"connect","params":{}}""")
        assertTrue(bridge.request("""{"jsonrpc":"2.0","id":2,"method":"getUnshieldedBalances","params":{}}""").contains("2500000"))

        // Stopping calls onStop, which locks the session, and the status then turns Locked.
        activity.pause().stop()
        val panel = androidx.lifecycle.ViewModelProvider(activity.get())[WalletPanelViewModel::class.java]
        compose.waitUntil(timeoutMillis = 20_000) { panel.status.value == WalletStatus.Locked }
        // Shielded NIGHT that arrives while locked shows after the unlock.
        val keys = deriveKeys(snapshot.seedHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "undeployed")
        standIn.shield(ZswapLocalState.publicKey(keys.zswapSeed), "NIGHT", BigInteger.valueOf(400_000))
        // onStart prompts, the biometric prompt succeeds, and the session unlocks.
        activity.start().resume()
        // 2,500,000 + 400,000 = 2,900,000 units, shown as 2.9 NIGHT.
        await("2.9 NIGHT")

        // The Sigil's settings show its secret only in a secure window, and a copy leaves the clipboard with it.
        compose.onNodeWithText(snapshot.did.take(20)).performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Reveal secret").performClick()
        compose.waitForIdle()
        // Reads the window flags afresh on each call, so both checks see the state at that moment.
        val flags = { activity.get().window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE }
        assertTrue(flags() != 0)
        compose.onNodeWithText("Copy secret").performClick()
        compose.onNodeWithText("Close").performClick()
        compose.waitForIdle()
        assertEquals(0, flags())
        val clipboard = context.getSystemService(android.content.ClipboardManager::class.java)!!
        // After Close, the clipboard holds empty text in place of the copied secret.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())

        compose.onNodeWithText("Sign out").performClick()
        await("Create a Sigil first")
        // Each poll sends a fresh request with id 3 until the bridge answers Disconnected after
        // sign-out.
        compose.waitUntil(timeoutMillis = 20_000) {
            bridge.request("""{"jsonrpc":"2.0","id":3,"method":"getUnshieldedBalances","params":{}}""").contains("Disconnected")
        }
    }

    @Test
    fun aRefusedPasskeyShowsTheError() {
        start()
        await("Create Sigil")
        // Set once the screen is up; the refusal's text must appear as the error.
        PasskeyProviderStandIn.refusal = "User cancelled the passkey"
        compose.onNodeWithText("Create Sigil").performClick()
        await("User cancelled the passkey")
    }

    @Test
    fun floatingChipsStartInTheTopCornersDragAndResizeThroughTheTiers() {
        start(floating = true)
        await("Create Sigil")
        val sigil = compose.onNodeWithTag("kuira_chip_sigil")
        val wallet = compose.onNodeWithTag("kuira_chip_wallet")
        val walletLeft = wallet.fetchSemanticsNode().boundsInRoot.left
        // The sigil chip starts at the top edge, left of the wallet chip.
        assertEquals(0f, sigil.fetchSemanticsNode().boundsInRoot.top)
        assertTrue(sigil.fetchSemanticsNode().boundsInRoot.left < walletLeft)

        // A 600 ms drag from x 20 to x 120 and 80 px down moves the chip off the top edge.
        sigil.performTouchInput { swipe(Offset(20f, centerY), Offset(120f, centerY + 80f), 600) }
        compose.waitForIdle()
        assertTrue(sigil.fetchSemanticsNode().boundsInRoot.top > 0f)

        assertTrue(compose.onAllNodesWithText("Receive").fetchSemanticsNodes().isEmpty())
        // Dragging the second resize handle 600 px right grows its chip until a Receive label
        // appears, which was absent before.
        compose.onAllNodesWithTag("chip_resize_handle")[1].performTouchInput { swipeRight(centerX, centerX + 600f) }
        await("Receive")
    }

    @Test
    fun lightModeIsKeptAcrossRecreation() {
        val activity = start()
        await("Create a Sigil first")
        compose.onNodeWithText("Create a Sigil first").performClick()
        compose.onNodeWithText("Light mode").performClick()
        // ThemeStore saves the choice; after recreate the sheet's toggle reads Dark mode, the
        // label for switching back.
        assertTrue(ThemeStore.lightMode(context))
        activity.recreate()
        await("Create a Sigil first")
        compose.onNodeWithText("Create a Sigil first").performClick()
        await("Dark mode")
    }

    @Test
    fun sendWalksItsStepsRefusingBadInputAndTheBalanceDrops() {
        start()
        await("Create Sigil")
        forgeAndFund()
        openFromSheet("Send")
        // With no recipient entered, Continue yields the empty-address message.
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Continue").performClick()
        await("Enter a recipient address")
        // Shaped like an address but with a non-hex body, so it is refused for this network.
        compose.onNodeWithTag("send_recipient").performTextInput("mn_addr_undeployed1nothex")
        compose.onNodeWithText("Continue").performClick()
        await("Not a valid address on this network")
        compose.onNodeWithTag("send_recipient").performTextClearance()
        // A valid undeployed address, derived from the bytes of "bob".
        compose.onNodeWithTag("send_recipient").performTextInput(deriveKeys("bob".toByteArray(), "undeployed").address)
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Continue").performClick()
        await("Enter an amount")
        // Zero is refused, then 1 is sent; 2.5 − 1 leaves 1.5 NIGHT, so the fee is not taken from
        // NIGHT.
        compose.onNodeWithTag("send_amount").performTextInput("0")
        compose.onNodeWithText("Continue").performClick()
        await("Amount must be more than zero")
        compose.onNodeWithTag("send_amount").performTextClearance()
        compose.onNodeWithTag("send_amount").performTextInput("1")
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Confirm & send").performClick()
        await("Sent")
        compose.onNodeWithText("Done").performClick()
        await("1.5 NIGHT")

        // The change went back registered for dust, so its dust pays the next fee.
        openFromSheet("Send", "1.5 NIGHT")
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithTag("send_recipient").performTextInput(deriveKeys("bob".toByteArray(), "undeployed").address)
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithTag("send_amount").performTextInput("0.5")
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Confirm & send").performClick()
        await("Sent")
    }

    @Test
    fun theFirstSyncOfALongDustChainShowsInTheSyncPill() {
        // 8,000 one-unit outputs to another address and dust key make the first sync long enough
        // to show its dust phase.
        repeat(8000) { standIn.fund("someone", BigInteger.ONE, dustPublicKey = DustLocalState.publicKey("other".toByteArray())) }
        start()
        await("Create Sigil")
        compose.onNodeWithText("Create Sigil").performClick()
        // The label comes from the runtime's string resource, so it follows the device locale.
        await(context.getString(R.string.sync_phase_dust_refresh))
    }

    @Test
    fun retryAfterARefusedRestoreRestoresTheBackedUpSigil() {
        start()
        await("Create Sigil")
        compose.onNodeWithText("Create Sigil").performClick()
        await("Forged")
        val did = SigilSnapshot.decode(context.getSharedPreferences("kuira_sigil", Context.MODE_PRIVATE).getString("snapshot", null)!!).did
        // The first 20 characters of the DID are "did:midnight:" plus 7 hex digits of the public
        // key, which is the text the chip shows.
        compose.onNodeWithText(did.take(20)).performClick()
        compose.onNodeWithText("Sign out").performClick()
        // The first restore's prompt fails; the retry with a succeeding prompt must bring back the
        // same DID.
        BiometricPromptStandIn.authenticates = false
        compose.onNodeWithText("Restore Sigil").performClick()
        await("Authentication failed")
        BiometricPromptStandIn.authenticates = true
        compose.onNodeWithText("Retry Sigil").performClick()
        await("Forged")
        assertEquals(did, SigilSnapshot.decode(context.getSharedPreferences("kuira_sigil", Context.MODE_PRIVATE).getString("snapshot", null)!!).did)
    }

    @Test
    fun receiveShowsTheAddressAndCopiesIt() {
        start()
        await("Create Sigil")
        val snapshot = forgeAndFund()
        val address = deriveKeys(snapshot.seedHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "undeployed").address
        openFromSheet("Receive")
        // Receive shows the wallet's own undeployed address, and Copy address puts exactly that
        // address on the clipboard.
        await(address)
        compose.onNodeWithText("Copy address").performClick()
        val clipboard = context.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun settingsTurnDustBackupOnAfterConsentAndOffThroughTheDialog() {
        val activity = start()
        await("Create Sigil")
        forgeAndFund()
        openFromSheet("Settings")
        // A fresh Sigil starts protected, with DUST and app-data backup off.
        await("Sigil: Protected")
        await("DUST: Off")
        await("App data: Off")

        compose.onNodeWithText("Turn on DUST backup").performClick()
        // Robolectric records the consent activity instead of launching it, so the test runs
        // DriveConsentStandInActivity itself and then delivers RESULT_OK to the asking activity by
        // hand.
        val consent = shadowOf(activity.get()).nextStartedActivityForResult
        Robolectric.buildActivity(DriveConsentStandInActivity::class.java, consent.intent).setup()
        shadowOf(activity.get()).receiveResult(consent.intent, android.app.Activity.RESULT_OK, Intent())
        await("DUST: On")
        // Turning backup on uploads the DUST state as kuira_dust_state; turning it off through the
        // dialog deletes that file.
        compose.waitUntil(timeoutMillis = 20_000) { DriveStandIn.files.containsKey("kuira_dust_state") }

        compose.onNodeWithText("Turn off DUST backup").performClick()
        await("Turn off cloud backup?")
        compose.onNodeWithText("Turn off").performClick()
        await("DUST: Off")
        compose.waitUntil(timeoutMillis = 20_000) { !DriveStandIn.files.containsKey("kuira_dust_state") }

        compose.onNodeWithText("Ocean").performClick()
        assertEquals("ocean", ThemeStore.selectedThemeId(context))
    }

    @Test
    fun aFailingBackupShowsItsFriendlyError() {
        start()
        await("Create Sigil")
        forgeAndFund()
        // Consent is already given, so no consent activity is needed, and the upload fails with a
        // host-resolution error that the screen shows as the offline message.
        DriveStandIn.consentGranted = true
        DriveStandIn.uploadFailure = "Unable to resolve host www.googleapis.com"
        openFromSheet("Settings")
        compose.onNodeWithText("Turn on DUST backup").performClick()
        await("Offline — will sync when you're back online.")
    }

    /**
     * Depth-first walk of the view tree; views that are neither WebViews nor groups give an empty
     * list.
     */
    private fun webViews(view: android.view.View): List<WebView> =
        if (view is WebView) listOf(view) else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()
}
