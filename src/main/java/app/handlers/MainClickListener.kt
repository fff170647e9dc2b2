/*
 * Each instance is bound to one action code for its lifetime and keeps no state of its own. All of
 * its effects go through the activity: clipboard writes, launched intents and, on the purchase
 * path, a window flag. The rating path tries the store app first and falls back to a web page. The
 * share path silently drops any failure.
 */
package app.handlers

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import com.rendanix.apps.android.nlw.MainActivity
import com.rendanix.apps.android.nlw.MainPurchaseKt
import com.rendanix.apps.android.nlw.R

class MainClickListener(
    private val activity: MainActivity,
    private val action: Int
) :
    View.OnClickListener {

    /**
     * action selects what a tap does: 0 and 1 copy the ID, 2 rates, 3 shares, anything else opens
     * purchase.
     */
    @SuppressLint("NewApi")
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val clipboard: ClipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("ID :", activity.document_id)
                clipboard.setPrimaryClip(clip)
            }

            1 -> {
                val clipboard: ClipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("ID :", activity.document_id)
                clipboard.setPrimaryClip(clip)
            }

            2 -> {
                // The store's own URI scheme is tried first, so an installed store app opens the
                // listing directly.
                val appUrl =
                    "market://details?id=" + activity.applicationContext.packageName
                val rateIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(appUrl)
                )
                // No-history keeps the store page off the back stack, and new-document together
                // with multiple-task opens it as a separate task.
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
                                "http://play.google.com/store/apps/details?id=" + activity.applicationContext.packageName
                            )
                        )
                    )
                }
            }

            3 -> {
                // Any exception while building or starting the share chooser is swallowed, so the
                // tap then does nothing.
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    // The shared text is a blank line, the about message, a blank line, and then
                    // the listing link.
                    var shareBody =
                        "\n" + activity.resources.getString(R.string.about_msg) + "\n\n"
                    shareBody += "https://play.google.com/store/apps/details?id=com.rendanix.apps.android.nlw"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    activity.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            activity.resources.getString(R.string.about_share)
                        )
                    )
                } catch (ignored: Exception) {
                }
            }

            else -> {
                // Touches are blocked before the purchase screen starts, and nothing in this
                // listener clears the flag again.
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                val purchasePage =
                    Intent(activity.applicationContext, MainPurchaseKt::class.java)
                purchasePage.putExtra("fromActivity", 0)
                purchasePage.addFlags(32768)
                // Request code 0 is the code the activity receives when the purchase screen
                // returns.
                activity.startActivityForResult(purchasePage, 0)
            }
        }
    }
}
