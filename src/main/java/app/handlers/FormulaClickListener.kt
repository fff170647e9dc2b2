/*
 * Handles three buttons on a NumbersFromFormula screen, selected by mode: clearing the grid
 * selection, filling the selection up to pickLimit with random unchecked cells, and submitting the
 * pick. Grid cells are CheckedTextViews tagged with Integers 1..totalNumbers, which mode 1 reads
 * back into chosenNumbers and availableNumbers as strings. Submitting needs an active network and
 * exactly pickLimit chosen numbers, then fills labels and hands off to generateNumbersCoroutine.
 */
package app.handlers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.CheckedTextView
import com.rendanix.apps.android.nlw.NumbersFromFormula
import com.rendanix.apps.android.nlw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.Random

class FormulaClickListener(
    val formula: NumbersFromFormula,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                formula.resetSelection()
            }
            1 -> {
                val available = formula.availableNumbers
                available.clear()
                val cellvalue = formula.chosenNumbers
                cellvalue.clear()
                // Both lists are rebuilt from the grid on every click, so they always match the
                // cells' checked state at this point.
                for (i in 1..formula.totalNumbers) {
                    if (formula.gridTable!!.findViewWithTag<CheckedTextView>(Integer.valueOf(i)).isChecked()) {
                        cellvalue.add("" + i)
                    } else {
                        available.add("" + i)
                    }
                }
                // When every pick is already made, resetSelection runs; the loop below adds cells
                // only while chosenNumbers is shorter than pickLimit.
                if (cellvalue.size == formula.pickLimit) {
                    formula.resetSelection()
                }
                // Each pass draws a random index into available, checks that cell and moves its
                // number to chosen; with pickLimit 6 and 2 checked, four numbers are drawn.
                while (cellvalue.size < formula.pickLimit) {
                    val poolIndex = Random().nextInt(available.size)
                    val drawn = available[poolIndex]
                    (formula.gridTable!!.findViewWithTag<View>(Integer.valueOf(drawn.toInt())) as CheckedTextView)
                        .setChecked(true)
                    available.removeAt(poolIndex)
                    cellvalue.add(drawn)
                }
                formula.chosenText.text = "" + cellvalue.size
                // The button shows pickLimit when the selection is full, otherwise the number
                // still missing, e.g. "(6)" for pickLimit 6.
                if (cellvalue.size == formula.pickLimit) {
                    formula.confirmText!!.text =
                        "${formula.resources.getString(R.string.btn_SetPick)} (${formula.pickLimit})"
                } else {
                    val remaining = formula.pickLimit - cellvalue.size
                    formula.confirmText!!.text =
                        "${formula.resources.getString(R.string.btn_SetPick)} (${remaining})"
                }
                // After the fill loop this normally reads 0.
                formula.remainingText!!.text = "" + (formula.pickLimit - cellvalue.size)
            }
            else -> {
                val cellvalue = formula.chosenNumbers
                // Submission goes ahead only with a connectivity manager and an active network
                // that is connected or connecting; every other case falls through to the
                // no-network message at the end.
                val cm = formula.applicationContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager?
                if (cm != null) {
                    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting) {
                        // Any count other than pickLimit, larger or smaller, shows the too-few
                        // message and stops.
                        if (cellvalue.size != formula.pickLimit) {
                            MessageDialogFragment.newInstance(
                                formula.getString(R.string.title_too_few_numbers), "" +
                                        formula.getString(R.string.message_too_few_numbers)
                            ).show(formula.supportFragmentManager, "dialog")
                            return
                        } else {
                            // After shuffling, the count is put first, so labels[0] holds the
                            // count and the rest the numbers, each two digits; pickLimit 6 with a
                            // 7 drawn first gives "06", "07", and so on.
                            Collections.shuffle(cellvalue)
                            // chosenNumbers is changed in place and now holds pickLimit + 1
                            // entries.
                            cellvalue.add(0, "" + cellvalue.size)
                            var idx = 0
                            for (entry in cellvalue) {
                                formula.labels[idx++] = String.format("%02d", entry.toInt())
                            }
                            val progressBar = formula.progressBar
                            // The progress bar is shown before the fetch starts; this file never
                            // hides it.
                            progressBar.visibility = View.VISIBLE
                            // Launched on the main thread, which stays free while
                            // generateNumbersCoroutine waits for the IO fetch.
                            formula.fetchJob = GlobalScope.launch(Dispatchers.Main) { generateNumbersCoroutine(formula) }
                            // Returning here skips the no-network dialog below.
                            return
                        }
                    }
                }
                MessageDialogFragment.newInstance("",
                    formula.getString(R.string.message_no_network)).show(formula.supportFragmentManager, "dialog")
            }
        }
    }
}
