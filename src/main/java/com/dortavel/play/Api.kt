/*
 * Turns each server call into a form-encoded POST and its JSON answer into a typed result. Every
 * public call goes through post, which drops null fields, sends the body, reads the answer even on
 * an error status, and turns any exception into an object with ok false and a fixed message.
 * Callers therefore get a result instead of an exception from the exchange itself. The readers
 * str, objects and strings map absent or JSON-null values to null or to empty lists, and game
 * builds each campaign with its sorted milestones.
 */
package com.dortavel.play

import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The app's HTTP client. Every call is a form-encoded POST to the base address plus its path, and
 * every answer a JSON object with "ok" and, when refused, "error". Calls block: run them off the
 * main thread.
 */
object Api {
    /** Production server; the system property play.api points the app at another one. */
    private const val DEFAULT_BASE = "https://play.example/api/"
    /**
     * A getter rather than a stored value: the property is read on every call, so setting play.api
     * while the app runs redirects the next request.
     */
    private val baseUrl: String get() = System.getProperty("play.api") ?: DEFAULT_BASE

    /**
     * Each string field is null when the answer lacks it or holds JSON null. After a failed
     * exchange only ok (false) and error are set.
     */
    data class InitResult(val ok: Boolean, val error: String?, val sessionToken: String?,
                          val siteName: String?, val currency: String?)
    /**
     * expired reads false unless the server sends it, so a network failure is never taken for an
     * expired session.
     */
    data class CampaignsResult(val ok: Boolean, val error: String?, val expired: Boolean, val games: List<Game>)
    data class MeResult(val ok: Boolean, val points: Double)
    data class AuthResult(val ok: Boolean, val error: String?, val token: String?, val email: String?,
                          val siteKey: String?, val userId: String?)
    data class PlaytimeStart(val ok: Boolean, val error: String?, val sessionId: Long, val signingToken: String,
                             val checkinInterval: Int, val clickToken: String)
    /** active is false once the server has closed the playtime session. */
    data class CheckinResult(val ok: Boolean, val active: Boolean)
    data class ShopItem(val id: String, val name: String, val brand: String?, val type: String,
                        val valueUsd: Double, val points: Int, val image: String?, val images: List<String>,
                        val description: String, val shipping: String, val international: Boolean)
    data class ShopResult(val ok: Boolean, val error: String?, val points: Int, val items: List<ShopItem>)
    data class RedeemResult(val ok: Boolean, val error: String?, val points: Int)
    data class HistoryItem(val appName: String, val icon: String?, val seconds: Long, val at: String, val points: Int)
    data class HistoryResult(val ok: Boolean, val error: String?, val totalLabel: String, val totalEarned: Int,
                             val balanceLabel: String, val items: List<HistoryItem>)
    data class NotifItem(val type: String, val title: String, val subtitle: String, val at: String,
                         val points: Int, val label: String)
    data class NotifResult(val ok: Boolean, val items: List<NotifItem>)
    data class Result(val ok: Boolean, val error: String?)

    /**
     * Site and user are both sent; the session token and currency returned here are what campaigns
     * and startPlaytime need next.
     */
    fun init(siteKey: String, userId: String): InitResult = post("init", "site" to siteKey, "user" to userId).let {
        InitResult(it.optBoolean("ok"), it.str("error"), it.str("sessionToken"), it.str("siteName"), it.str("currency"))
    }

    /**
     * A null currency is left out of the body by post, so the server picks its own.
     */
    fun campaigns(sessionToken: String, currency: String?): CampaignsResult =
        post("campaigns", "session" to sessionToken, "currency" to currency).let {
            // A missing games array gives an empty list rather than an error, so an empty answer
            // and a refusal differ only in ok and error.
            CampaignsResult(it.optBoolean("ok"), it.str("error"), it.optBoolean("expired"), it.optJSONArray("games").objects(::game))
        }

    /**
     * Points fall back to 0.0 when absent, which is also what a failed exchange yields.
     */
    fun me(appToken: String): MeResult = post("me", "token" to appToken).let { MeResult(it.optBoolean("ok"), it.optDouble("points", 0.0)) }

