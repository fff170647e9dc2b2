/*
 * Sets activity.purchaseType from mode (0 gives 1, 1 gives 2, any other gives 3) and then launches
 * the billing flow; purchase must be non-null or the !! throws.
 */
package app.handlers

import android.view.View
import com.rendanix.apps.android.nlw.MainPurchaseKt
import x0.k_2

class PurchaseClickListener(
    val activity: MainPurchaseKt,
    val purchase: k_2?,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.purchaseType = 1
                activity.launchBillingFlow(purchase!!)
            }
            1 -> {
                activity.purchaseType = 2
                activity.launchBillingFlow(purchase!!)
            }
            else -> {
                activity.purchaseType = 3
                activity.launchBillingFlow(purchase!!)
            }
        }
    }
}
