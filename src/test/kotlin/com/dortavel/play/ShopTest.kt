/*
 * Exercises the shop tab of MainActivity and the product page it opens, against a local server
 * that offers three catalogue items for the US. openShop launches the main screen, switches to the
 * shop and waits until the catalogue has loaded. The filters are then checked: category chips, a
 * search that matches names and brands in any letter case, and a country picker that reloads the
 * catalogue. Redemption is checked on the product page, which changes the server balance only when
 * the player has enough points.
 */
package com.dortavel.play

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopTest : AppTest() {

    /**
     * The shop's list, read fresh from the activity each time so that counts reflect the latest
     * filter.
     */
    private val MainActivity.shop: RecyclerView get() = findViewById(R.id.shopList)

    private fun openShop(): MainActivity {
        val a = launch().get()
        a.click(R.id.navShop)
        waitFor("the catalogue") { a.shop.count() == 3 }
        return a
    }

    private fun MainActivity.pickCountry(name: String) {
        click(R.id.shopCountry)
        val list = (dialog() as AlertDialog).listView
        // Country items end with a space and the country name, so matching on that suffix picks
        // the right row; first throws if no item matches.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().endsWith(" $name") }
        list.performItemClick(null, index, 0)
    }

    @Test fun shopFiltersByCategoryNameBrandAndCountry() {
        signedIn()
        val a = openShop()
        assertEquals("🇺🇸 US ▾", a.text(R.id.shopCountry))
        val cats = a.findViewById<LinearLayout>(R.id.shopCats)
        assertEquals(listOf("All", "🎁 Gift cards", "📦 Products"),
            (0 until cats.childCount).map { (cats.getChildAt(it) as TextView).text.toString() })
        // Chip 2 is the products category, which leaves only the headphones.
        cats.getChildAt(2).performClick()
        assertEquals("Wireless Headphones", a.shop.row(0).findViewById<TextView>(R.id.shopName).text.toString())
        assertEquals(1, a.shop.count())
        cats.getChildAt(0).performClick()
        val search = a.findViewById<EditText>(R.id.shopSearch)
        search.setText("AMAZON")
        assertEquals(1, a.shop.count())
        search.setText("sonic")   // brand of the headphones
        assertEquals(1, a.shop.count())
        search.setText("")

        a.pickCountry("United Kingdom")
        waitFor("the British catalogue") { a.shop.count() == 1 }
        assertEquals("GB", prefs.country)
        assertEquals("🇬🇧 GB ▾", a.text(R.id.shopCountry))
        a.pickCountry("France")
        // A country with no items leaves only the "All" chip, since the other category chips come
        // from the loaded catalogue.
        waitFor("an empty catalogue") { a.shop.count() == 0 && cats.childCount == 1 }
    }

    @Test fun productPageRedeemsAndRefusesAShortBalance() {
        val token = signedIn()
        earn(101, 15 * 60)   // all of Puzzle Quest: 600 points
        val a = openShop()
        fun product(row: Int): ProductDetailActivity {
            // Clicking a row starts the product page; the intent that was started is built into a
            // screen so the page gets the product's extras.
            a.shop.row(row).performClick()
            return screen(ProductDetailActivity::class.java, shadowOf(a).nextStartedActivity)
        }
        fun answer(p: ProductDetailActivity): String {
            // The redeem button is disabled while the request runs, so waiting for it to be
            // enabled again with a dialog showing means the server has answered.
            waitFor("the server's answer") { p.findViewById<TextView>(R.id.pdRedeem).isEnabled && dialog().isShowing }
            return dialog().text(android.R.id.message)
        }

        val card = product(0)
        assertEquals("Amazon Gift Card", card.text(R.id.pdTitle))
        assertEquals("⭐ 500 points", card.text(R.id.pdPoints))
        assertEquals("Your balance: ⭐ 600 points", card.text(R.id.pdBalance))
        card.click(R.id.pdRedeem)
        assertTrue(answer(card).startsWith("Amazon Gift Card is on its way"))
        dialog().dismiss()
        // The balance drops from 600 to 100 after the 500-point redemption, and the server agrees.
        assertEquals("Your balance: ⭐ 100 points", card.text(R.id.pdBalance))
        assertEquals(100.0, Api.me(token).points, 0.0)

        val headphones = product(2)
        val thumbs = headphones.findViewById<LinearLayout>(R.id.pdThumbs)
        assertEquals(2, thumbs.childCount)
        thumbs.getChildAt(1).performClick()
        // A thumbnail click swaps the main image, whose tag holds the URL of the picture shown.
        assertTrue((headphones.findViewById<ImageView>(R.id.pdMainImg).tag as String).endsWith("/img/headphones_side.png"))
        headphones.click(R.id.pdRedeem)
        // The refusal leaves the balance at 100 on the server, with the 2,500 cost formatted with
        // a thousands separator.
        assertEquals("Not enough points: you have 100, this needs 2,500.", answer(headphones))
        assertEquals(100.0, Api.me(token).points, 0.0)
    }
}
