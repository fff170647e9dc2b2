/*
 * Handles taps on the line generator screen. Each listener has one fixed action code, and every
 * branch reads or changes the activity's shared selectedNumbers list and its grid of checkable
 * cells. The action 1 branch turns the current selection into a filtered list of formula rows and
 * sends that list to the formulas screen, expecting a result back. Grid cells are looked up by
 * two-digit zero-padded tags, "01" up to maxNumbers.
 */
package app.handlers

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.TextView
import sorting.SortComparator
import com.rendanix.apps.android.nlw.FormulasFromLineGen
import com.rendanix.apps.android.nlw.LineGenerator
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.RandomFromGroupKt
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import java.util.Random

class LineGeneratorClickListener(
    private val activity: LineGenerator,
    private val action: Int
) :
    View.OnClickListener {

    /**
     * The value of action picks what a click does: 0 random from group, 1 load formulas, 2 random pick,
     * anything else clears.
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val selectedNumbers: ArrayList<String> = activity.selectedNumbers
                // If nothing is selected, selectAll runs before the nine-number minimum is
                // checked.
                if (selectedNumbers.size == 0)
                    activity.selectAll()


                // Nine or more selected numbers go to the random-from-group screen as a String
                // array. Fewer numbers show a cancellable alert instead.
                if (selectedNumbers.size >= 9) {
                    val intent = Intent(activity, RandomFromGroupKt::class.java)
                    intent.putExtra("mainnumbers", selectedNumbers.toTypedArray())
                    activity.startActivity(intent)
                } else {
                    val title: String = activity.getString(R.string.alert)
                    val message: String = activity.getString(R.string.no_random)
                    val myDialogFragment =
                        MessageDialogFragment()
                    val args = Bundle()
                    args.putString("title", title)
                    args.putString("message", message)
                    args.putBoolean("cancel", true)
                    myDialogFragment.arguments = args
                    myDialogFragment.show(activity.supportFragmentManager, "dialog")
                }
            }

            1 -> {
                var line: String?
                val window: Window = activity.window
                val selectedNumbers: ArrayList<String> = activity.selectedNumbers
                // Touches on the whole window are blocked from this point on, and this branch
                // never clears the flag.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                // Set the name of csvFile.
                val tempArrayList: ArrayList<MatchCounts> = activity.entries
                val csvFile = "list.txt"
                var inputStream: InputStream? = null
                // The stream is opened outside the try block, so the finally block covers only the
                // reader. Closing the reader also closes the stream under it.
                inputStream = activity.assets.open(csvFile)
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                try {
                    tempArrayList.clear()
                    while (bufferedReader.readLine().also { line = it } != null) {
                        // Each line is split on single spaces, dropping trailing empty pieces, and
                        // needs at least five integer fields. Only rows whose third field equals
                        // the selection size are kept. For example, with 12 numbers selected, "3 5
                        // 12 7 9" is kept and "3 5 10 7 9" is skipped. A shorter line or a
                        // non-numeric field throws.
                        val parts = line!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (selectedNumbers.size == parts[2].toInt()) {
                            val mc = MatchCounts(
                                parts[0].toInt(),
                                parts[1].toInt(),
                                parts[2].toInt(),
                                parts[3].toInt(),
                                parts[4].toInt()
                            )
                            tempArrayList.add(mc)
                        }
                    }
                } finally {
                    bufferedReader.close()
                }
                Collections.sort<MatchCounts>(tempArrayList, SortComparator(5))
                val intent = Intent(activity, FormulasFromLineGen::class.java)
                // The activity's labels array is filled in place: index 0 holds the count and
                // indexes 1 to n hold the selected numbers, so the array needs at least n + 1
                // slots. For example, with 10 selected, extras[0] is "10".
                val extras: Array<String?> = activity.labels
                extras[0] = selectedNumbers.size.toString()
                for (a in 0 until selectedNumbers.size) {
                    extras[a + 1] = selectedNumbers[a]
                }
                intent.putExtra("numbers", extras)
                intent.putParcelableArrayListExtra("formulas", tempArrayList)
                activity.startActivityForResult(intent, 1)
            }

            2 -> {
                val names: ArrayList<String> = activity.allNumbers
                val selectedNumbers: ArrayList<String> = activity.selectedNumbers
                // allNumbers is reused as the draw pool. It is refilled with every name from "01"
                // to maxNumbers while every cell is unchecked.
                names.clear()
                for (p in 1..activity.maxNumbers) {
                    val checkedTextView = activity.table!!.findViewWithTag<CheckedTextView>(String.format("%02d", p))
                    checkedTextView.isChecked = false
                    names.add(String.format("%02d", p))
                }
                selectedNumbers.clear()
                // nextInt(9) gives 0 to 8, so 9 to 17 numbers are drawn. The pool must hold at
                // least that many names, or nextInt(0) throws once the pool is empty.
                val howMany = Random().nextInt(9) + 9
                while (selectedNumbers.size < howMany) {
                    // Each drawn name leaves the pool, so no number is picked twice. Afterwards
                    // allNumbers holds only the undrawn names.
                    val poolIndex: Int = Random().nextInt(names.size)
                    val name = names[poolIndex]
                    val checkedTextView = activity.table!!.findViewWithTag<CheckedTextView>(name)
                    checkedTextView.isChecked = true
                    names.removeAt(poolIndex)
                    selectedNumbers.add(name)
                }
                val tv: TextView = activity.ChosenText
                tv.text = "" + selectedNumbers.size
                activity.generatefromformula.isEnabled = true
            }

            else -> {
                val checkBox: CompoundButton = activity.checkAllButton
                val selectedNumbers: ArrayList<String> = activity.selectedNumbers
                checkBox.isChecked=false
                selectedNumbers.clear()
                activity.allNumbers.clear()
                for (p in 1..activity.maxNumbers) {
                    val checkedTextView = activity.table!!.findViewWithTag<CheckedTextView>(String.format("%02d", p))
                    // Unlike the random branch, a missing cell is skipped here by the safe call
                    // instead of throwing.
                    checkedTextView?.isChecked = false
                }
                val tv: TextView = activity.ChosenText
                tv.text = "" + selectedNumbers.size
                activity.generatefromformula.isEnabled = false
            }
        }
    }
}
