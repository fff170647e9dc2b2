/*
 * Handles a tap on a formula row in FormulasFromLineGen. It blocks touches on the window, builds
 * activity.fileName from the item's numbers and percent, and shows the progress bar. It then
 * either launches ResultLaunchCoroutine on GlobalScope or, with no network, shows a dialog and
 * undoes the UI lock. The item's lineCount is stored on the activity before any fetch starts.
 */
package app.handlers

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import com.rendanix.apps.android.nlw.FormulasFromLineGen
import com.rendanix.apps.android.nlw.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FormulaItemClickListener(
    private val activity: FormulasFromLineGen
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Touches stay blocked until the flag is cleared; this method clears it only on the
        // no-network path.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        // The !! throws NullPointerException if the adapter returns no item at this position.
        val item = activity.myAdapter.getItem(position)!!

        var number2: Int
        var number3: Int
        var number5: Int
        var number6: Int

        number2 = item.guaranteedMatch
        number3 = item.ifCount
        number5 = item.numbersPlayed
        number6 = item.lineCount

        activity.lineCount = number6

        val strArr = arrayOfNulls<String>(4)

        // Values under 10 get a leading zero so each part takes two digits; 7 becomes "07".
        if (number5.toString().length < 2) {
            strArr[0] = "0$number5"
        } else {
            strArr[0] = number5.toString()
        }

        if (number3.toString().length < 2) {
            strArr[1] = "0$number3"
        } else {
            strArr[1] = number3.toString()
        }

        if (number2.toString().length < 2) {
            strArr[2] = "0$number2"
        } else {
            strArr[2] = number2.toString()
        }

        // percent is not padded; it only picks the name suffix.
        strArr[3] = item.percent.toString()

        // Parts go in as guaranteedMatch, ifCount, numbersPlayed, the reverse of the order the
        // array was filled.
        val figures = strArr[2] + strArr[1] + strArr[0]
        // Example: guaranteedMatch 3, ifCount 4, numbersPlayed 12 and percent 90 give figures
        // "030412" and, below, fileName "030412b".
        val rating = strArr[3]!!.toInt()

        var ratingLetter: String

        // Only 100 maps to a and 90 to b; every other percent, such as 95, falls to c.
        when (rating) {
            90 -> {
                ratingLetter = "b"
            }
            100 -> {
                ratingLetter = "a"
            }
            else -> {
                ratingLetter = "c"
            }
        }

        activity.fileName = figures + ratingLetter

        // ! Get File From Web!
        activity.progressBar.visibility = View.VISIBLE

        // With no connected or connecting network nothing is fetched: a dialog is shown, the
        // progress bar hidden again and touches allowed again.
        val cm = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = cm?.activeNetworkInfo

        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            // When onItemClick returns on this path, the window is still not touchable and the
            // progress bar still visible.
            GlobalScope.launch { ResultLaunchCoroutine(activity).run(this) }
        } else {
            MessageDialogFragment
                .newInstance(activity.getString(R.string.network_needed), activity.getString(R.string.bad_network))
                .show(activity.supportFragmentManager, "dialog")

            // ! Hide Progress
            activity.progressBar.visibility = View.GONE
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
