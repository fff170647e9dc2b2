/*
 * Shows a board of numbers passed in through the launching intent and builds lines of random picks
 * from it. onCreate zero-pads and sorts the incoming numbers, then adds one tappable cell per
 * number to a wrapping flexbox, and onClick lets the user fix up to four of them. The companion
 * drawNumbers rebuilds the pool without the fixed numbers, highlights random picks with delays and
 * calls generateList. generateList merges picks and fixed numbers into a sorted row, records it,
 * updates the counter and, after a pause, calls resetNumbers to restore the board. These steps
 * share the lists held as fields, and each draw clears and refills the working lists.
 */
package com.rendanix.apps.android.nlw

import app.handlers.ActionClickListener
import app.handlers.DialogButtonListener2
import app.handlers.LongClickHandler
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceManager
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.GlobalLayoutListener
import java.util.Collections
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

class RandomFromGroupKt : AppCompatActivity(), View.OnClickListener {
    var normalBackground: Int = 0
    private var highlightBackground: Int = 0
    /**
     * Raw strings from the "mainnumbers" intent extra, assigned in onCreate before any list is
     * filled from them.
     */
    private lateinit var mainNumbers: Array<String>
    /**
     * Pool that picks come from; each pick is removed so a number appears at most once per line,
     * and drawNumbers and resetNumbers refill it from allNumbers.
     */
    private var remainingNumbers: ArrayList<String> = ArrayList()
    /**
     * Milliseconds. drawNumbers waits this once before picking and twice per pick, so at 150 with
     * four numbers fixed it waits 150 + 2 × 300 = 750 ms before generateList.
     */
    var animationDelay: Long = 150
    var isBusy: Boolean = false
    private lateinit var mainTable: FlexboxLayout
    private lateinit var linesLayout: LinearLayout
    var isRunning: Boolean = false
    lateinit var linesCounter: TextView
    /**
     * Read from the "max_lines" preference in onCreate, defaulting to 100; used here only in the
     * counter text.
     */
    var maxLines: Int = 100
    private lateinit var textColorState: ColorStateList
    /**
     * Numbers per generated line; each draw picks groupSize minus the count of fixed numbers.
     */
    private val groupSize: Int = 6
    var scope: Job? = null
    /**
     * Sorted, padded full set, filled once in onCreate and then only copied, so the pool and the
     * board look can always be rebuilt from it.
     */
    private val allNumbers: ArrayList<String> = ArrayList<String>()
    /**
     * Tags of cells the user fixed; every generated line contains all of them.
     */
    val selectedNumbers: ArrayList<String> = ArrayList<String>()
    /**
     * The line being built; cleared at the start of each draw, then filled with picks and the
     * fixed numbers.
     */
    private val drawnNumbers: ArrayList<String?> = ArrayList<String?>()
    /**
     * Every number of every line in one flat list, while generatedLines keeps one space-separated
     * string per line, such as "03 07 12 18 22 31 " with a trailing space.
     */
    val generatedNumbers: ArrayList<String?> = ArrayList<String?>()
    val generatedLines: ArrayList<String?> = ArrayList<String?>()
    private lateinit var bankoBackground: Drawable
    lateinit var startButton: ImageButton
    lateinit var clearButton: ImageButton
    lateinit var saveButton: ImageButton
    lateinit var speedButton: ImageButton
    lateinit var selectedTextView: TextView
    private lateinit var toggleButton: TextView
    lateinit var hideableLayout: LinearLayout
    lateinit var generatedListLayout: LinearLayout
    lateinit var scrollView: NestedScrollView
    override fun onClick(view: View?) {
        // The show/hide button shares this listener with the board cells, so it is told apart by
        // id before the tag logic runs.
        if (view != null && view.id == R.id.field_toggle_bankoboard) {
            if (hideableLayout.visibility == View.GONE) {
                hideableLayout.visibility = View.VISIBLE
                toggleButton.text = "hide"
            } else {
                hideableLayout.visibility = View.GONE
                toggleButton.text = "show"
            }
            return
        }
        // Any other click comes from a board cell, whose tag equals its text, so the tag both
        // finds the cell and names the number.
        selectedTextView = hideableLayout.findViewWithTag(view?.getTag())
        val selPos: Int = selectedNumbers.indexOf(view?.getTag())
        if (selPos == -1) {
            // A new number is fixed only while fewer than four are, so a fifth tap does nothing
            // and with groupSize 6 each line still gets at least two random picks.
            if (selectedNumbers.size < 4) {
                selectedTextView.setBackground(bankoBackground)
                selectedTextView.setTextColor(getResources().getColor(R.color.white, null))
                selectedNumbers.add(view?.getTag() as String)
            }
        } else {
            // Tapping a fixed cell again unfixes it and gives it the normal look.
            selectedTextView.setBackgroundResource(normalBackground)
            selectedTextView.setTextColor(getResources().getColor(R.color.blackish, null))
            selectedNumbers.remove(view?.getTag())
        }
    }

