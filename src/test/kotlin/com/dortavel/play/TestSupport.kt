/*
 * Provides the shared setup for the app's Robolectric tests: a local Python server process per
 * test, a clean app state, and helpers that drive screens and wait for background work. AppTest
 * starts the server before each test and points Api at it through a system property, then tears
 * down every activity it built and stops the process afterwards. Helpers such as signedIn and earn
 * create server-side state through Api directly, so a test can reach a given balance without using
 * the UI. The extension functions at the end read and click views, and lay out RecyclerView rows
 * so their views exist.
 */
package com.dortavel.play

import android.app.Activity
import android.app.Dialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Runs stubs/server.py on a free port of 127.0.0.1 and points Api (system property play.api) at it. */
class StandIn(vararg args: String) : AutoCloseable {
    /**
     * Port 0 lets the server take any free port, and stderr is merged so that its first line of
     * output is the one read below.
     */
    private val process = ProcessBuilder(listOf("python3", "stubs/server.py", "--port", "0") + args)
        .redirectErrorStream(true).start()

    init {
        // The first line is expected to announce the address; the text after "listening on " plus
        // "/api/" becomes the API base, so Api must read play.api after this runs.
        val line = process.inputStream.bufferedReader().readLine() ?: error("the stand-in server did not start")
        System.setProperty("play.api", line.substringAfter("listening on ") + "/api/")
    }

    override fun close() { process.destroy() }
}

/** Each test gets a fresh stand-in server, fresh preferences and no games cached by an earlier test. */
abstract class AppTest {
    lateinit var server: StandIn
    val context: Application get() = RuntimeEnvironment.getApplication()
    /**
     * A new Prefs on every access, so each read sees what the app has stored so far.
     */
    val prefs: Prefs get() = Prefs(context)

    @Before fun startServer() {
        server = StandIn()
        // The tracking notification's permission: granted, so that no request comes between the screens.
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // These companion lists outlive a single test, so they are emptied to stop games from an
        // earlier test leaking into this one.
        MainActivity.cachedGames = emptyList()
        MainActivity.completedGames = emptyList()
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Activities are destroyed after each test, so that a theme change recreates none of an earlier test's. */
    @After fun stopServer() {
        // Each close is wrapped so that one failing teardown neither skips the other activities
        // nor leaves the server process running.
        started.forEach { runCatching { it.close() } }
        server.close()
    }

    /**
     * setup runs the activity through create, start and resume, and the controller is recorded so
     * stopServer can destroy it.
     */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { started += it }.setup()

    fun <T : Activity> screen(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    fun link(site: String, user: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.example/link?site=$site&user=$user"))

    /** An email account made on the server and signed in on this phone; returns its app token. */
    fun signedIn(email: String = "player@play.test"): String {
        val r = Api.register(email, "secret1", "device")
        prefs.bindOrganic(r.token, r.email, r.siteKey, r.userId)
        // Fails here if registration returned no token, for example when the email is already
        // registered on this server.
        return r.token!!
    }

    /** Plays [campaign] for [seconds] through the server's signed check-ins, as PlaytimeService does. */
    fun earn(campaign: Int, seconds: Long) {
        // Uses the site key and user id stored by signedIn, so a player must be signed in first;
        // the whole duration is reported in a single check-in.
        val session = Api.init(prefs.siteKey!!, prefs.userId!!).sessionToken!!
        val start = Api.startPlaytime(session, campaign, "device", 0, 0)
        Api.checkin(session, start.sessionId, seconds, start.signingToken)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, while the app's background calls finish. */
    fun waitFor(what: String, done: () -> Boolean) {
        // At most 1000 rounds of 10 ms, about ten seconds of sleeping, before the test fails with
        // what it waited for.
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * The temporary JSON file is removed when the JVM exits, not at the end of the test.
     */
    fun dataFile(json: String): String = File.createTempFile("data", ".json").apply { writeText(json); deleteOnExit() }.path
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
fun Activity.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()
fun RecyclerView.count(): Int = adapter?.itemCount ?: 0

/** A row of a list, laid out so that its views can be read and clicked. */
fun RecyclerView.row(position: Int): View {
    // Robolectric does not lay out views on its own, so the list is measured at 1080 by 5000
    // pixels; a position outside that height has no view holder and the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** What a pull on the list does: the spinner shows, then the layout's listener runs. */
fun SwipeRefreshLayout.pull() {
    isRefreshing = true
    // The listener is a private field, read by reflection because the layout offers no public way
    // to fire a refresh.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
