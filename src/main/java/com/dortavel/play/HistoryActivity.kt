/*
 * Shows the user's play history and earnings, which are fetched once from Api.history on a single
 * worker thread and posted back to the UI thread. The credentials sent depend on prefs: organic
 * users send the app token, publisher users send the site key and user id, and anyone else leaves
 * the screen. One state panel with a spinner stands in for the list while loading and for errors
 * and empty results. Tapping a row opens EventsDialog for the cached MainActivity game whose name
 * matches.
 */
package com.dortavel.play

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors

/** Play-history and earnings screen for organic and publisher users. */
class HistoryActivity : AppCompatActivity() {

    private lateinit var prefs: Prefs
    private val io = Executors.newSingleThreadExecutor()

    private lateinit var total   : TextView
    private lateinit var balance : TextView
    private lateinit var state   : LinearLayout
    private lateinit var stateText: TextView
    private lateinit var spinner : ProgressBar
    private lateinit var list    : RecyclerView
    private lateinit var adapter : HistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Prefs is read and night mode set before super.onCreate, so the chosen mode is in place
        // when the activity is built.
        prefs = Prefs(this)
        AppCompatDelegate.setDefaultNightMode(prefs.nightMode)
        super.onCreate(savedInstanceState)
        Insets.edgeToEdge(this)
        setContentView(R.layout.activity_history)
        Insets.padAll(findViewById(android.R.id.content))
        total     = findViewById(R.id.histTotal)
        balance   = findViewById(R.id.histBalance)
        state     = findViewById(R.id.histState)
        stateText = findViewById(R.id.histStateText)
        spinner   = findViewById(R.id.histSpinner)
        list      = findViewById(R.id.histList)

        findViewById<TextView>(R.id.histBack).setOnClickListener { finish() }

        // Game lookup so tapping a history row opens the per-game event
        // details dialog. Built once from MainActivity.cachedGames, keyed by
        // lowercased, trimmed app name.
        val gameByName: Map<String, Game> =
            MainActivity.cachedGames.associateBy { it.appName.trim().lowercase() }

        // Completed-games set for the badge, from MainActivity.completedGames.
        // Names are normalized (trim + lowercase) the same way as the lookup above.
        val completedNormalized: Set<String> = MainActivity.completedGames
            .map { it.appName.trim().lowercase() }
            .toSet()

        // The adapter starts empty and load fills it. If two cached games share a normalized name,
        // associateBy keeps the last one. A row whose name finds no game shows a toast instead of
        // the dialog.
        adapter = HistoryAdapter(emptyList(), completedNormalized) { item ->
            val game = gameByName[item.appName.trim().lowercase()]
            if (game != null) {
                EventsDialog.show(this, game, false) {}
            } else {
                Toast.makeText(this, "No event details available for this game.", Toast.LENGTH_SHORT).show()
            }
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        load()
    }

    private fun load() {
        val organic = prefs.isOrganic
        // A user who is neither organic nor a publisher has no credentials to send, so the screen
        // closes without a request.
        if (!organic && !prefs.isPublisher) { finish(); return }
        showState(loading = true, msg = "Loading your history...")
        io.execute {
            // Organic users send only the app token. Publisher users send null for it and pass the
            // site key and user id.
            val r = if (organic) Api.history(prefs.appToken, null, null)
                    else Api.history(null, prefs.siteKey, prefs.userId)
            // Views are updated only here on the UI thread, after the blocking call returns on the
            // io thread.
            runOnUiThread {
                if (!r.ok) { showState(false, r.error ?: "Couldn't load history"); return@runOnUiThread }
                // A blank server label falls back to the formatted totalEarned followed by "
                // points".
                total.text = if (r.totalLabel.isNotBlank()) r.totalLabel else "${r.totalEarned.formatted()} points"
                if (r.balanceLabel.isNotBlank()) { balance.visibility = View.VISIBLE; balance.text = "Balance: ${r.balanceLabel}" }
                else balance.visibility = View.GONE
                // An empty result reuses the state panel without the spinner. Otherwise the panel
                // is hidden, the list is shown and the items are diffed into the adapter.
                if (r.items.isEmpty()) showState(false, "No games played yet.\nPlay a game to start earning.")
                else { state.visibility = View.GONE; list.visibility = View.VISIBLE; adapter.submit(r.items) }
            }
        }
    }

    // Queued requests still finish; the idle worker thread ends with the screen.
    override fun onDestroy() {
        io.shutdown()
        super.onDestroy()
    }

    /**
     * Always hides the list. The spinner shows only when loading is true, so error and empty
     * messages show text alone.
     */
    private fun showState(loading: Boolean, msg: String) {
        list.visibility = View.GONE; state.visibility = View.VISIBLE
        spinner.visibility = if (loading) View.VISIBLE else View.GONE
        stateText.text = msg
    }
}
