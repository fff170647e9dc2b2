/*
 * Sorts the formula list of FormulasFromLineGen when a column header is clicked, with mode
 * choosing the column. Each click recolours the five headers, one in colorAccent and four in
 * colorRed. It then flips that column's order field on the activity and sorts activity.formulas in
 * place with one of a pair of SortComparator codes. Last, it notifies the adapter and scrolls to
 * the top. The order fields live on the activity, so the direction lasts across clicks and across
 * listener instances.
 */
package app.handlers

import android.view.View
import android.widget.TextView
import com.rendanix.apps.android.nlw.FormulasFromLineGen
import com.rendanix.apps.android.nlw.R
import sorting.SortComparator
import java.util.Collections

class SortClickListener2(
    private val headerOne: TextView,
    private val activity: FormulasFromLineGen,
    private val headerTwo: TextView,
    private val headerThree: TextView,
    private val headerFour: TextView,
    private val headerFive: TextView,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Mode 0 marks headerOne; the headers are recoloured on every click, even a repeat
                // on the same header.
                headerOne.setTextColor(activity.resources.getColor(R.color.colorAccent))
                headerTwo.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerThree.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFour.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFive.setTextColor(activity.resources.getColor(R.color.colorRed))

                // A field of 1 becomes 0 and sorts with code 11; any other value becomes 1 and
                // sorts with 12, so from a field of 0 the clicks alternate 12, 11, 12.
                if (activity.playedSortOrder == 1) {
                    activity.playedSortOrder = 0
                    // Collections.sort changes the list directly, so activity.formulas must be a
                    // mutable list.
                    Collections.sort(activity.formulas, SortComparator(11))
                } else {
                    activity.playedSortOrder = 1
                    Collections.sort(activity.formulas, SortComparator(12))
                }

                // Collections.sort reorders activity.formulas in place, so the adapter is notified
                // only after the sort has finished.
                activity.myAdapter.notifyDataSetChanged()
                // Scrolling to position 0 shows the head of the new order rather than leaving the
                // list where it was.
                activity.listView.smoothScrollToPosition(0)
            }

            1 -> {
                headerOne.setTextColor(activity.resources.getColor(R.color.colorRed))
                // Mode 1 marks headerTwo.
                headerTwo.setTextColor(activity.resources.getColor(R.color.colorAccent))
                headerThree.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFour.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFive.setTextColor(activity.resources.getColor(R.color.colorRed))

                // matchSortOrder toggles between comparators 7 and 8.
                if (activity.matchSortOrder == 1) {
                    activity.matchSortOrder = 0
                    Collections.sort(activity.formulas, SortComparator(7))
                } else {
                    activity.matchSortOrder = 1
                    Collections.sort(activity.formulas, SortComparator(8))
                }

                activity.myAdapter.notifyDataSetChanged()
                activity.listView.smoothScrollToPosition(0)
            }

            2 -> {
                // In mode 2 headerOne takes colorAccent, as in modes 0 and 3.
                headerOne.setTextColor(activity.resources.getColor(R.color.colorAccent))
                headerTwo.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerThree.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFour.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFive.setTextColor(activity.resources.getColor(R.color.colorRed))

                // ifCountSortOrder toggles between comparators 9 and 10.
                if (activity.ifCountSortOrder == 1) {
                    // Example: an ifCountSortOrder of 1 turns to 0 with code 9; the next click
                    // sees 0, sets 1 and uses 10.
                    activity.ifCountSortOrder = 0
                    Collections.sort(activity.formulas, SortComparator(9))
                } else {
                    activity.ifCountSortOrder = 1
                    Collections.sort(activity.formulas, SortComparator(10))
                }

                activity.myAdapter.notifyDataSetChanged()
                activity.listView.smoothScrollToPosition(0)
            }

            3 -> {
                headerOne.setTextColor(activity.resources.getColor(R.color.colorAccent))
                headerTwo.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerThree.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFour.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFive.setTextColor(activity.resources.getColor(R.color.colorRed))

                // percentSortOrder toggles between comparators 13 and 14.
                if (activity.percentSortOrder == 1) {
                    // A percentSortOrder of 1 sorts with 13; 0 or any other value sorts with 14.
                    activity.percentSortOrder = 0
                    Collections.sort(activity.formulas, SortComparator(13))
                } else {
                    activity.percentSortOrder = 1
                    Collections.sort(activity.formulas, SortComparator(14))
                }

                activity.myAdapter.notifyDataSetChanged()
                activity.listView.smoothScrollToPosition(0)
            }

            else -> {
                // Any mode outside 0 to 3, such as 4, ends here and marks headerTwo, as mode 1
                // does.
                headerOne.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerTwo.setTextColor(activity.resources.getColor(R.color.colorAccent))
                headerThree.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFour.setTextColor(activity.resources.getColor(R.color.colorRed))
                headerFive.setTextColor(activity.resources.getColor(R.color.colorRed))

                // linesSortOrder toggles between comparators 5 and 6; each mode keeps its own field,
                // so switching columns keeps every column's last direction.
                if (activity.linesSortOrder == 1) {
                    activity.linesSortOrder = 0
                    Collections.sort(activity.formulas, SortComparator(5))
                } else {
                    activity.linesSortOrder = 1
                    Collections.sort(activity.formulas, SortComparator(6))
                }

                activity.myAdapter.notifyDataSetChanged()
                activity.listView.smoothScrollToPosition(0)
            }
        }
    }

}
