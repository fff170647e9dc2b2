/*
 * Shows the formula matches for a set of picked numbers that arrive in the launching Intent's
 * extras under "numbers" and "formulas". onCreate reads both extras and sets the action-bar title
 * from the count held in numbers[0]. It then shuffles the picked numbers and copies them into
 * numberStrings, binds formulas to a MatchAdapter, and gives each of the five sort headers a
 * SortClickListener2 with an index from 0 to 4. onPositive and onStop clear FLAG_NOT_TOUCHABLE on
 * the window, so the screen takes touches again after a dialog is confirmed or the activity stops.
 */
package com.rendanix.apps.android.nlw

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.handlers.DialogCallback
import app.handlers.FormulaItemClickListener
import app.handlers.MatchAdapter
import app.handlers.MatchCounts
import app.handlers.MessageDialogFragment
import app.handlers.SortClickListener2

@Suppress("DEPRECATION", "UnsafeCallOnNullableType")
class FormulasFromLineGen : AppCompatActivity(), DialogCallback {
    /**
     * Slot 0 holds the count of picked numbers as text, and slots 1 to count hold the numbers.
     * After onCreate every used slot is two-digit text.
     */
    private lateinit var numbers:Array<String?>
    lateinit var formulas:ArrayList<MatchCounts>
    lateinit var progressBar:ProgressBar
    var fileName:String?=null
    var pendingText = ""
    lateinit var myAdapter: MatchAdapter;  lateinit var listView: ListView
    var linesSortOrder = DEFAULT_INDEX
    var playedSortOrder = DEFAULT_INDEX;  var matchSortOrder = DEFAULT_INDEX;  var ifCountSortOrder = DEFAULT_INDEX;  var percentSortOrder = DEFAULT_INDEX
    var lineCount = 0
    /**
     * Receives the first count+1 slots of numbers after the shuffle. Its 101 slots limit the count
     * to 100, or the arraycopy below throws.
     */
    val numberStrings = arrayOfNulls<String?>(101)
    /**
     * Declining leaves the window flags as they are, unlike onPositive.
     */
    override fun onNegative(dialog:MessageDialogFragment) {}
    override fun onPositive(dialog:MessageDialogFragment) {
        val win = window
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_formulas_from_line_gen)
        try {
            this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val extras: Bundle?
        extras = this.intent.extras
        // Both extras are required: a missing bundle, key or array ends onCreate with a
        // NullPointerException from the !! operators.
        numbers = extras!!.getStringArray("numbers")!!
        formulas = extras.getParcelableArrayList("formulas")!!
        // Only a count from 7 to 49 gets the number_of_lines title with the count filled in, for
        // example 12. Counts such as 6 or 50 fall back to only_one_line.
        val title: String? = if (numbers[0]!!.toInt() >= 7) {
            if (numbers[0]!!.toInt() <= 49) {
                String.format(getString(R.string.number_of_lines), numbers[0]!!.toInt())
            } else { getString(R.string.only_one_line)}
        } else getString(R.string.only_one_line)
        val actionBar2 = supportActionBar
        if (actionBar2 != null) {
            actionBar2.setDisplayUseLogoEnabled(false)
            actionBar2.setDisplayShowHomeEnabled(false)
            actionBar2.setDisplayShowTitleEnabled(false)
            actionBar2.setDisplayShowCustomEnabled(true)
            actionBar2.setDisplayHomeAsUpEnabled(true)
            actionBar2.setHomeButtonEnabled(false)
            actionBar2.setCustomView(R.layout.actionbar_title)
            val titleTV = actionBar2.customView?.findViewById<TextView>(R.id.title)

            titleTV?.text = title

        }
        val listViewLayout = this@FormulasFromLineGen.findViewById<FrameLayout>(R.id.listview_layout)
        val generateLayout:FrameLayout = this@FormulasFromLineGen.findViewById(R.id.listview_layout)
        val progressLayout = this@FormulasFromLineGen.findViewById<RelativeLayout>(R.id.progress_layout)
        // generateLayout and listViewLayout look up the same listview_layout id, so hiding it here
        // hides that frame. progress_layout also starts hidden.
        generateLayout.visibility = View.GONE
        progressLayout.visibility = View.GONE
        listView = this@FormulasFromLineGen.findViewById(R.id.formula_list_view)
        progressBar = this@FormulasFromLineGen.findViewById(R.id.progress_bar_search)
        // Shuffle the picked numbers and store them back, two digits each, with their count in front
        val ints = ArrayList<String?>()
        // Takes slots 1 to count. The array must hold at least count+1 entries, or subList throws.
        val ints2 = numbers.copyOf().asList().subList(1, numbers[0]!!.toInt() + 1)
        for (s in ints2) ints.add(s)
        ints.shuffle()
        var slot = 0
        // The count goes in only after the shuffle, so it stays at index 0.
        ints.add(0, ints.size.toString())
        for (item in ints) {
            // Example: ["3","5","12","40"] can become ["03","40","05","12"]. A slot that is not a
            // whole number throws NumberFormatException here.
            numbers[slot++] = String.format("%02d", item!!.toInt())
        }
        // numbers[0] is now text such as "03", which still parses to 3.
        System.arraycopy(numbers, 0, numberStrings, 0, numbers[0]!!.toInt() + 1)
        val context:Context = baseContext

        myAdapter = MatchAdapter(1, context, formulas)
        listView.adapter = myAdapter
        val textView2 = this@FormulasFromLineGen.findViewById<TextView>(R.id.empty_view)
        // ListView shows this text in place of the list while the adapter has no rows.
        textView2.text = getString(R.string.number_lines_empty_msg)

        this@FormulasFromLineGen.listView.emptyView = textView2
        this@FormulasFromLineGen.listView.onItemClickListener = FormulaItemClickListener(this@FormulasFromLineGen)
        val checksSortButton:TextView = this@FormulasFromLineGen.findViewById(R.id.chekboxes_sort_textview)
        val matchSortButton = this@FormulasFromLineGen.findViewById<TextView>(R.id.match_sort_textview)
        val timesSortButton = findViewById<TextView>(R.id.times_sort_textview)
        val positionsSortButton = findViewById<TextView>(R.id.positions_sort_textview)
        val resultsSortButton = findViewById<TextView>(R.id.results_sort_textview)
        // The checks header is hidden but still gets a listener below.
        checksSortButton.visibility = View.GONE

        checksSortButton.setTextColor(this@FormulasFromLineGen.resources.getColor(R.color.black))
        timesSortButton.setTextColor(this@FormulasFromLineGen.resources.getColor(R.color.black))
        positionsSortButton.setTextColor(this@FormulasFromLineGen.resources.getColor(R.color.black))
        // The results header starts white and the others black, which marks it apart from the
        // rest.
        resultsSortButton.setTextColor(this@FormulasFromLineGen.resources.getColor(R.color.white))
        matchSortButton.setTextColor(this@FormulasFromLineGen.resources.getColor(R.color.black))


        // Each header passes its own sort index from 0 to 4. The order of the view arguments
        // differs from header to header, so compare them before changing one.
        checksSortButton.setOnClickListener(SortClickListener2(checksSortButton, this@FormulasFromLineGen, matchSortButton, timesSortButton, positionsSortButton, resultsSortButton, 0))
        matchSortButton.setOnClickListener(SortClickListener2(checksSortButton, this@FormulasFromLineGen, matchSortButton, timesSortButton, positionsSortButton, resultsSortButton, 1))
        timesSortButton.setOnClickListener(SortClickListener2(timesSortButton, this@FormulasFromLineGen, matchSortButton, checksSortButton, positionsSortButton, resultsSortButton, 2))
        positionsSortButton.setOnClickListener(SortClickListener2(positionsSortButton, this@FormulasFromLineGen, matchSortButton, checksSortButton, timesSortButton, resultsSortButton, 3))
        resultsSortButton.setOnClickListener(SortClickListener2(matchSortButton, this@FormulasFromLineGen, resultsSortButton, checksSortButton, positionsSortButton, timesSortButton, 4))
    }

    /**
     * Clears the no-touch flag so the window does not stay blocked after a dialog set it.
     */
    override fun onStop() {
        super.onStop()
        val win = window
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
