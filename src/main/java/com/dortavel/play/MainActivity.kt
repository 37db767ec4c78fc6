package com.dortavel.play

import android.Manifest
import android.content.res.ColorStateList
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortavel.play.databinding.ActivityMainBinding
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {

    /**
     * Held in the companion so the lists outlive activity recreation, such as the recreate after a
     * theme change, for as long as the process lives.
     */
    companion object {
        // Mission lists: the whole catalogue and the already-completed missions.
        internal var cachedGames: List<Game> = emptyList()
        internal var completedGames: List<Game> = emptyList()
    }

    private lateinit var b: ActivityMainBinding
    private lateinit var prefs: Prefs
    private lateinit var adapter: GamesAdapter
    /**
     * One worker thread, so every network call from this screen runs one at a time, in the order
     * it was submitted. The thread ends after 30 s idle, so recreated screens leave none behind.
     */
    private val io: ExecutorService =
        ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }
    private lateinit var authRoot: View
    private lateinit var authEmail: EditText
    private lateinit var authPassword: EditText
    private lateinit var authError: TextView
    private lateinit var authPrimary: TextView
    private lateinit var authSwitch: TextView
    private lateinit var authSpinner: ProgressBar
    private lateinit var authAge: CheckBox
    private lateinit var authTerms: TextView
    private lateinit var authPrivacy: TextView
    /**
     * Starts false, so the auth card opens in register mode, with the age/terms box shown.
     */
    private var authIsLogin = false

    // current bottom-nav tab: "games" | "shop" | "partners"
    private var tab: String = "games"
    /**
     * Game waiting for the Usage-access grant. It is set before the settings screen opens and read
     * back in onResume().
     */
    private var pendingGame: Game? = null
    private lateinit var shopAdapter: ShopAdapter
    private var shopItems: List<Api.ShopItem> = emptyList()
    /**
     * Points from the last successful catalogue fetch. openProduct() hands this value to the
     * product page.
     */
    private var shopBalancePts: Int = 0
    /**
     * Either "all" or an item type; it is compared with item.type exactly.
     */
    private var shopCat: String = "all"
    // ISO-2 code + country name for the in-app country picker, built once.
    private val countryOptions: List<Pair<String, String>> by lazy {
        // Names come from the default locale when first used. The picker maps a tapped row back by
        // index, so this order must stay fixed.
        Locale.getISOCountries().map { it to Locale("", it).displayCountry }.sortedBy { it.second }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate() because the saved night mode has to be applied before
        // anything inflates.
        prefs = Prefs(this)
        // Apply the saved theme before inflating so the very first frame is correct.
        AppCompatDelegate.setDefaultNightMode(prefs.nightMode)
        super.onCreate(savedInstanceState)
        Insets.edgeToEdge(this)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)
        // Pad the fixed chrome clear of the system bars.
        Insets.padTop(b.header)
        Insets.padBottom(b.bottomNav)      // nav sits at the very bottom edge

        adapter = GamesAdapter(emptyList()) { game -> EventsDialog.show(this, game, true) { openGame(it) } }
        b.list.layoutManager = LinearLayoutManager(this)
        b.list.adapter = adapter

        shopAdapter = ShopAdapter(emptyList()) { item -> openProduct(item) }
        b.shopList.layoutManager = GridLayoutManager(this, 2)
        b.shopList.adapter = shopAdapter
        b.swipe.setColorSchemeResources(R.color.blue)
        // A pull-to-refresh keeps the current session (reinit = false). While isRefreshing is
        // true, loadGames() skips the cached list.
        b.swipe.setOnRefreshListener { loadGames(reinit = false) }

        // Auth UI
        authRoot = findViewById(R.id.authView)
        Insets.padAll(authRoot)                 // status bar + nav clear for the login/register card
        authEmail = authRoot.findViewById(R.id.authEmail)
        authPassword = authRoot.findViewById(R.id.authPassword)
        authError = authRoot.findViewById(R.id.authError)
        authPrimary = authRoot.findViewById(R.id.authPrimary)
        authSwitch = authRoot.findViewById(R.id.authSwitch)
        authSpinner = authRoot.findViewById(R.id.authSpinner)
        authAge = authRoot.findViewById(R.id.authAge)
        authTerms = authRoot.findViewById(R.id.authTerms)
        authPrivacy = authRoot.findViewById(R.id.authPrivacy)
        authPrimary.setOnClickListener { doAuth() }
        authSwitch.setOnClickListener { toggleAuthMode() }

        b.themeToggle.setOnClickListener { cycleTheme() }
        refreshThemeIcon()

        // Header action buttons: Notifications · History
        b.notifBtn.setOnClickListener { openNotifications() }
        b.navHistory.setOnClickListener { openHistory() }

        // Shop: country picker chip + search box.
        b.shopCountry.setOnClickListener { pickCountry() }
        b.shopSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit re-filters the already-loaded catalogue locally. No network call is made.
            override fun afterTextChanged(s: Editable?) { renderShop() }
        })

        // Bottom nav
        b.navGames.setOnClickListener { switchTab("games") }
        b.navShop.setOnClickListener { switchTab("shop") }
        b.navPartners.setOnClickListener { switchTab("partners") }
        b.settingsBtn.setOnClickListener { openSettings() }
        authTerms.setOnClickListener { openUrl("https://app.example/terms.html") }
        authPrivacy.setOnClickListener { openUrl("https://app.example/privacy.html") }

        // A cold start goes through the same deep-link handling as onNewIntent().
        handleIntent(intent)
    }

    // Deep link while running: ?site=KEY&user=EXT_ID
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replace the stored intent so later getIntent() calls see this link, not the launch one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Returning from Usage-access settings — verify we got it, then start
        // tracking playtime for the game the user was trying to play.
        pendingGame?.let { g ->
            if (UsageAccess.hasPermission(this)) {
                // Cleared only once the grant is present. If the user comes back without granting,
                // the game stays pending and a later resume can still start it.
                pendingGame = null
                startPlaytimeTracking(g)
            }
        }
        if (prefs.isOrganic) refreshPoints()
        // Re-pull the catalog on resume too, so the shop never shows a stale balance.
        if (prefs.isOrganic && tab == "shop") loadShop()
    }

    private fun handleIntent(intent: Intent?) {
        val data: Uri? = intent?.data
        val site = data?.getQueryParameter("site")
        val user = data?.getQueryParameter("user")
        // Both parameters must be non-blank. Otherwise the link is ignored and the current state
        // is routed as usual.
        if (!site.isNullOrBlank() && !user.isNullOrBlank()) {
            // Replacing an existing account needs the user's explicit consent.
            if (prefs.hasIdentity && (prefs.siteKey != site || prefs.userId != user)) {
                // Route first so the screen behind the dialog shows the current account. Cancel
                // leaves that binding untouched.
                route()
                AlertDialog.Builder(this)
                    .setTitle("Switch linked account?")
                    .setMessage("A link is asking to connect SwedPlay to another account. Your current account will be replaced and new rewards will go to the new one.\n\nOnly continue if you opened this link yourself.")
                    .setPositiveButton("Switch") { _, _ -> prefs.bindPublisher(site, user); route() }
                    .setNegativeButton("Cancel", null)
                    .show()
                return
            }
            prefs.bindPublisher(site, user)
        }
        route()
    }

    private fun route() {
        when {
            // Publisher is checked first, so it wins if both flags are true. Only organic accounts
            // fetch a points balance.
            prefs.isPublisher -> { hideAuth(); setupNav(); refreshHeader(); switchTab("games"); loadGames(reinit = true) }
            prefs.isOrganic -> { hideAuth(); setupNav(); refreshHeader(); switchTab("games"); loadGames(reinit = true); refreshPoints() }
            else -> showAuth()
        }
    }

    // ---------------------------------------------------------------- theme
    // Dark/light toggle — an explicit override flipped against the CURRENT EFFECTIVE appearance
    // (via currentIsDark()), so the first tap always changes. Once set, light/dark is fixed until
    // the next tap; the system is no longer followed afterwards.
    private fun cycleTheme() {
        val next = if (currentIsDark()) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
        prefs.nightMode = next
        AppCompatDelegate.setDefaultNightMode(next)           // triggers an activity recreate
    }

    // Effective appearance RIGHT NOW: an explicit override wins; only in follow-system (no override)
    // does the configuration's night bit apply. This is what the toggle flips against.
    private fun currentIsDark(): Boolean {
        val mode = prefs.nightMode
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) return false
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) return true
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    // Icon shows the mode we'd switch TO: moon in light, sun in dark.
    private fun refreshThemeIcon() {
        b.themeToggle.text = if (currentIsDark()) "☀️" else "🌙"
        Insets.barIcons(this, !currentIsDark())   // status/nav bar icons follow the background
    }

    // ---------------------------------------------------------------- notifications / history / settings
    private fun openHistory() {
        // With no identity yet, taps on the header buttons do nothing.
        if (!prefs.isPublisher && !prefs.isOrganic) return
        startActivity(Intent(this, HistoryActivity::class.java))
    }

    private fun openNotifications() {
        if (!prefs.isPublisher && !prefs.isOrganic) return
        startActivity(Intent(this, NotificationsActivity::class.java))
    }

    private fun openSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    /** Open a policy URL in the system browser (used by the login screen footer). */
    private fun openUrl(url: String) {
        try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        catch (e: Exception) { Toast.makeText(this, "Could not open the browser", Toast.LENGTH_SHORT).show() }
    }

    private fun setupNav() {
        b.bottomNav.visibility = View.VISIBLE
        // Shop is the reward store (organic users only).
        b.navShop.visibility = if (prefs.isOrganic) View.VISIBLE else View.GONE
        // Partners tab is hidden.
        b.navPartners.visibility = View.GONE
        if (tab == "partners") switchTab("games")   // never strand the user on a hidden tab
    }

    private fun switchTab(which: String) {
        tab = which
        val isGames = which == "games"
        val isShop = which == "shop"
        val isPartners = which == "partners"

        b.swipe.visibility = if (isGames) View.VISIBLE else View.GONE
        b.shopWrap.visibility = if (isShop) View.VISIBLE else View.GONE
        if (isPartners) showPartners()
        else if (isGames) { if (adapter.itemCount > 0) b.stateBox.visibility = View.GONE }
        else b.stateBox.visibility = View.GONE

        fun paint(btn: TextView, sel: Boolean) {
            val c = tabColor(sel)
            btn.setTextColor(c)
            btn.compoundDrawableTintList = ColorStateList.valueOf(c)
        }
        paint(b.navGames, isGames)
        paint(b.navShop, isShop)
        paint(b.navPartners, isPartners)

        // Each visit to the shop tab refetches the catalogue and balance.
        if (isShop) loadShop()
    }

    private fun tabColor(selected: Boolean): Int =
        getColor(if (selected) R.color.blue else R.color.dim)

    private fun showPartners() {
        b.swipe.visibility = View.GONE
        b.shopWrap.visibility = View.GONE
        b.stateBox.visibility = View.VISIBLE
        b.stateSpinner.visibility = View.GONE
        b.stateTitle.text = "Partners"
        b.stateMsg.text = "Premium partner offers are coming soon.\nWe're onboarding more reward partners — check back shortly."
        b.stateAction.visibility = View.GONE
    }

    private fun refreshHeader() {
        when {
            prefs.isPublisher -> { b.bindingChip.visibility = View.VISIBLE
                b.bindingChip.text = "Linked • ${prefs.siteName ?: prefs.siteKey}" }
            prefs.isOrganic   -> { b.bindingChip.visibility = View.VISIBLE
                b.bindingChip.text = "…points" }   // filled by refreshPoints()
            else -> b.bindingChip.visibility = View.GONE
        }
    }

    private fun refreshPoints() {
        // Only accounts with an app token have points. A failed call leaves the chip text
        // unchanged, e.g. "…points".
        val t = prefs.appToken ?: return
        io.execute {
            val me = Api.me(t)
            if (me.ok) runOnUiThread { b.bindingChip.text = "⭐ ${fmt(me.points)} points" }
        }
    }

    // ---------------------------------------------------------------- auth
    private fun showAuth() {
        b.swipe.visibility = View.GONE
        b.shopWrap.visibility = View.GONE
        b.stateBox.visibility = View.GONE
        b.header.visibility = View.GONE
        b.bottomNav.visibility = View.GONE
        authRoot.visibility = View.VISIBLE
    }
    private fun hideAuth() {
        authRoot.visibility = View.GONE
        b.header.visibility = View.VISIBLE
        // bottomNav visibility is managed by setupNav(), so don't force it here.
    }

    private fun toggleAuthMode() {
        authIsLogin = !authIsLogin
        authError.visibility = View.GONE
        authAge.visibility = if (authIsLogin) View.GONE else View.VISIBLE   // age/ToS: register only
        if (authIsLogin) { authPrimary.text = "Log in"; authSwitch.text = "New here? Create account" }
        else { authPrimary.text = "Create account"; authSwitch.text = "Already have an account? Log in" }
    }

    private fun doAuth() {
        val email = authEmail.text.toString().trim()
        val pass = authPassword.text.toString()
        // The email is trimmed and only needs an '@'. The password is not trimmed, so spaces count
        // toward the 6-character minimum.
        if (!email.contains("@") || email.isEmpty()) return authFail("Enter a valid email")
        if (pass.length < 6) return authFail("Password must be at least 6 characters")
        // Consent gate, only when registering.
        if (!authIsLogin && !authAge.isChecked)
            return authFail("Please confirm you are 18 or older and accept the Terms and Privacy Policy")
        authError.visibility = View.GONE
        authSpinner.visibility = View.VISIBLE
        authPrimary.isEnabled = false

        // Falls back to an empty string when ANDROID_ID is unavailable.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The mode is taken when the button is tapped, so a later tap on the switch can't change
        // the queued action.
        val login = authIsLogin
        io.execute {
            val res = if (login) Api.login(email, pass) else Api.register(email, pass, deviceId)
            runOnUiThread {
                authSpinner.visibility = View.GONE
                authPrimary.isEnabled = true
                // Success needs a token, site key and user id that are all non-blank. A missing
                // email falls back to the one typed in.
                if (res.ok && !res.token.isNullOrBlank() && !res.siteKey.isNullOrBlank()
                    && !res.userId.isNullOrBlank()) {
                    prefs.bindOrganic(res.token, res.email ?: email, res.siteKey, res.userId)
                    route()
                } else {
                    authFail(res.error ?: "Something went wrong")
                }
            }
        }
    }

    private fun authFail(msg: String) { authError.text = msg; authError.visibility = View.VISIBLE }

    // ---------------------------------------------------------------- games
    private fun loadGames(reinit: Boolean) {
        // No identity means there is nothing to load, so the auth card is shown instead.
        if (!prefs.hasIdentity) return showAuth()
        // Loads from other tabs are dropped. Switching back to games later reloads.
        if (tab != "games") return
        // If a previous load left games that aren't completed yet and a session is stored, show
        // them right away without going to the network (a pull-to-refresh always reloads). A new
        // identity has no session yet, so it goes on to start its own and load its own list.
        if (cachedGames.isNotEmpty() && !b.swipe.isRefreshing && !prefs.sessionToken.isNullOrBlank()) {
            val kept = cachedGames.filter { !EventsDialog.isCompleted(it) }
            if (kept.isNotEmpty()) {
                b.stateBox.visibility = View.GONE
                b.swipe.visibility = View.VISIBLE
                adapter.submit(kept)
                return
            }
        }
        // During a pull-to-refresh the swipe spinner is the indicator, so the full-screen loader
        // stays hidden.
        if (!b.swipe.isRefreshing) {
            showLoading("Loading your games…")
        }
        io.execute {
            // Start a new session when asked to, or when there is none yet.
            if (reinit || prefs.sessionToken.isNullOrBlank()) {
                // Site key and user id are force-unwrapped, so both must be set whenever
                // hasIdentity is true.
                val initResult = Api.init(prefs.siteKey!!, prefs.userId!!)
                if (!initResult.ok) return@execute runOnUiThread { showError(initResult.error ?: "Could not start session") }
                prefs.sessionToken = initResult.sessionToken
                prefs.siteName = initResult.siteName
                prefs.currency = initResult.currency
                // The header is redrawn because init may return a different site name. The lists
                // cached under an earlier session (maybe another account's) are dropped, so a Retry
                // after a failed load starts its own session too.
                runOnUiThread { cachedGames = emptyList(); completedGames = emptyList(); refreshHeader(); if (prefs.isOrganic) refreshPoints() }
            }
            val result = Api.campaigns(prefs.sessionToken!!, prefs.currency)
            // Only one re-init and retry. The second result is rendered as it comes back, ok or
            // not.
            if (result.expired) {
                val retry = Api.init(prefs.siteKey!!, prefs.userId!!)
                if (!retry.ok) return@execute runOnUiThread { showError(retry.error ?: "Session expired") }
                prefs.sessionToken = retry.sessionToken
                val r2 = Api.campaigns(prefs.sessionToken!!, prefs.currency)
                runOnUiThread { renderCampaigns(r2) }
            } else {
                runOnUiThread { renderCampaigns(result) }
            }
        }
    }

    private fun renderCampaigns(cr: Api.CampaignsResult) {
        // The refresh spinner is stopped first, even when the load failed.
        b.swipe.isRefreshing = false
        if (!cr.ok) {
            if (tab == "games") showError(cr.error ?: "Failed to load games")
            return
        }
        // Keep the whole catalogue and the completed missions; the games tab itself
        // only shows the not-completed ones.
        cachedGames = cr.games
        completedGames = cr.games.filter { EventsDialog.isCompleted(it) }
        val games = cr.games.filter { !EventsDialog.isCompleted(it) }
        if (tab != "games") return   // user moved to another tab while loading
        if (games.isEmpty()) showEmpty() else {
            b.stateBox.visibility = View.GONE; b.swipe.visibility = View.VISIBLE
            adapter.submit(games)
        }
    }

    // ---------------------------------------------------------------- launch + playtime reward
    internal fun openGame(game: Game) {
        val pkg = game.appPackage
        // Games without a package skip tracking entirely and just open their link.
        if (pkg.isNullOrBlank()) { launchGame(game); return }

        // Playtime tracking needs the system "Usage access" grant (PACKAGE_USAGE_STATS).
        // Without it we can't tell that the promoted game actually opened.
        if (!UsageAccess.hasPermission(this)) {
            // Set before leaving for settings so onResume() can pick the game up afterwards.
            pendingGame = game
            AlertDialog.Builder(this)
                .setTitle("Enable playtime tracking")
                .setMessage("To pay you for this mission, SwedPlay needs Android's \"Usage access\" so it can check that the promoted game is open and for how long.\n\n" +
                    "We read that only for the game in the mission — never the list of your apps and never their content — and we send the playing time to our servers to credit your reward.\n\n" +
                    "Tap Enable, turn on SwedPlay in the list, then come back and press Play again. You can switch it off at any time in Android Settings.")
                .setPositiveButton("Enable") { _, _ -> UsageAccess.openSettings(this) }
                .setNegativeButton("Cancel") { _, _ -> pendingGame = null }
                .show()
            return
        }
        startPlaytimeTracking(game)
    }

    private fun startPlaytimeTracking(game: Game) {
        val token = prefs.sessionToken
        if (token.isNullOrBlank()) { toast("Session not ready, try again"); return }
        maybeAskNotifications()
        toast("Starting… play ${game.appName} to earn!")
        // Safe to unwrap: openGame() only reaches here, directly or through pendingGame, with a
        // non-blank package.
        val pkg = game.appPackage!!
        io.execute {
            // Install time and earliest seen usage go along with the start request.
            val installedAt = firstInstallMs(pkg)
            val usageSeen = UsageAccess.earliestUsageMs(this, pkg)
            // Falls back to the package name when ANDROID_ID is unavailable.
            val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: pkg
            val start = Api.startPlaytime(prefs.sessionToken!!, game.campaignId, deviceId, installedAt, usageSeen)
            runOnUiThread {
                // A sessionId of 0 or below counts as failure even when ok is true.
                if (!start.ok || start.sessionId <= 0) {
                    toast(start.error ?: "Could not start this game"); return@runOnUiThread
                }
                // The tracking service starts before the game or store opens, so the first
                // foreground time is covered.
                PlaytimeService.start(this, start.sessionId, prefs.sessionToken!!,
                    start.signingToken, pkg, start.checkinInterval, game.appName)
                // Open the install URL carrying referrer=<the token> so Play
                // attributes this install.
                launchGame(game, start.clickToken)
            }
        }
    }

    private fun launchGame(game: Game, clickToken: String = "") {
        try {
            game.appPackage?.takeIf { it.isNotBlank() }?.let { pkg ->
                packageManager.getLaunchIntentForPackage(pkg)?.let { startActivity(it); return }
            }
            // An explicit appStoreUrl wins over the store link built from the package.
            val url = game.appStoreUrl ?: game.appPackage?.takeIf { it.isNotBlank() }?.let { "https://play.google.com/store/apps/details?id=$it" }
            // Only when we have a token + a Play store URL — the store parses the
            // referrer from the install link.
            if (!url.isNullOrBlank() && clickToken.isNotBlank() && "play.google.com" in url) {
                // Example: token "abc" becomes "ptk%3Dabc". An "...details?id=x" URL then gets
                // "&referrer=ptk%3Dabc" appended.
                val ref = Uri.encode("ptk=$clickToken")
                val sep = if ('?' in url) "&" else "?"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$url${sep}referrer=$ref")))
            } else if (!url.isNullOrBlank()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            else toast("No store link for this game yet")
        } catch (e: Exception) { toast("Couldn't open the game") }
    }

    private fun firstInstallMs(pkg: String): Long = try {
        packageManager.getPackageInfo(pkg, 0).firstInstallTime
    } catch (_: Exception) { 0L }

    /** Android 13+ requires the runtime permission to post the playtime notification. */
    private fun maybeAskNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            // Failures are swallowed; tracking starts whether or not this is granted.
            try { requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 77) }
            catch (_: Exception) {}
        }
    }

    // ---------------------------------------------------------------- shop
    /** Country flag emoji for an ISO-3166-1 alpha-2 code ("GB" -> 🇬🇧). */
    private fun flagOf(iso: String): String {
        // Only the length is checked, so any two letters produce a pair of regional-indicator
        // symbols.
        if (iso.length != 2) return "🌍"
        val ch = iso.uppercase()
        // Offset from regional indicator A. For example, 'G' is 6 letters past 'A', giving 0x1F1E6
        // + 6 = 0x1F1EC.
        val first = 0x1F1E6 + (ch[0].code - 'A'.code)
        val second = 0x1F1E6 + (ch[1].code - 'A'.code)
        return String(Character.toChars(first)) + String(Character.toChars(second))
    }

    private fun loadShop() {
        val token = prefs.appToken ?: return
        // The chip shows the newly chosen country before the fetch finishes.
        refreshCountryChip()
        io.execute {
            val s = Api.shopCatalog(token, prefs.country)
            runOnUiThread {
                if (s.ok) {
                    // Remember the balance from this fetch for the product page.
                    shopBalancePts = s.points
                    shopItems = s.items
                    buildCatChips()
                    renderShop()
                } else toast(s.error ?: "Failed to load shop")
            }
        }
    }

    /** Apply the category chip + the search box to the loaded catalog. */
    private fun renderShop() {
        // Case-insensitive match on name or brand. An empty query keeps every item in the selected
        // category.
        val q = b.shopSearch.text.toString().trim().lowercase()
        val filtered = shopItems.filter { item ->
            (shopCat == "all" || item.type == shopCat) &&
                (q.isEmpty() || item.name.lowercase().contains(q) || (item.brand ?: "").lowercase().contains(q))
        }
        shopAdapter.submit(filtered)
    }

    /** Rebuild the category chips based on which item types exist. */
    private fun buildCatChips() {
        b.shopCats.removeAllViews()
        // "All" is always offered first. The other chips appear only if at least one item has that
        // type.
        val cats = mutableListOf("all" to "All")
        if (shopItems.any { it.type == "giftcard" }) cats += "giftcard" to "🎁 Gift cards"
        if (shopItems.any { it.type == "product" }) cats += "product" to "📦 Products"
        for ((id, label) in cats) {
            val chip = TextView(this).apply {
                text = label
                setPadding(dp(14), dp(8), dp(14), dp(8))
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = dp(8) }
                setBackgroundResource(R.drawable.bg_pill)
                textSize = 12.5f
                setTypeface(typeface, Typeface.BOLD)
                val selected = id == shopCat
                setTextColor(getColor(if (selected) R.color.white else R.color.muted))
                backgroundTintList = if (selected) ColorStateList.valueOf(getColor(R.color.blue)) else null
                // The whole row is rebuilt so the selected-chip colours move to the tapped chip.
                setOnClickListener { shopCat = id; buildCatChips(); renderShop() }
            }
            b.shopCats.addView(chip)
        }
    }

    private fun refreshCountryChip() {
        val c = prefs.country
        b.shopCountry.text = "${flagOf(c)} $c ▾"
    }

    /** In-app country picker (flag + name). */
    private fun pickCountry() {
        val labels = countryOptions.map { "${flagOf(it.first)}  ${it.second}" }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("Choose your country")
            .setItems(labels) { _, which ->
                prefs.country = countryOptions[which].first
                loadShop()
            }.show()
    }

    private fun openProduct(item: Api.ShopItem) {
        // Full-screen page; item + balance ride along via companion.
        ProductDetailActivity.setPending(item)
        ProductDetailActivity.setBalance(shopBalancePts)
        startActivity(Intent(this, ProductDetailActivity::class.java))
    }

    // ---------------------------------------------------------------- ui helpers
    private fun showLoading(msg: String) {
        b.swipe.visibility = View.GONE
        b.stateBox.visibility = View.VISIBLE
        b.stateSpinner.visibility = View.VISIBLE
        b.stateTitle.text = msg; b.stateMsg.text = ""
        b.stateAction.visibility = View.GONE
    }
    private fun showError(msg: String) {
        b.swipe.isRefreshing = false
        b.swipe.visibility = View.GONE
        b.stateBox.visibility = View.VISIBLE
        b.stateSpinner.visibility = View.GONE
        b.stateTitle.text = "Something went wrong"; b.stateMsg.text = msg
        b.stateAction.text = "Retry"; b.stateAction.visibility = View.VISIBLE
        // The click listener is replaced on every call. Retry here starts a fresh session, while
        // the empty-state Refresh below does not.
        b.stateAction.setOnClickListener { loadGames(reinit = true) }
    }
    private fun showEmpty() {
        b.swipe.isRefreshing = false
        b.swipe.visibility = View.GONE
        b.stateBox.visibility = View.VISIBLE
        b.stateSpinner.visibility = View.GONE
        b.stateTitle.text = "No games available right now"
        b.stateMsg.text = "Check back soon — new games are added regularly."
        b.stateAction.text = "Refresh"; b.stateAction.visibility = View.VISIBLE
        b.stateAction.setOnClickListener { loadGames(reinit = false) }
    }

    private fun fmt(v: Double): String =
        if (v == v.toLong().toDouble()) "%,d".format(v.toLong()) else "%,.2f".format(v)
    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
