/*
 * Feeds results back into MainPurchaseKt. A successful task with a non-null value sets creditCount
 * from that value's string form, a non-zero billingResult.a calls consumePurchases, and each
 * updated purchase goes to the UI thread as ActionRunnable mode 18.
 */
package app.handlers

import app.task.ActionRunnable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.rendanix.apps.android.nlw.MainPurchaseKt
import x0.f
import x0.g_2
import x0.k_2
import x0.n_2
import x0.ProductDetailsListener

class PurchaseUpdateListener(
    val activity: MainPurchaseKt
) : OnCompleteListener<L2.g_2>, g_2, ProductDetailsListener {
    override fun onComplete(task: Task<L2.g_2>) {
        if (task.isSuccessful) {
            val result = task.result as L2.g_2
            if (result.a() != null) {
                // toInt throws NumberFormatException when the string is not a whole number.
                val creditValue = result.a().toString().toInt()
                activity.creditCount = creditValue
            }
        } else {
            task.exception
        }
    }

    override fun b(billingResult: f, outToken: String) {
        if (billingResult.a != 0) {
            activity.consumePurchases(activity.purchases)
        }
    }

    override fun onPurchasesUpdated(billingResult: f, purchasesResult: n_2) {
        for (item in purchasesResult.b as List<k_2>) {
            activity.runOnUiThread(ActionRunnable(18, activity, item))
        }
    }
}
