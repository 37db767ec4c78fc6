/*
 * Lets an activity draw behind the system bars and keeps chosen views clear of them. edgeToEdge
 * stops the window from fitting the bars. The pad helpers add the bars' insets to a view's own
 * padding each time insets arrive, on the top, bottom or both. barIcons picks the icon colour for
 * the bar background.
 */
package com.dortavel.play

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Edge-to-edge drawing: content goes behind the system bars and the given views are padded clear. */
object Insets {

    /**
     * With fitting off the window no longer pads itself for the bars, so the pad helpers must be
     * used on the views that would otherwise sit under them.
     */
    fun edgeToEdge(activity: Activity) = WindowCompat.setDecorFitsSystemWindows(activity.window, false)

    fun padTop(view: View) = pad(view, top = true, bottom = false)

    fun padBottom(view: View) = pad(view, top = false, bottom = true)

    fun padAll(view: View) = pad(view, top = true, bottom = true)

    /** Dark bar icons over a light background, light ones over a dark background. */
    fun barIcons(activity: Activity, lightBackground: Boolean) {
        // Light appearance means dark icons, so true suits a light background.
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        controller.isAppearanceLightStatusBars = lightBackground
        controller.isAppearanceLightNavigationBars = lightBackground
    }

    // The view's own padding is kept and the bars' insets are added to it.
    private fun pad(view: View, top: Boolean, bottom: Boolean) {
        // Padding is captured once, before any insets arrive, so repeated inset passes never pile
        // up. A top padding of 16 with a 24 px bar gives 40 every time, never 64.
        val start = view.paddingLeft; val t = view.paddingTop
        val end = view.paddingRight; val b = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Left and right bar insets are always added; only top and bottom depend on the flags.
            v.setPadding(start + bars.left, t + (if (top) bars.top else 0),
                end + bars.right, b + (if (bottom) bars.bottom else 0))
            // The insets are returned unchanged, not consumed, so they go on to the view's
            // children.
            insets
        }
        // Asks for an inset pass now, so the padding applies even to a view already attached.
        ViewCompat.requestApplyInsets(view)
    }
}
