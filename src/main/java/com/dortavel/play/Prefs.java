/*
 * Keeps the app's state in one private preferences file called "play". An identity is either a
 * publisher link or an email account, marked by the kind key, and always carries a site key and
 * user id. The bind methods replace the whole identity in a single editor built by clearIdentity,
 * and then store the new one. The theme and the shop country live outside the identity, so signing
 * out keeps both.
 */
package com.dortavel.play;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

/**
 * The app's stored state: the identity (a publisher link or an email account), the server
 * session, the theme and the shop country. Kotlin callers read the getters as properties.
 */
public final class Prefs {
  /**
   * KIND stores PUBLISHER or ORGANIC; any other value or no value means no identity.
   */
  private static final String KIND = "kind", PUBLISHER = "publisher", ORGANIC = "organic";
  private static final String SITE_KEY = "site_key", USER_ID = "user_id", SITE_NAME = "site_name";
  private static final String SESSION = "session_token", CURRENCY = "currency";
  private static final String APP_TOKEN = "app_token", EMAIL = "email";
  private static final String COUNTRY = "country", NIGHT_MODE = "night_mode";

  private final SharedPreferences sp;

  public Prefs(Context context) {
    sp = context.getSharedPreferences("play", Context.MODE_PRIVATE);
  }

  public int getNightMode() {
    // Until a mode is chosen the theme follows the system setting.
    return sp.getInt(NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
  }

  public void setNightMode(int mode) {
    sp.edit().putInt(NIGHT_MODE, mode).apply();
  }

  public boolean isPublisher() {
    return PUBLISHER.equals(sp.getString(KIND, null));
  }

  public boolean isOrganic() {
    // An organic kind without an app token does not count, so an account whose token is missing
    // reads as signed out.
    return ORGANIC.equals(sp.getString(KIND, null)) && getAppToken() != null;
  }

  public boolean getHasIdentity() {
    // Both kinds also need a site key and user id. A publisher kind without a user id still gives
    // false here.
    return (isPublisher() || isOrganic()) && getSiteKey() != null && getUserId() != null;
  }

  public String getSiteKey() { return sp.getString(SITE_KEY, null); }

  public String getUserId() { return sp.getString(USER_ID, null); }

  public String getSiteName() { return sp.getString(SITE_NAME, null); }

  public void setSiteName(String name) { sp.edit().putString(SITE_NAME, name).apply(); }

  public String getSessionToken() { return sp.getString(SESSION, null); }

  public void setSessionToken(String token) { sp.edit().putString(SESSION, token).apply(); }

  public String getCurrency() { return sp.getString(CURRENCY, null); }

  public void setCurrency(String currency) { sp.edit().putString(CURRENCY, currency).apply(); }

  public String getAppToken() { return sp.getString(APP_TOKEN, null); }

  public String getEmail() { return sp.getString(EMAIL, null); }

  /** ISO-2 code of the shop's country; the device's country until one is picked. */
  public String getCountry() {
    String fallback = Locale.getDefault().getCountry();
    // An empty locale country gives "US". The fallback is computed on every read and never stored,
    // so it follows the device locale until setCountry is called.
    return sp.getString(COUNTRY, fallback.isEmpty() ? "US" : fallback);
  }

  public void setCountry(String iso) { sp.edit().putString(COUNTRY, iso).apply(); }

  /**
   * The publisher link becomes the identity, replacing any other one and its session; the same
   * link again keeps the stored one, with its site name, session and currency.
   */
  public void bindPublisher(String siteKey, String userId) {
    // The check needs the publisher kind, so an email account with the same site key and user id
    // is still replaced by the link.
    if (isPublisher() && siteKey.equals(getSiteKey()) && userId.equals(getUserId())) return;
    // Clearing and the new values go through one editor and one apply, so readers never see the
    // old identity half removed.
    clearIdentity().putString(KIND, PUBLISHER).putString(SITE_KEY, siteKey)
        .putString(USER_ID, userId).apply();
  }

  /** An email account signed in on this phone. */
  public void bindOrganic(String token, String email, String siteKey, String userId) {
    // Always replaces the stored identity, even when it is the same account, so the session and
    // currency start empty.
    clearIdentity().putString(KIND, ORGANIC).putString(APP_TOKEN, token).putString(EMAIL, email)
        .putString(SITE_KEY, siteKey).putString(USER_ID, userId).apply();
  }

  /** Forgets the sign-in on this phone only; the account stays on the server. */
  public void logoutOrganic() {
    clearIdentity().apply();
  }

  /** Forgets everything of an account that the server has deleted; the theme stays. */
  public void wipeIdentity() {
    // Removing the country makes getCountry fall back to the device locale again.
    clearIdentity().remove(COUNTRY).apply();
  }

  private SharedPreferences.Editor clearIdentity() {
    // Leaves NIGHT_MODE and COUNTRY alone and returns an editor not yet applied; each caller adds
    // its own changes and applies it.
    return sp.edit().remove(KIND).remove(SITE_KEY).remove(USER_ID).remove(SITE_NAME)
        .remove(SESSION).remove(CURRENCY).remove(APP_TOKEN).remove(EMAIL);
  }
}