    /**
     * Lazy, so the preferences are first fetched in onCreate, after the activity has a context.
     */
    val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banko_group)
        val actionBarTitle = getString(R.string.random_numbers)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(false)
            val view = actionBar.customView
            val title = view?.findViewById<TextView>(R.id.custom_action_header_title)
            title?.setText(actionBarTitle)
        }
        textColorState = ResourcesCompat.getColorStateList(getResources(), R.color.banko_text_color, null)!!
        toggleButton = findViewById<TextView>(R.id.field_toggle_bankoboard)
        toggleButton.setOnClickListener(this)
        // Read before the counter text is built, so the counter shows the stored limit from the
        // start.
        maxLines = preferences.getInt("max_lines", 100)
        startButton = findViewById<ImageButton>(R.id.field_start_banko)
        clearButton = findViewById<ImageButton>(R.id.field_lines_clear)
        saveButton = findViewById<ImageButton>(R.id.field_save_button)
        // Save starts disabled.
        saveButton.setEnabled(false)
        speedButton = findViewById<ImageButton>(R.id.field_default_speed)
        hideableLayout = findViewById<LinearLayout>(R.id.main_numbers)
        generatedListLayout = findViewById<LinearLayout>(R.id.generated_list)
        linesLayout = findViewById<LinearLayout>(R.id.generated_lines)
        linesCounter = findViewById<TextView>(R.id.field_generated_lines)
        linesCounter.text = "0 / " + maxLines
        scrollView = findViewById<NestedScrollView>(R.id.field_mainscrollview)
        // The numbers to show arrive as a string array extra under "mainnumbers".
        val mainNumbersArray = getIntent().getStringArrayExtra("mainnumbers")
        mainNumbers = mainNumbersArray
        for (i in 0..<mainNumbers.size) {
            // Single-character entries get a leading zero, e.g. "7" becomes "07", so the string
            // sort below puts it before "12", whereas "7" would sort after it.
            val number = if ((mainNumbers[i].length == 1)) ("0" + mainNumbers[i]) else mainNumbers[i]
            remainingNumbers.add(number)
            allNumbers.add(number)
        }
        if (remainingNumbers.size > 1) {
            Collections.sort(remainingNumbers, Comparator { n1: String, n2: String -> n1.compareTo(n2) })
        }
        if (allNumbers.size > 1) {
            Collections.sort(allNumbers, Comparator { n1: String, n2: String -> n1.compareTo(n2) })
        }
        // The board is built in code as a row-direction flexbox with wrapping, so cells flow onto
        // new rows as the width fills.
        mainTable = FlexboxLayout(this)
        var layoutParams: FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 20, 0, 0)
        mainTable.setPadding(10, 10, 10, 10)
        mainTable.setFlexDirection(FlexDirection.ROW)
        mainTable.setFlexWrap(FlexWrap.WRAP)
        mainTable.setJustifyContent(JustifyContent.CENTER)
        mainTable.setAlignItems(AlignItems.CENTER)
        mainTable.setBackground(getResources().getDrawable(R.drawable.banko_board, null))
        hideableLayout.addView(mainTable)
        var drawable = getResources().getDrawable(R.drawable.bankoitem, null)
        // The normal and drawn looks are kept as resource ids, while the fixed look is a loaded
        // Drawable set directly on each fixed cell.
        normalBackground = R.drawable.bankoitem
        highlightBackground = R.drawable.bankoitemdrawn
        bankoBackground = getResources().getDrawable(R.drawable.bankoitemsel, null)
        drawable = getResources().getDrawable(R.drawable.onitemsel, null)
        drawable = getResources().getDrawable(R.drawable.offitemsel, null)
        textColorState = ResourcesCompat.getColorStateList(getResources(), R.color.banko_text_color, null)!!
        // One cell per number; text and tag are both the padded number, which is how onClick,
        // resetNumbers and drawNumbers find a cell again.
        for (i in 0..<remainingNumbers.size) {
            val bankoTextView = TextView(this)
            bankoTextView.gravity = Gravity.CENTER
            bankoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            bankoTextView.setLayoutParams(FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            layoutParams = bankoTextView.getLayoutParams() as FlexboxLayout.LayoutParams
            layoutParams.setMargins(10, 10, 10, 10)
            bankoTextView.setLayoutParams(layoutParams)
            bankoTextView.setPadding(10, 10, 10, 10)
            bankoTextView.text = String.format("%02d", i)
            bankoTextView.gravity = Gravity.CENTER
            bankoTextView.text = remainingNumbers.get(i)
            bankoTextView.setBackgroundResource(normalBackground)
            bankoTextView.setTextColor(textColorState)
            bankoTextView.setTextColor(getResources().getColor(R.color.blackish, null))
            bankoTextView.setTag(remainingNumbers.get(i))
            bankoTextView.setOnClickListener(this)
            mainTable.addView(bankoTextView)
        }
        // Clicks on the lines list and on the save, speed, start and clear buttons go to
        // ActionClickListener with codes 0 to 4; clear also takes a long click.
        linesLayout.setOnClickListener(ActionClickListener(this, 0))
        saveButton.setOnClickListener(ActionClickListener(this, 1))
        speedButton.setOnClickListener(ActionClickListener(this, 2))
        startButton.setOnClickListener(ActionClickListener(this, 3))
        clearButton.setOnClickListener(ActionClickListener(this, 4))
        clearButton.setOnLongClickListener(LongClickHandler(this, 1))
        hideableLayout.getViewTreeObserver().addOnGlobalLayoutListener(GlobalLayoutListener(hideableLayout, 6))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        when (id) {
            R.id.field_help_icon -> {
                val builder = AlertDialog.Builder(this)
                val message =
                    getString(R.string.bank_help)
                val spannedMessage: Spanned?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spannedMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    spannedMessage = Html.fromHtml(message)
                }
                builder.setMessage(spannedMessage)
                builder.setPositiveButton(android.R.string.ok, DialogButtonListener2(0))
                builder.create().show()
                return true
            }

            // Up navigation starts MainActivity with CLEAR_TOP, so an existing MainActivity in the
            // task is brought forward and the activities above it are closed.
            android.R.id.home -> {
                val intent = Intent(getApplicationContext(), MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs at the end of each draw, after drawNumbers has put the random picks into drawnNumbers.
     */
    suspend fun generateList() {
        // Fixed numbers are added after the picks so the line has groupSize entries, e.g. 4 fixed
        // plus 2 picked gives 6; the sort then places them in order.
        drawnNumbers.addAll(selectedNumbers)
        if (drawnNumbers.size > 1) {
            Collections.sort(drawnNumbers, Comparator { n1: String?, n2: String? -> n1!!.compareTo(n2!!) })
        }
        var sb: StringBuilder? = StringBuilder()
        val generatedListContainer = LinearLayout(this)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 20, 0, 0)
        generatedListContainer.setLayoutParams(layoutParams)
        generatedListContainer.setOrientation(LinearLayout.HORIZONTAL)

        // Each number becomes its own TextView in one horizontal row and is also appended to the
        // line string and the flat generatedNumbers list.
        for (i in drawnNumbers.indices) {
            val generatedNumber = TextView(this)
            generatedNumber.setText(drawnNumbers.get(i))
            generatedNumber.setPadding(10, 10, 10, 10)
            val numberParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            numberParams.setMargins(10, 10, 10, 10)
            generatedNumber.setLayoutParams(numberParams)
            generatedNumber.setTextAppearance(this, android.R.style.TextAppearance_Medium)

            generatedListContainer.addView(generatedNumber)
            sb?.append(drawnNumbers.get(i))
            sb?.append(" ")
            generatedNumbers.add(drawnNumbers.get(i))
        }

        // These params replace the ones set earlier, so the row ends up centered horizontally with
        // weight 1.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.weight = 1f
        params.gravity = Gravity.CENTER_HORIZONTAL
        generatedListContainer.setLayoutParams(params)
        generatedListLayout.addView(generatedListContainer)

        // The scroll is posted to the scroll view's queue, so it runs on the main thread after the
        // new row is added.
        GlobalScope.launch(Dispatchers.IO) {
            scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
        }
        generatedLines.add(sb.toString())

        // Counter shows lines made so far over the limit, e.g. "3 / 100".
        val generatedLinesText = generatedLines.size.toString() + " / " + maxLines
        linesCounter.text = generatedLinesText

        // Keeps the highlighted picks visible for half a second before resetNumbers restores the
        // board.
        delay(500)
        resetNumbers()
    }

    /**
     * Restores the look of every number that is not selected and refills the pool of remaining numbers.
     */
    fun resetNumbers() {
        for (entry in 0..<allNumbers.size) {
            selectedTextView = hideableLayout.findViewWithTag(allNumbers.get(entry))
            if (!selectedNumbers.contains(allNumbers.get(entry))) {
                selectedTextView.setBackgroundResource(normalBackground)
                selectedTextView.setTextColor(getResources().getColor(R.color.blackish, null))
            }
        }
        // A fresh copy, so removals made by later draws never touch allNumbers.
        remainingNumbers = ArrayList<String>(allNumbers)
    }

    companion object {
        const val defaultValue = 0

        /**
         * Fills the group beside the selected numbers with random picks from the remaining numbers.
         */
        @JvmStatic
        suspend fun drawNumbers(activity: RandomFromGroupKt) {
            // A snapshot of the fixed numbers, used only to strip them from the pool.
            val fixedNumbers: ArrayList<String> = ArrayList<String>(activity.selectedNumbers)
            activity.drawnNumbers.clear()
            // The pool is rebuilt from the full set on every draw, minus the fixed numbers, so a
            // fixed number can never also be picked.
            activity.remainingNumbers = ArrayList<String>(activity.allNumbers)
            for (i in fixedNumbers.indices) {
                activity.remainingNumbers.remove(fixedNumbers.get(i))
            }
            delay(activity.animationDelay)
            // Last loop index: with groupSize 6 and 4 fixed it is 1, giving picks at 0 and 1; with
            // none fixed it is 5, giving six picks.
            val lastDrawIndex = activity.groupSize - activity.selectedNumbers.size - 1
            // With the four-number cap in onClick this stays at 1 or more; a negative value skips
            // picking and goes straight to building the line.
            if (lastDrawIndex < 0) {
                activity.generateList()
                return
            }
            for (number in defaultValue..lastDrawIndex) {
                // While isRunning is false (stopped), the delay drops to 0 here. The field is not
                // restored, so later lines start with 0 as well.
                if (!activity.isRunning) {
                    activity.animationDelay = 0L
                }
                // The pool must still hold a number here; if the incoming list has fewer unfixed
                // numbers than picks needed, the range is empty and random() throws.
                val randomIndex = (0..<activity.remainingNumbers.size).random()
                // Cells are highlighted only while the board is shown; when it is hidden the picks
                // still happen without any visual change.
                if (activity.hideableLayout.getVisibility() != View.GONE) {
                    activity.selectedTextView =
                        activity.hideableLayout.findViewWithTag<TextView>(activity.remainingNumbers.get(randomIndex))
                    activity.selectedTextView.setBackgroundResource(activity.highlightBackground)
                    activity.selectedTextView.setTextColor(
                        activity.getResources().getColor(R.color.white, null)
                    )
                }
                // The highlighted cell stays lit for twice the delay, then the pick is recorded
                // and removed from the pool so it cannot repeat in this line.
                delay(activity.animationDelay * 2)
                activity.drawnNumbers.add(activity.remainingNumbers.get(randomIndex))
                activity.remainingNumbers.removeAt(randomIndex)
            }
            activity.generateList()
        }
    }
}