    fun register(email: String, pass: String, deviceId: String): AuthResult =
        auth(post("register", "email" to email, "password" to pass, "device" to deviceId))

    fun login(email: String, pass: String): AuthResult = auth(post("login", "email" to email, "password" to pass))

    /**
     * Numeric arguments go out as their decimal text, because every form field is a string.
     */
    fun startPlaytime(sessionToken: String, campaignId: Int, deviceId: String, installedAt: Long, usageSeen: Long): PlaytimeStart =
        post("playtime/start", "session" to sessionToken, "campaign" to "$campaignId", "device" to deviceId,
            "installedAt" to "$installedAt", "usageSeen" to "$usageSeen").let {
            // An answer without checkinInterval gives 60, which PlaytimeService turns into
            // milliseconds. A missing signingToken or clickToken reads as an empty string, not
            // null.
            PlaytimeStart(it.optBoolean("ok"), it.str("error"), it.optLong("sessionId"), it.optString("signingToken"),
                it.optInt("checkinInterval", 60), it.optString("clickToken"))
        }

    /** Reports the game's foreground seconds since the start, signed with the session's signing token. */
    fun checkin(sessionToken: String, sessionId: Long, seconds: Long, signingToken: String): CheckinResult {
        // The key is the signing token's UTF-8 bytes, so only a holder of the same token can make
        // a matching sig.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingToken.toByteArray(), "HmacSHA256")) }
        // The signed message is the session id and seconds joined by a colon, for example id 7
        // after 90 seconds gives "7:90". Each MAC byte goes through HexByteFormatter, and the
        // pieces are joined with no separator.
        val sig = mac.doFinal("$sessionId:$seconds".toByteArray()).joinToString("", transform = HexByteFormatter)
        // The same id and seconds go out in clear beside sig, so the server can rebuild the
        // message and compare.
        val j = post("playtime/checkin", "session" to sessionToken, "id" to "$sessionId", "seconds" to "$seconds", "sig" to sig)
        // Without an answer (no network) the session is taken to be still open.
        return CheckinResult(j.optBoolean("ok"), j.optBoolean("active", true))
    }

    /**
     * The country goes to the server with the token, so the catalogue and its points can differ by
     * country.
     */
    fun shopCatalog(appToken: String, country: String): ShopResult = post("shop", "token" to appToken, "country" to country).let {
        // A missing items or images array gives an empty list, and a missing valueUsd gives 0.0.
        // brand and image stay nullable, while the other strings read as empty when absent.
        ShopResult(it.optBoolean("ok"), it.str("error"), it.optInt("points"), it.optJSONArray("items").objects { s ->
            ShopItem(s.optString("id"), s.optString("name"), s.str("brand"), s.optString("type"), s.optDouble("valueUsd", 0.0),
                s.optInt("points"), s.str("image"), s.optJSONArray("images").strings(), s.optString("description"),
                s.optString("shipping"), s.optBoolean("international"))
        })
    }

    /**
     * points is the balance the server reports after the attempt, 0 when absent, so callers read
     * it only when ok is true.
     */
    fun redeem(appToken: String, itemId: String): RedeemResult = post("redeem", "token" to appToken, "item" to itemId).let {
        RedeemResult(it.optBoolean("ok"), it.str("error"), it.optInt("points"))
    }

    /** History of an email account (appToken) or of a publisher's user (siteKey and userId). */
    fun history(appToken: String?, siteKey: String?, userId: String?): HistoryResult =
        post("history", "token" to appToken, "site" to siteKey, "user" to userId).let {
            // Only the non-null identity fields reach the server. A call with just an app token
            // sends a single token field, and one with site and user sends those two.
            HistoryResult(it.optBoolean("ok"), it.str("error"), it.optString("totalLabel"), it.optInt("totalEarned"),
                it.optString("balanceLabel"), it.optJSONArray("items").objects { h ->
                    HistoryItem(h.optString("appName"), h.str("icon"), h.optLong("seconds"), h.optString("at"), h.optInt("points"))
                })
        }

