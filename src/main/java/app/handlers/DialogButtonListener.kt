/*
 * Handles a MainPurchaseKt dialog button: which 0 sets RESULT_CANCELED, any other value sets -1
 * (RESULT_OK) and calls billingClient.b(). Both paths dismiss the dialog and then finish the
 * activity.
 */
package app.handlers

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.rendanix.apps.android.nlw.MainPurchaseKt

class DialogButtonListener(
    val activity: MainPurchaseKt,
    val which: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        when (which) {
            0 -> {
                activity.setResult(Activity.RESULT_CANCELED, Intent())
                dialog.dismiss()
                activity.finish()
            }
            else -> {
                activity.setResult(-1, Intent())
                dialog.dismiss()
                activity.billingClient.b()
                activity.finish()
            }
        }
    }
}
