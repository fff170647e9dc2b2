/*
 * Reacts to a finished Google Play services Task for ResultActivityKt, switching on mode. Mode 0
 * only reads activity.auth on success. Any other mode turns the task result into a count of tries,
 * stores it in activity.variant and shows it in infoView. On failure, infoView shows an error, and
 * tapping it calls activity.setupListeners() through ResultClickListener mode 0.
 */
package app.handlers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.ResultActivityKt

class CountLoadListener<T>(
    private val activity: ResultActivityKt,
    private val mode: Int
) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (mode) {
            0 -> {
                if (task.isSuccessful) {
                    activity.auth!!
                }
            }
            else -> {
                if (task.isSuccessful) {
                    val countData = task.result as L2.g_2

                    val count = if (countData.a() != null) {
                        // A non-numeric value makes parseInt throw NumberFormatException; a null
                        // value counts as 0 tries.
                        Integer.parseInt(countData.a().toString())
                    } else {
                        0
                    }

                    activity.variant = count

                    if (count == 0) {
                        activity.infoView!!.text = activity.resources.getString(R.string.zero_try_you)
                    } else {
                        activity.infoView!!.text = activity.resources.getQuantityString(
                            R.plurals.number_of_tries,
                            activity.variant,
                            activity.variant
                        )
                    }

                    if (activity.variant > 0) {
                        // This is the same line count ResultClickListener uses: a ticketNumbers
                        // length of 47 gives (47+1)/12 = 4, which is above 3, so the button is
                        // relabelled.
                        if (((activity.ticketNumbers!!.length + 1) / 12) > 3) {
                            activity.actionButton!!.text = activity.getString(R.string.make_a_list)
                        }
                    }
                } else {
                    activity.infoView!!.text = activity.resources.getString(R.string.checking_failed)
                    activity.infoView!!.setOnClickListener(ResultClickListener(activity, 0))
                }
            }
        }
    }
}
