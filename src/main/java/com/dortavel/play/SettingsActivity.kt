package com.dortavel.play

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.dortavel.play.databinding.ActivitySettingsBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Settings: account info, app version, privacy and terms links, and log out / delete
 * account for organic (email) users.
 *
 *  - Log out only clears the sign-in on this phone; the account stays on the server.
 *    Delete asks the server to delete the account.
 *  Both rows are only shown for organic users.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var b: ActivitySettingsBinding
    private lateinit var prefs: Prefs
    private val io: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = Prefs(this)
        // Applied before super.onCreate so the screen is first drawn in the stored night mode
        // instead of being recreated after.
        AppCompatDelegate.setDefaultNightMode(prefs.nightMode)
        super.onCreate(savedInstanceState)
        Insets.edgeToEdge(this)
        b = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(b.root)
        Insets.padAll(b.root)

        b.back.setOnClickListener { finish() }

        // ── Account ─────────────────────────────────────────────────────────────────
        b.accountEmail.text = prefs.email ?: "Not signed in"
        // Organic is checked first, so a user who is both organic and a publisher is shown as
        // signed in with email.
        b.accountMode.text = when {
            prefs.isOrganic -> "Signed in with email"
            // Falls back to the site key when no site name is stored.
            prefs.isPublisher -> "Linked to ${prefs.siteName ?: prefs.siteKey}"
            else -> "No account"
        }

        // ── App info ────────────────────────────────────────────────────────────────
        val version = try { packageManager.getPackageInfo(packageName, 0).versionName ?: "" } catch (_: Exception) { "" }
        // With a blank or unreadable version the row shows only the app name.
        b.appVersion.text = getString(R.string.app_name) + if (version.isNotBlank()) " $version" else ""

        b.rowPrivacy.setOnClickListener {
            openUrl("https://play.example/privacy.html")
        }
        b.rowTerms.setOnClickListener {
            openUrl("https://play.example/terms.html")
        }

        // ── Account management ──────────────────────────────────────────────────────
        val isOrganic = prefs.isOrganic
        b.rowLogout.visibility = if (isOrganic) View.VISIBLE else View.GONE
        b.rowDelete.visibility = if (isOrganic) View.VISIBLE else View.GONE
        b.deleteNote.visibility = if (isOrganic) View.VISIBLE else View.GONE

        b.rowLogout.setOnClickListener { confirmLogout() }
        b.rowDelete.setOnClickListener { confirmDelete() }
    }

    private fun openUrl(url: String) {
        try {
            // With no app able to open the link, startActivity throws and a toast is shown
            // instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toast.makeText(this, "Could not open the browser", Toast.LENGTH_SHORT).show()
        }
    }

    // ── Log out: keeps the account on the server ───────────────────────────────────────────

    private fun confirmLogout() {
        AlertDialog.Builder(this)
            .setTitle("Log out?")
            .setMessage("Your points stay on your account. You can log back in any time.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Log out") { _, _ ->
                prefs.logoutOrganic()
                goToStart()
            }
            .show()
    }

    // ── Delete: asks the server to delete the account ─────────────────────────────────────

    private fun confirmDelete() {
        AlertDialog.Builder(this)
            .setTitle("Delete your account?")
            .setMessage(
                "This deletes your account, your email, your points balance and your playtime " +
                        "history. Points you have not redeemed will be lost and this cannot be undone.\n\n" +
                        "Records we must keep by law, such as rewards already delivered, are kept " +
                        "without your personal details.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Delete account") { _, _ -> doDelete() }
            .show()
    }

    private fun doDelete() {
        val token = prefs.appToken
        // With no stored token the server is never called and the stored prefs are left as they
        // are.
        if (token.isNullOrBlank()) {
            // No token, so nothing to delete on the server.
            goToStart()
            return
        }
        // Both rows stay disabled while the request runs so a second delete or a log out cannot
        // start meanwhile; they are re-enabled on success and failure alike.
        b.progress.visibility = View.VISIBLE
        b.rowDelete.isEnabled = false
        b.rowLogout.isEnabled = false

        io.execute {
            val r = Api.deleteAccount(token)
            // The request runs on the io thread, so every view change is posted back to the main
            // thread.
            runOnUiThread {
                b.progress.visibility = View.GONE
                b.rowDelete.isEnabled = true
                b.rowLogout.isEnabled = true

                if (r.ok) {
                    // Only trust "deleted" when the server itself confirmed it.
                    prefs.wipeIdentity()
                    Toast.makeText(this, "Your account has been deleted", Toast.LENGTH_LONG).show()
                    goToStart()
                } else {
                    AlertDialog.Builder(this)
                        .setTitle("Could not delete the account")
                        .setMessage((r.error ?: "Please try again.") +
                                "\n\nYou can also request deletion at play.example/delete-data.php")
                        .setPositiveButton("OK", null)
                        .show()
                }
            }
        }
    }

    // Queued requests still finish; the idle worker thread ends with the screen.
    override fun onDestroy() {
        io.shutdown()
        super.onDestroy()
    }

    private fun goToStart() {
        // Back to the start screen in a fresh task.
        val i = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops the whole back stack, so Back cannot return to screens
        // that still assume the old sign-in.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
        finish()
    }
}