    /**
     * A missing items array gives an empty list, and a failed exchange is simply ok false with no
     * items.
     */
    fun notifications(appToken: String?, siteKey: String?, userId: String?): NotifResult =
        post("notifications", "token" to appToken, "site" to siteKey, "user" to userId).let {
            NotifResult(it.optBoolean("ok"), it.optJSONArray("items").objects { n ->
                NotifItem(n.optString("type"), n.optString("title"), n.optString("subtitle"), n.optString("at"),
                    n.optInt("points"), n.optString("label"))
            })
        }

    /**
     * The token decides which account the server deletes; error carries the server's reason on
     * refusal.
     */
    fun deleteAccount(token: String): Result = post("account/delete", "token" to token).let { Result(it.optBoolean("ok"), it.str("error")) }

    /**
     * Shared by register and login, whose answers have the same shape. token, email, siteKey and
     * userId are null unless the server sends them.
     */
    private fun auth(j: JSONObject) =
        AuthResult(j.optBoolean("ok"), j.str("error"), j.str("token"), j.str("email"), j.str("siteKey"), j.str("userId"))

    /**
     * getInt throws when campaignId is missing, and this runs after post has returned, outside its
     * catch, so the JSONException reaches the caller of campaigns. A milestone without a type
     * counts as "playtime".
     */
    private fun game(j: JSONObject): Game {
        // The list is sorted with MilestoneMinutesComparator, and lastOrNull below takes the last
        // milestone in that order.
        val milestones = j.optJSONArray("milestones").objects { m ->
            Milestone(m.optString("type", "playtime"), m.str("state"), m.str("label"), m.optInt("minutes"),
                m.optInt("stepMinutes"), m.optDouble("reward", 0.0))
        }.sortedWith(MilestoneMinutesComparator())
        // The derived values come from the sorted milestones. With rewards 1000, 2000 and 3000 the
        // largest is 3000 and the sum 6000. With no milestones the largest reward, the last
        // minutes and the sum are all 0.
        return Game(j.getInt("campaignId"), j.str("package"), j.optString("name"), j.str("icon"), j.str("storeUrl"),
            j.optInt("maxPlaytime"), milestones.maxOfOrNull { it.reward } ?: 0.0, milestones, j.optString("currency"),
            milestones.lastOrNull()?.minutes ?: 0, milestones.sumOf { it.reward })
    }

    /** Fields with a null value are left out of the body. A failed exchange reads as a refusal. */
    private fun post(path: String, vararg fields: Pair<String, String?>): JSONObject = try {
        // A fresh connection per call; nothing is pooled or shared between calls here.
        val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        // Connect may take up to 15 s and each read up to 20 s. A timeout throws and ends in the
        // catch below as a network error.
        conn.connectTimeout = 15_000
        conn.readTimeout = 20_000
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // For example "a" to "1", "b" to null and "c" to "2" keep only a and c. Each pair goes
        // through FormPairEncoder, and the results are joined with "&".
        val body = fields.mapNotNull { (k, v) -> v?.let { k to it } }.joinToString("&", transform = FormPairEncoder)
        // Kotlin's toByteArray writes UTF-8 here; closing the stream finishes the body.
        conn.outputStream.use { it.write(body.toByteArray()) }
        // Statuses of 400 and up are read from errorStream, so a refusal sent as JSON with an
        // error reaches the caller instead of throwing from inputStream.
        val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
        // A body that is not a JSON object throws here and is reported like a failed connection.
        JSONObject(stream.bufferedReader().use { it.readText() })
    } catch (e: Exception) {
        // Every failure gets this same text. The sign-in card shows it unchanged, which the
        // account tests check.
        JSONObject().put("ok", false).put("error", "Network error, check your connection")
    }

    /**
     * Both an absent key and JSON null give null. Any other value comes back through optString, so
     * a number arrives as its text.
     */
    private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key)

    /**
     * A null array gives an empty list. getJSONObject throws when an element is not an object.
     */
    private fun <T> JSONArray?.objects(read: (JSONObject) -> T): List<T> =
        if (this == null) emptyList() else (0 until length()).map { read(getJSONObject(it)) }

    /**
     * Same rule for string arrays: null gives empty, and each element is read with getString.
     */
    private fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else (0 until length()).map { getString(it) }
}
