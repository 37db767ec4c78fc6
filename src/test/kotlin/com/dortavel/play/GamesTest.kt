/*
 * Robolectric tests of the games list in MainActivity and of PlaytimeService, run against the
 * StandIn server. They cover publisher links and the switch prompt, that a kept link keeps its
 * session, the card texts and refresh, the empty, error and expired-session states, the milestone
 * dialog, and a full play flow. That flow runs from the Usage access prompt to earned points,
 * stopping when a check-in is refused. The last test checks that the night theme is stored and
 * applies to every screen.
 */
package com.dortavel.play

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GamesTest : AppTest() {

    private val MainActivity.list: RecyclerView get() = findViewById(R.id.list)

    /**
     * Waits for both the row count and the swipe container being shown, so a stale list behind an
     * error state does not count.
     */
    private fun MainActivity.waitForGames(n: Int) = waitFor("$n games") { list.count() == n && shown(R.id.swipe) }

    /**
     * Sets the usage-stats app op for this app's own uid, which decides whether the Usage access
     * prompt appears.
     */
    private fun usageAccess(mode: Int) = context.getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, mode)

    @Test fun publisherLinkBindsTheAccountAndAsksBeforeSwitching() {
        val c = launch(link("demo", "42"))
        val a = c.get()
        // The chip shows the site name the server sent for the linked site.
        waitFor("the site name") { a.text(R.id.bindingChip) == "Linked • Demo Rewards" }
        a.waitForGames(3)
        // A publisher link gets no shop tab.
        assertFalse(a.shown(R.id.navShop))

        // A link with another user id for the same site must ask before switching.
        c.newIntent(link("demo", "43"))
        val ask = dialog() as AlertDialog
        assertTrue(ask.text(android.R.id.message).contains("another account"))
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Declining keeps the first user id stored.
        idle()
        assertEquals("42", prefs.userId)
        c.newIntent(link("demo", "43"))
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting binds the new user id, still as a publisher.
        idle()
        assertEquals("43", prefs.userId)
        assertTrue(prefs.isPublisher)
    }

    @Test fun theSameLinkKeepsItsSessionAndASwitchedAccountPlaysOnItsOwn() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        val c = launch(link("demo", "42"))
        val a = c.get()
        a.waitForGames(3)
        val first = prefs.sessionToken
        // The same link again raises no prompt and keeps the stored session, as bindPublisher
        // returns early for it.
        c.newIntent(link("demo", "42"))
        assertEquals("Linked • Demo Rewards", a.text(R.id.bindingChip))
        assertEquals(first, prefs.sessionToken)

        // A link to another site, once accepted, must start its own session.
        c.newIntent(link("app", "7"))
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the new site's name") { a.text(R.id.bindingChip) == "Linked • SwedPlay" }
        a.waitForGames(3)
        a.list.row(0).performClick()
        dialog().findViewById<View>(R.id.evPlay).performClick()
        waitFor("the tracking service") { shadowOf(context).peekNextStartedService() != null }
        // The tracking service must get the new account's session, not the first one.
        val session = shadowOf(context).nextStartedService.getStringExtra("sessionToken")
        assertEquals(prefs.sessionToken, session)
        assertTrue(session != first)
    }

    @Test fun retryAfterASwitchWhoseListFailedStartsANewSessionNotThePreviousAccountsList() {
        val c = launch(link("demo", "42"))
        val a = c.get()
        a.waitForGames(3)
        server.close()
        // The first site's list loaded before this server took over, so only the switched account
        // meets the expiry.
        server = StandIn("--session-ttl", "0")   // sessions start, but every list call finds them expired
        c.newIntent(link("app", "7"))
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the error state") { a.text(R.id.stateAction) == "Retry" && a.shown(R.id.stateAction) }
        val failed = prefs.sessionToken
        // Retry must start a session for the switched account instead of showing the previous
        // account's cached games.
        a.click(R.id.stateAction)
        waitFor("a new session") { prefs.sessionToken != failed }
        // The list stays hidden while the new session still finds its list expired.
        assertFalse(a.shown(R.id.swipe))
    }

    @Test fun gameCardsRefreshAndLeaveCompletedGamesOut() {
        val a = launch(link("demo", "42")).get()
        a.waitForGames(3)
        val card = a.list.row(0)
        assertEquals("Puzzle Quest", card.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Ready", card.findViewById<TextView>(R.id.status).text.toString())
        assertEquals("Play", card.findViewById<TextView>(R.id.cta).text.toString())
        // The total pill shows the game's total reward in the site's currency.
        assertEquals("+6000 coins", card.findViewById<TextView>(R.id.totalPill).text.toString())

        earn(103, 200)   // Farm Days has one 3-minute milestone: now completed
        earn(102, 150)   // Turbo Racer: the first step done, its in-game event is next
        a.findViewById<SwipeRefreshLayout>(R.id.swipe).pull()
        a.waitForGames(2)
        val racer = a.list.row(1)
        assertEquals("Goal pending", racer.findViewById<TextView>(R.id.status).text.toString())
        assertEquals("View", racer.findViewById<TextView>(R.id.cta).text.toString())
        assertFalse(a.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing)
        // Games that are now complete go into MainActivity's completedGames, which the history
        // rows use for their completed mark.
        assertEquals(listOf("Farm Days"), MainActivity.completedGames.map { it.appName })
    }

    @Test fun emptyAndErrorStatesOfferRefreshAndRetry() {
        server.close()
        // A site with no campaigns gives the empty state with a Refresh action.
        server = StandIn("--data", dataFile("""{"organicSite":"app","sites":[{"key":"demo","name":"Demo","currency":"coins","rate":1}],"campaigns":[],"shop":{}}"""))
        val empty = launch(link("demo", "1")).get()
        waitFor("the empty state") { empty.text(R.id.stateTitle) == "No games available right now" }
        assertEquals("Refresh", empty.text(R.id.stateAction))

        // Cleared first, so the second launch starts with no stored identity.
        prefs.wipeIdentity()
        val failed = launch(link("nosuch", "1")).get()
        // The server's error text is shown as the message under a fixed title.
        waitFor("the error state") { failed.text(R.id.stateMsg) == "Unknown site" }
        assertEquals("Something went wrong", failed.text(R.id.stateTitle))
        assertEquals("Retry", failed.text(R.id.stateAction))
    }

    @Test fun expiredSessionIsStartedAgainAndRetried() {
        server.close()
        server = StandIn("--session-ttl", "1")
        val a = launch(link("demo", "42")).get()
        a.waitForGames(3)
        val first = prefs.sessionToken
        // The 1 s session lifetime has passed, so the next list call finds the session expired.
        Thread.sleep(1200)
        // Emptying the cache makes the pull fetch from the server instead of showing the cached
        // games.
        MainActivity.cachedGames = emptyList()
        a.findViewById<SwipeRefreshLayout>(R.id.swipe).pull()
        waitFor("a new session") { prefs.sessionToken != first }
        a.waitForGames(3)
    }

    @Test fun tappingACardShowsItsRewardsAndEvents() {
        val a = launch(link("demo", "42")).get()
        a.waitForGames(3)
        // Row 1 is the hybrid game: a playtime step, an in-game event, then a later playtime
        // target.
        a.list.row(1).performClick()
        val d = dialog()
        assertEquals("Turbo Racer", d.text(R.id.evName))
        assertEquals("Complete the steps in order to earn", d.text(R.id.evSub))
        val rows = d.findViewById<LinearLayout>(R.id.evList)
        assertEquals(3, rows.childCount)
        fun row(i: Int, id: Int) = (rows.getChildAt(i).findViewById<TextView>(id)).text.toString()
        assertEquals("Play for 2 minutes", row(0, R.id.milestoneTitle))
        assertEquals("Ready", row(0, R.id.milestoneStatus))
        assertEquals("+1,000 coins", row(0, R.id.milestoneReward))
        assertEquals("Reach level 5", row(1, R.id.milestoneTitle))
        assertEquals("IN-GAME EVENT", row(1, R.id.milestoneMeta))
        assertEquals("Locked", row(1, R.id.milestoneStatus))
        assertEquals("Play for 8 minutes", row(2, R.id.milestoneTitle))
        assertTrue(d.findViewById<View>(R.id.evPlay).isShown)
    }

    // The app's code is instrumented, so that its clock is the looper's, which the test moves on.
    @Test @Config(instrumentedPackages = ["com.dortavel.play"])
    fun playingAGameEarnsItsMilestone() {
        // MODE_DEFAULT means no Usage access, so Play must ask for it first.
        usageAccess(AppOpsManager.MODE_DEFAULT)
        val token = signedIn()
        val c = launch()
        val a = c.get()
        a.waitForGames(3)
        a.list.row(0).performClick()
        dialog().findViewById<View>(R.id.evPlay).performClick()

        // No Usage access yet: the prompt, then Android's settings screen.
        val prompt = dialog() as AlertDialog
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).nextStartedActivity.action)
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // The pause and resume let the screen check access again after returning from settings.
        c.pause().resume()

        waitFor("the tracking service") { shadowOf(context).peekNextStartedService() != null }
        val start = shadowOf(context).nextStartedService
        assertEquals("com.example.puzzle", start.getStringExtra("pkg"))
        // The store page opens alongside the tracking service, with the game's package and a
        // referrer in its address.
        val store = shadowOf(a).nextStartedActivity.dataString!!
        assertTrue(store, store.startsWith("https://play.google.com/store/apps/details?id=com.example.puzzle&referrer=ptk%3D"))

        // The game is in the foreground from 1 s to 91 s after the start: the 1-minute milestone.
        Robolectric.buildService(PlaytimeService::class.java, start).create().startCommand(0, 1)
        val now = SystemClock.uptimeMillis()   // what System.currentTimeMillis() gives instrumented code
        val usage = shadowOf(context.getSystemService(UsageStatsManager::class.java))
        usage.addEvent("com.example.puzzle", now + 1_000, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.example.puzzle", now + 91_000, UsageEvents.Event.ACTIVITY_PAUSED)
        // Each round moves the main looper on by 30 s, firing any due tick, then sleeps briefly
        // for the worker thread and the server. Once the balance reads 50 the remaining rounds
        // return at once.
        repeat(200) {
            if (Api.me(token).points == 50.0) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            Thread.sleep(20)
        }
        assertEquals(50.0, Api.me(token).points, 0.0)

        a.findViewById<SwipeRefreshLayout>(R.id.swipe).pull()
        // The earned milestone shows as 1 of 3 on the card after a refresh.
        waitFor("the progress") { a.list.count() == 3 && a.list.row(0).findViewById<TextView>(R.id.progress_count).text.toString() == "1/3" }
        // Pausing and resuming makes the chip read the balance again.
        c.pause().resume()
        waitFor("the points chip") { a.text(R.id.bindingChip) == "⭐ 50 points" }
    }

    @Test fun installedGameOpensAndARefusedCheckinStopsTracking() {
        val pm = shadowOf(context.packageManager)
        val game = ComponentName("com.example.puzzle", "com.example.puzzle.Main")
        pm.addActivityIfNotPresent(game)
        // Registers a launcher activity for the game's package, so openGame finds it installed and
        // starts it.
        pm.addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        usageAccess(AppOpsManager.MODE_ALLOWED)
        signedIn()
        val a = launch().get()
        a.waitForGames(3)
        a.openGame(MainActivity.cachedGames[0])
        waitFor("the game") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(game, shadowOf(a).nextStartedActivity.component)

        // A wrong signing token gives a sig that does not match, so the server refuses the
        // check-in.
        val start = shadowOf(context).nextStartedService.putExtra("signingToken", "forged")
        val service = Robolectric.buildService(PlaytimeService::class.java, start).create().startCommand(0, 1).get()
        // Each round moves the looper on by 60 s so due ticks fire; the test expects the refusal
        // to make the service stop itself.
        repeat(200) {
            if (shadowOf(service).isStoppedBySelf) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            Thread.sleep(20)
        }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test fun pointsChipShowsTheBalance() {
        signedIn()
        // Points are earned before the launch, so the first chip load shows them.
        earn(101, 60)
        val a = launch().get()
        waitFor("the points chip") { a.text(R.id.bindingChip) == "⭐ 50 points" }
    }

    @Test fun themeToggleFlipsAndIsKept() {
        val a = launch().get()
        // The moon shows while the theme is light.
        assertEquals("🌙", a.text(R.id.themeToggle))
        a.click(R.id.themeToggle)
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.nightMode)
        // A new launch must read the stored mode and open in night mode.
        val again = launch().get()
        assertEquals("☀️", again.text(R.id.themeToggle))
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // Every screen opens dark too.
        val settings = screen(SettingsActivity::class.java)
        // The colour comes from the night resources only if the screen opened in night mode.
        assertEquals(0xFF0F1218.toInt(), settings.getColor(R.color.bg))   // values-night
        // An item is stored first, because without one ProductDetailActivity closes at once.
        ProductDetailActivity.setPending(Api.ShopItem("x", "Card", null, "giftcard", 5.0, 500, null, emptyList(), "", "", true))
        for (type in listOf(HistoryActivity::class.java, NotificationsActivity::class.java, ProductDetailActivity::class.java)) {
            assertEquals(0xFF0F1218.toInt(), screen(type).getColor(R.color.bg))
        }
        // A second toggle must store the light mode.
        again.click(R.id.themeToggle)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs.nightMode)
    }
}
