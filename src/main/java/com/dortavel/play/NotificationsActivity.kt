/*
 * Shows the notifications screen. It applies the saved night mode, sets up the list, and loads the
 * notifications on a single background thread before posting the result back to the UI thread. The
 * request uses the app token for organic users and the site key with the user id for publishers.
 * If the user is neither, the screen closes. The state panel (spinner and message) and the list
 * are never shown at the same time.
 */
package com.dortavel.play

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NotificationsActivity : AppCompatActivity() {

    private lateinit var prefs: Prefs
    private lateinit var adapter: NotifAdapter
    private lateinit var list: RecyclerView
    private lateinit var state: LinearLayout
    private lateinit var stateText: TextView
    private lateinit var spinner: ProgressBar
    /**
     * A single worker thread runs each load request in turn.
     */
    private val io: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = Prefs(this)
        // The night mode is set before super.onCreate so that the activity is created in the
        // chosen mode.
        AppCompatDelegate.setDefaultNightMode(prefs.nightMode)
        super.onCreate(savedInstanceState)
        Insets.edgeToEdge(this)
        setContentView(R.layout.activity_notifications)
        Insets.padAll(findViewById<View>(android.R.id.content))

        list = findViewById(R.id.nList)
        state = findViewById(R.id.nState)
        stateText = findViewById(R.id.nStateText)
        spinner = findViewById(R.id.nSpinner)
        findViewById<TextView>(R.id.nBack).setOnClickListener { finish() }

        adapter = NotifAdapter(emptyList())
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        load()
    }

    private fun load() {
        val organic = prefs.isOrganic
        // Organic is checked first, so a user flagged as both organic and publisher loads with the
        // app token.
        if (!organic && !prefs.isPublisher) { finish(); return }
        showState(true, "Loading...")
        io.execute {
            val res = if (organic) Api.notifications(prefs.appToken, null, null)
            else Api.notifications(null, prefs.siteKey, prefs.userId)
            // Views are touched only from the UI thread, after the request has finished.
            runOnUiThread {
                if (!res.ok) { showState(false, "Couldn't load notifications"); return@runOnUiThread }
                if (res.items.isEmpty()) {
                    showState(false, "No notifications yet.\nPlay a game or redeem a gift to see updates here.")
                } else {
                    state.visibility = View.GONE
                    list.visibility = View.VISIBLE
                    // The adapter starts from an empty list, so the first submit inserts every
                    // row.
                    adapter.submit(res.items)
                }
            }
        }
    }

    // Queued requests still finish; the idle worker thread ends with the screen.
    override fun onDestroy() {
        io.shutdown()
        super.onDestroy()
    }

    /**
     * The loading flag controls only the spinner. The list is hidden in every state that passes
     * through here.
     */
    private fun showState(loading: Boolean, msg: String) {
        list.visibility = View.GONE
        state.visibility = View.VISIBLE
        spinner.visibility = if (loading) View.VISIBLE else View.GONE
        stateText.text = msg
    }
}
