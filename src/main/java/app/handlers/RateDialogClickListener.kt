/*
 * Handles the three buttons of the rating prompt. Each button records in the activity's SP
 * preferences when, or whether, to ask again. Code 0 thanks the user, moves dateCheck 60 days
 * ahead and opens the store listing, with a web fallback. Code 1 postpones the prompt both by
 * launch count and by time. Any other code sets "never" and shows a centred toast.
 */
package app.handlers

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.Toast
import com.rendanix.apps.android.nlw.MainActivity
import com.rendanix.apps.android.nlw.R

class RateDialogClickListener(
    private val activity: MainActivity,
    private val action: Int
):DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.thank_you),
                    Toast.LENGTH_LONG
                ).show()
                val thisDate = System.currentTimeMillis()
                // The product is evaluated left to right. 1000*60*60*24 is 86,400,000 as an Int,
                // and multiplying by 60 as a Long gives 5,184,000,000 ms, which is 60 days. That
                // total would overflow if the whole product stayed in Int.
                activity.SP.edit().putLong(
                    "dateCheck",
                    thisDate + 1000 * 60 * 60 * 24 * 60.toLong()
                ).apply()
                val appUrl = "market://details?id=com.rendanix.apps.android.nlw"
                val rateIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(appUrl)
                )
                rateIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    activity.startActivity(rateIntent)
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "http://play.google.com/store/apps/details?id=com.rendanix.apps.android.nlw"
                            )
                        )
                    )
                }
            }

            1 -> {
                val editor = activity.SP.edit()
                // nextCheck is 15 launches past the stored launchCount. For example, 7 gives 22,
                // and a missing count is read as 0, giving 15.
                editor.putInt(
                    "nextCheck",
                    activity.SP.getInt("launchCount", 0) + 15
                ).apply()
                val thisDate = System.currentTimeMillis()
                // 1000*60*60*72 is 259,200,000 ms, which is 72 hours and still fits in an Int.
                activity.SP.edit()
                    .putLong("dateCheck", thisDate + 1000 * 60 * 60 * 72).apply()
                dialog.cancel()
            }

            else -> {
                activity.SP.edit().putBoolean("never", true).apply()
                dialog.cancel()
                val toast = Toast.makeText(
                    activity.applicationContext, activity.getString(R.string.please_rate),
                    Toast.LENGTH_LONG
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }
}
