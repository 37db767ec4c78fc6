/*
 * Shows one shop item and lets the signed-in email account redeem it. The shop tab stores the item
 * and the balance in the companion before opening the screen; without an item the screen closes at
 * once. The pictures are fetched through RemoteImageLoader, and tapping a thumbnail loads that
 * picture into the main image. Redeem runs on the screen's single worker thread and shows the
 * outcome in a dialog on the UI thread.
 */
package com.dortavel.play

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.dortavel.play.databinding.ActivityProductDetailBinding
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A shop item's page: its pictures, value, cost and details, and the Redeem button. */
class ProductDetailActivity : AppCompatActivity() {

    /** The item and the balance ride along from the shop tab. */
    companion object {
        /**
         * Process-wide values, not saved with the activity. After the process is recreated pending
         * is null and the screen closes.
         */
        private var pending: Api.ShopItem? = null
        private var balance: Int = 0

        fun setPending(item: Api.ShopItem) { pending = item }
        fun setBalance(points: Int) { balance = points }
    }

    private lateinit var b: ActivityProductDetailBinding
    private lateinit var prefs: Prefs
    private val io: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = Prefs(this)
        // Set before super.onCreate, so the activity is created in the stored theme.
        AppCompatDelegate.setDefaultNightMode(prefs.nightMode)
        super.onCreate(savedInstanceState)
        Insets.edgeToEdge(this)
        b = ActivityProductDetailBinding.inflate(layoutInflater)
        setContentView(b.root)
        Insets.padAll(b.root)
        b.pdBack.setOnClickListener { finish() }
        // No item given: the screen closes before any field is filled.
        val item = pending ?: return finish()

        b.pdTitle.text = item.name
        b.pdBrand.text = item.brand ?: ""
        // Hidden both when the brand is null and when it is only blanks.
        b.pdBrand.visibility = if (item.brand.isNullOrBlank()) View.GONE else View.VISIBLE
        b.pdValue.text = "$" + item.valueUsd.trimUsd() + " value"
        b.pdPoints.text = "⭐ ${item.points.formatted()} points"
        showBalance()
        b.pdDesc.text = item.description
        b.pdShip.text = item.shipping
        b.pdIntl.text = if (item.international) "Available in every country" else "Only for the selected country"

        // The gallery: each thumb shows its picture in the main image when tapped.
        val pictures = (listOfNotNull(item.image) + item.images).distinct()
        // Both sides of the main image are decoded at dp(220), the same value used for every
        // thumbnail tap.
        val main = dp(220)
        // With no pictures the main image is cleared and left empty, since the placeholder id is
        // 0.
        RemoteImageLoader.load(b.pdMainImg, pictures.firstOrNull(), 0, main, main)
        // distinct keeps the first copy, so an image that also appears in images shows once. Image
        // A with images A and B gives the thumbs A and B.
        for (url in pictures) {
            val thumb = ShapeableImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(dp(56), dp(56)).apply { marginEnd = dp(8) }
                shapeAppearanceModel = ShapeAppearanceModel.builder(context, 0, R.style.ShapeThumb).build()
                // Tapping thumbs quickly is fine: the loader's tag drops the image of any earlier
                // tap that arrives later.
                setOnClickListener { RemoteImageLoader.load(b.pdMainImg, url, 0, main, main) }
            }
            RemoteImageLoader.load(thumb, url, 0, dp(56), dp(56))
            b.pdThumbs.addView(thumb)
        }
        b.pdRedeem.setOnClickListener { redeem(item) }
    }

    private fun redeem(item: Api.ShopItem) {
        // Without an app token, as with a publisher link, a tap does nothing.
        val token = prefs.appToken ?: return
        // Disabled while the request runs, so the item cannot be redeemed twice by a double tap.
        b.pdRedeem.isEnabled = false
        io.execute {
            // The server checks the balance and refuses one short of the item's points.
            val r = Api.redeem(token, item.id)
            runOnUiThread {
                b.pdRedeem.isEnabled = true
                // The balance is replaced by the server's figure only on success; a refusal keeps
                // the shown balance.
                if (r.ok) { balance = r.points; showBalance() }
                AlertDialog.Builder(this)
                    .setTitle(if (r.ok) "Redeemed" else "Could not redeem")
                    .setMessage(if (r.ok) "${item.name} is on its way. You'll find it in your notifications."
                                else r.error ?: "Please try again.")
                    .setPositiveButton("OK", null)
                    .show()
            }
        }
    }

    // Queued requests still finish; the idle worker thread ends with the screen.
    override fun onDestroy() {
        io.shutdown()
        super.onDestroy()
    }

    private fun showBalance() { b.pdBalance.text = "Your balance: ⭐ ${balance.formatted()} points" }
}
