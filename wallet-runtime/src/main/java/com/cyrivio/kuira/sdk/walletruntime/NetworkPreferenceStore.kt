/*
 * Two string entries are read and written in a private SharedPreferences file: the network by its
 * enum name and the indexer URL as given. config combines them anew on every call.
 */
package com.cyrivio.kuira.sdk.walletruntime

import android.content.Context
import com.cyrivio.kuira.core.network.MidnightNetwork
import com.cyrivio.kuira.core.network.NetworkConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The network the user chose and the indexer that serves it (a setting, by default an indexer on
 * this machine), kept across restarts.
 */
@Singleton
class NetworkPreferenceStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("kuira_network", Context.MODE_PRIVATE)

    /**
     * A stored name that matches no MidnightNetwork constant makes valueOf throw
     * IllegalArgumentException. An absent entry gives UNDEPLOYED.
     */
    fun network(): MidnightNetwork = prefs.getString(KEY, null)?.let(MidnightNetwork::valueOf) ?: MidnightNetwork.UNDEPLOYED

    fun setNetwork(network: MidnightNetwork) {
        // apply writes to disk in the background, but the next read in this process already sees
        // the new value.
        prefs.edit().putString(KEY, network.name).apply()
    }

    var indexerUrl: String
        get() = prefs.getString(INDEXER_URL, null) ?: "http://127.0.0.1:8088"
        set(value) = prefs.edit().putString(INDEXER_URL, value).apply()

    /** The endpoints of the chosen network. */
    fun config(): NetworkConfig = NetworkConfig.local(indexerUrl).copy(network = network())

    private companion object {
        const val KEY = "network"
        const val INDEXER_URL = "indexer_url"
    }
}
