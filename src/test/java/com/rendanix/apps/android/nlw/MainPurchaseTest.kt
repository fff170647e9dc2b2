/*
 * Drives the purchase screen under Robolectric. Each test sets the secure Android ID and seeds the
 * store chain for that ID with a "play" value of 0. It then launches the screen with a
 * fromActivity extra and drains the main looper. After that it clicks a product or passes in a
 * failure, and checks the play count read back, whether the screen is finishing, and the result
 * code. Device IDs differ per test and per loop pass, so each case reads back only the entry it
 * seeded.
 */
package com.rendanix.apps.android.nlw

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainPurchaseTest {
    private val store = FirebaseFirestore.b()

    /** The purchase screen as the main (0) or result (1) screen opens it, for a device with 0 plays. */
    private fun open(device: String, fromActivity: Int): MainPurchaseKt {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Set before the launch so the screen starts under this ID. The same string keys the store
        // chain here and in plays.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, device)
        store.a().b(device).c(mapOf("play" to 0))
        val intent = Intent(context, MainPurchaseKt::class.java).putExtra("fromActivity", fromActivity)
        val activity = Robolectric.buildActivity(MainPurchaseKt::class.java, intent).setup().get()
        // setup() runs create, start and resume, but work posted to the main looper during them
        // runs only when the looper is idled. Without this, views filled by posted work may still
        // be unset.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun plays(device: String) = store.a().b(device).b().result.a()

    @Test
    fun listsTheProductsAndAnUnpaidPurchaseLeavesThePlays() {
        val activity = open("purchase-unpaid", 0)
        assertEquals(View.VISIBLE, activity.viewLayout.visibility)
        val shown = listOf(activity.sku1title, activity.sku2title, activity.sku3title,
            activity.sku1price, activity.sku2price, activity.sku3price).map { it.text.toString() }
        // Rows sku1 to sku3 must appear in this order. The two button clicked below is expected to
        // be the 5-play product.
        assertEquals(listOf("1 play", "5 plays", "15 plays", "$0.99", "$3.99", "$9.99"), shown)

        // Without approvePurchases on the billing client, the click leaves the count at 0, the
        // screen open and the result RESULT_CANCELED.
        activity.two.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, plays("purchase-unpaid"))
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aPaidPurchaseAddsThePlaysRecordsTheBuyAndCloses() {
        // Each pair is (fromActivity, expected plays). The same 5-play product leaves 5 when
        // opened from the main screen (0) but 4 when opened from the result screen (1).
        for ((from, added) in listOf(0 to 5, 1 to 4)) {
            val device = "purchase-paid-$from"
            val activity = open(device, from)
            activity.billingClient.approvePurchases()
            // The store numbers new documents in turn: the buy's record comes next.
            val lastId = store.a().a().b().result.path.substringAfterLast('/').toInt()
            activity.two.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(added, plays(device))
            // %020d pads the id to 20 digits. For example, lastId 41 gives 00000000000000000042,
            // the id the buy record is expected to get.
            val buy = store.a().b(device).a("buys").b("%020d".format(lastId + 1)).b().result.c
            assertEquals(5, buy["amount"])
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }

    @Test
    fun aFailedPurchaseShowsTheErrorDialogWhoseOkCloses() {
        val activity = open("purchase-failed", 0)
        // Calls u directly with these arguments instead of clicking a product. The test then
        // expects the purchase_error message in the latest alert dialog.
        activity.u(x0.f(6, "Fatal error"), null)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.purchase_error), shadowOf(dialog).message)

        // Pressing OK finishes the screen with RESULT_CANCELED, the same result the caller gets
        // when the purchase is not paid.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
