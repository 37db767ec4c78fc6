/*
 * Exercises the notifications, history and settings screens against a real local server, signing a
 * player in and earning or redeeming points through Api before opening each screen. Every screen
 * is reached by clicking a header button on a launched MainActivity: the test checks the intent
 * that was started, builds that activity from it, and then waits for the background load to fill
 * the views. The tests rely on AppTest having started a new server and cleared the cached games,
 * so each test builds its own state from an empty account.
 */
package com.dortavel.play

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Notifications, history and settings, each opened from the main screen's header. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTest() {

    /**
     * Checks that the click started exactly the screen type T, then builds that screen from the
     * same intent so it receives whatever extras the app put on it.
     */
    private inline fun <reified T : android.app.Activity> open(from: MainActivity, button: Int): T {
        from.click(button)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return screen(T::class.java, intent)
    }

    /**
     * Reads a text view inside a list row; the shared helper only covers activities and dialogs.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun notificationsListRewardsOrShowTheEmptyState() {
        signedIn()
        // With no points earned yet, the list has nothing to show, so the placeholder text is
        // expected.
        val empty = open<NotificationsActivity>(launch().get(), R.id.notifBtn)
        waitFor("the empty state") { empty.text(R.id.nStateText).startsWith("No notifications yet.") }

        val token = prefs.appToken!!
        // Playing 900 seconds of campaign 101 gives the 600 points that make the 500-point
        // redemption below succeed.
        earn(101, 15 * 60)
        assertTrue(Api.redeem(token, "us-amazon-5").ok)
        val n = open<NotificationsActivity>(launch().get(), R.id.notifBtn)
        val list = n.findViewById<RecyclerView>(R.id.nList)
        // The list is expected to hold three reward notifications from the play session plus one
        // redemption, with the newest first: the redemption at row 0 and the first reward at row
        // 3.
        waitFor("the notifications") { list.count() == 4 }
        val redeem = list.row(0)
        assertEquals("Redeemed Amazon Gift Card", redeem.text(R.id.nTitle))
        assertEquals("-500 points", redeem.text(R.id.nPts))
        val reward = list.row(3)
        assertEquals("Reward earned", reward.text(R.id.nTitle))
        assertEquals("Puzzle Quest: 1 min played", reward.text(R.id.nSub))
        assertEquals("+50 points", reward.text(R.id.nPts))
        assertEquals("Just now", reward.text(R.id.nTime))
    }

    @Test fun historyShowsTotalsRowsAndTheirRewards() {
        signedIn()
        // 90 seconds of game 101 and 200 seconds of game 103 give 50 + 80 = 130 points.
        earn(101, 90)
        earn(103, 200)   // Farm Days completed
        val main = launch().get()
        // Waiting for the games list fills MainActivity.cachedGames, which the history dialog
        // reads to show a game's event details.
        waitFor("the games") { main.findViewById<RecyclerView>(R.id.list).count() == 2 }
        val h = open<HistoryActivity>(main, R.id.navHistory)
        val list = h.findViewById<RecyclerView>(R.id.histList)
        waitFor("the history") { list.count() == 2 }
        assertEquals("130 points", h.text(R.id.histTotal))
        assertEquals("Balance: 130 points", h.text(R.id.histBalance))
        val rows = (0..1).map { list.row(it) }
        val farm = rows.first { it.text(R.id.hName) == "Farm Days" }
        // 200 seconds is shown as whole minutes, 200 / 60 rounded down to 3.
        assertTrue(farm.text(R.id.hMeta).startsWith("3 min played • "))
        assertTrue(farm.text(R.id.hMeta).endsWith(" • ✓ Completed"))
        assertEquals("+80", farm.text(R.id.hPoints))
        val puzzle = rows.first { it.text(R.id.hName) == "Puzzle Quest" }
        assertFalse(puzzle.text(R.id.hMeta).contains("Completed"))

        puzzle.performClick()
        assertEquals("Puzzle Quest", dialog().text(R.id.evName))
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.evPlay).visibility)

        // With no cached games, a history row has no game to look up, so a click shows a toast
        // instead of a dialog.
        MainActivity.cachedGames = emptyList()
        val unknown = open<HistoryActivity>(main, R.id.navHistory)
        waitFor("the history") { unknown.findViewById<RecyclerView>(R.id.histList).count() == 2 }
        unknown.findViewById<RecyclerView>(R.id.histList).row(0).performClick()
        assertEquals("No event details available for this game.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun settingsShowTheAccountAndLogOut() {
        signedIn()
        val s = open<SettingsActivity>(launch().get(), R.id.settingsBtn)
        assertEquals("player@play.test", s.text(R.id.accountEmail))
        assertEquals("Signed in with email", s.text(R.id.accountMode))
        assertEquals("SwedPlay 1.0", s.text(R.id.appVersion))
        s.click(R.id.rowPrivacy)
        assertEquals("https://play.example/privacy.html", shadowOf(s).nextStartedActivity.dataString)
        // Logging out only forgets the account on this phone: the identity is cleared and
        // MainActivity restarts in a fresh task, yet the server still accepts the same login.
        s.click(R.id.rowLogout)
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(prefs.hasIdentity)
        val start = shadowOf(s).nextStartedActivity
        assertEquals(MainActivity::class.java.name, start.component!!.className)
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(Api.login("player@play.test", "secret1").ok)
    }

    @Test fun deleteAccountConfirmsAndReportsAFailure() {
        val token = signedIn()
        fun delete(): SettingsActivity {
            val s = open<SettingsActivity>(launch().get(), R.id.settingsBtn)
            s.click(R.id.rowDelete)
            (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return s
        }
        delete()
        waitFor("the deletion") { ShadowToast.getTextOfLatestToast() == "Your account has been deleted" }
        assertFalse(prefs.hasIdentity)
        // After a deletion the server no longer knows the account, so logging in with the same
        // credentials fails.
        assertEquals("Wrong email or password", Api.login("player@play.test", "secret1").error)

        // Signed in on this phone with a token the server no longer knows.
        prefs.bindOrganic(token, "player@play.test", "app", "u1000")
        // The second deletion is refused by the server, so the app keeps the stored identity and
        // enables the delete row again for another try.
        val s = delete()
        waitFor("the failure") { dialog().isShowing && dialog().text(android.R.id.message).startsWith("Account not found") }
        assertTrue(prefs.isOrganic)
        assertTrue(s.findViewById<View>(R.id.rowDelete).isEnabled)
    }
}
