/*
 * Handles clicks on ResultActivityKt views by mode: mode 0 calls setupListeners, and any other
 * mode saves the ticket. Tickets under 4 lines are saved freely. Longer ones use up one try from
 * activity.variant, passed with androidId to activity.firestore, or open MainPurchaseKt when no
 * tries are left.
 */
package app.handlers

import android.content.Intent
import android.view.View
import com.rendanix.apps.android.nlw.MainPurchaseKt
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.ResultActivityKt

class ResultClickListener(
    private val activity: ResultActivityKt,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.setupListeners()
            }
            else -> {
                // A ticketNumbers length of 35 gives (35+1)/12 = 3 lines, which is saved free; a
                // length of 47 gives 4, which costs a try.
                val lineCount = (activity.ticketNumbers!!.length + 1) / 12

                if (lineCount < 4) {
                    activity.analytics!!.a.zzh(
                        activity.resources.getString(R.string.cta_button2_add),
                        null
                    )
                    activity.saveTicket()
                } else {
                    if (activity.variant > 0) {
                        activity.variant--

                        activity.firestore.a()
                            .b(activity.androidId!!)
                            .d(activity.variant)

                        activity.saveTicket()

                        // eventParams gets time and lines only after saveTicket, then goes to the
                        // second activity.firestore call chain.
                        activity.eventParams["time"] = L2.m_2.a

                        activity.eventParams["lines"] = (activity.ticketNumbers!!.length + 1) / 12

                        activity.firestore.a()
                            .b(activity.androidId!!)
                            .a("use").a()
                            .c(activity.eventParams)
                    } else {
                        val intent = Intent(activity, MainPurchaseKt::class.java)
                        intent.putExtra("fromActivity", 1)
                        activity.startActivityForResult(intent, 1)
                    }
                }
            }
        }
    }
}
