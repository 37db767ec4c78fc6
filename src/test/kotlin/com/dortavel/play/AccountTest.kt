/*
 * Robolectric tests of the sign-in card in MainActivity, run against the server that the tests
 * reach through Api. They cover the register and login modes, client-side checks, the server's
 * refusals, a network failure once the server is closed, the policy links, and that an email
 * identity lasts across a restart.
 */
package com.dortavel.play

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView

/**
 * Each test starts from the state AppTest prepares, so prefs and server belong to this test alone.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    /**
     * Every call taps the primary button, so each fill is a separate submit attempt.
     */
    private fun MainActivity.fill(email: String, pass: String, adult: Boolean) {
        findViewById<EditText>(R.id.authEmail).setText(email)
        findViewById<EditText>(R.id.authPassword).setText(pass)
        findViewById<CheckBox>(R.id.authAge).isChecked = adult
        click(R.id.authPrimary)
    }

    @Test fun launcherOpensTheAuthCardInRegisterMode() {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        // With no stored identity the card opens in register mode, and the header is hidden.
        val a = launch(launcher).get()
        assertTrue(a.shown(R.id.authView))
        assertFalse(a.shown(R.id.header))
        assertEquals("Create account", a.text(R.id.authPrimary))
        assertTrue(a.shown(R.id.authAge))
    }

    @Test fun registerShowsGamesPointsAndShop() {
        val a = launch().get()
        a.fill("new@play.test", "secret1", adult = true)
        // A new account starts at 0 points, so the chip's text shows that registering finished.
        waitFor("the points chip") { a.text(R.id.bindingChip) == "⭐ 0 points" }
        assertFalse(a.shown(R.id.authView))
        assertTrue(prefs.isOrganic)
        assertEquals("new@play.test", prefs.email)
        // An email account gets the shop tab, unlike the publisher link in GamesTest.
        assertTrue(a.shown(R.id.navShop))
        waitFor("the games") { a.findViewById<RecyclerView>(R.id.list).count() == 3 }
    }

    @Test fun registerErrorsShowOnTheCard() {
        // Registered directly through Api, so the later submit with the same email meets the
        // server's duplicate refusal.
        Api.register("taken@play.test", "secret1", "other")
        val a = launch().get()
        a.fill("nobody", "secret1", adult = true)
        // The first three errors are checked right after the tap with no waiting, so they must
        // come from the card's own checks before any request.
        assertEquals("Enter a valid email", a.text(R.id.authError))
        a.fill("me@play.test", "12345", adult = true)
        assertEquals("Password must be at least 6 characters", a.text(R.id.authError))
        a.fill("me@play.test", "secret1", adult = false)
        assertEquals("Please confirm you are 18 or older and accept the Terms and Privacy Policy", a.text(R.id.authError))
        a.fill("taken@play.test", "secret1", adult = true)
        waitFor("the server's refusal") { a.text(R.id.authError) == "An account with this email already exists" }
        assertTrue(a.shown(R.id.authView))
        // A refusal stores nothing, so no identity is bound.
        assertFalse(prefs.hasIdentity)
        // With the server closed the exchange fails, and the text from the catch in Api.post must
        // reach the card.
        server.close()
        a.fill("me@play.test", "secret1", adult = true)
        waitFor("the network error") { a.text(R.id.authError) == "Network error, check your connection" }
    }

    @Test fun loginNeedsTheRightPassword() {
        Api.register("back@play.test", "secret1", "device")
        val a = launch().get()
        a.click(R.id.authSwitch)
        assertEquals("Log in", a.text(R.id.authPrimary))
        // Login mode hides the age box, so adult false does not block the submit.
        assertFalse(a.shown(R.id.authAge))
        a.fill("back@play.test", "wrong-pass", adult = false)
        waitFor("the refusal") { a.text(R.id.authError) == "Wrong email or password" }
        a.fill("back@play.test", "secret1", adult = false)
        waitFor("the games") { !a.shown(R.id.authView) && a.findViewById<RecyclerView>(R.id.list).count() == 3 }
        assertTrue(prefs.isOrganic)
    }

    @Test fun policyLinksOpenTheBrowser() {
        val a = launch().get()
        a.click(R.id.authTerms)
        // The tap must start a view intent for the policy page, not open it inside the app.
        val terms = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://app.example/terms.html", terms.dataString)
        a.click(R.id.authPrivacy)
        assertEquals("https://app.example/privacy.html", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test fun emailAccountStaysSignedInAcrossARestart() {
        signedIn()
        // The first activity is taken through to destroy, so the second one can only learn of the
        // account from what was stored.
        launch().apply { pause().stop().destroy() }
        val a = launch().get()
        assertFalse(a.shown(R.id.authView))
        waitFor("the points chip") { a.text(R.id.bindingChip) == "⭐ 0 points" }
        // No validation error is left on the email field of the hidden card.
        assertNull(a.findViewById<EditText>(R.id.authEmail).error)
    }
}
