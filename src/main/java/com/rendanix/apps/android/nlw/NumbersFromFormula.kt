/*
 * Lets the user tick numbers on a grid of square cells, up to a limit, for a formula whose counts
 * and rating are parsed from the launching intent's "file" string. onCreate parses that string,
 * fills the title and instructions, wires the spinner and buttons, and restores the saved system
 * index. The spinner selection then drives onItemSelected, which saves the index, rebuilds the
 * table through createTable and layoutGrid, and clears picks with resetSelection. The grid's size
 * comes from loadTotalNumbers, and each cell's size comes from the host layout's measured width
 * and height. Each tap on a cell goes to onClick, which moves that number between chosenNumbers
 * and availableNumbers and refreshes the three counters.
 */
package com.rendanix.apps.android.nlw

import app.handlers.DialogCallback
import app.handlers.FormulaClickListener
import app.handlers.MessageDialogFragment
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import listeners.GlobalLayoutListener
import views.NumberCell
import kotlinx.coroutines.Job
import kotlin.math.sqrt

/**
 * Acts as its own click, spinner and dialog callback; both dialog callbacks are empty, so
 * answering a dialog it shows runs nothing here.
 */
class NumbersFromFormula : AppCompatActivity(),
    View.OnClickListener, AdapterView.OnItemSelectedListener, DialogCallback {

    lateinit var linearLayout: LinearLayout
    lateinit var gridTable: TableLayout
    private lateinit var currentRow: TableRow
    lateinit var systemSelector: Spinner
    private lateinit var systemNames: Array<String>
    /**
     * Numbers are held as strings without leading zeros, e.g. "7", matching the Int tag's toString
     * even though the cell reads "07".
     */
    val chosenNumbers = ArrayList<String>()
    /**
     * resetSelection fills this with every number from 1 to totalNumbers, and onClick keeps it as
     * the complement of chosenNumbers.
     */
    val availableNumbers = ArrayList<String>()
    lateinit var remainingText: TextView
    private lateinit var prefs: SharedPreferences
    private lateinit var prefsEditor: SharedPreferences.Editor
    lateinit var chosenText: TextView
    lateinit var confirmText: Button
    /**
     * Count of real numbers in the selected system, looked up by loadTotalNumbers; grid cells
     * beyond it are made invisible.
     */
    var totalNumbers = 0
    var pickLimit = 0
    var lineCount = 0
    private var columns = 0
    private var rows = 0
    lateinit var progressBar: ProgressBar
    var fetchJob: Job? = null
    /**
     * Only index 0 is written here, set to "0" in onCreate and onResume.
     */
    val labels = arrayOfNulls<String>(101)
    lateinit var fileName: String
    private var rating = 0
    private var firstCount = 0
    private var secondCount = 0
    /**
     * JvmField exposes this to Java callers as a plain field, without a getter or setter.
     */
    @JvmField var pendingText = ""
    /**
     * Scales the fixed 10 and 20 allowances in layoutGrid by the display density.
     */
    private var density = 0f
    private var cellSize = 0

    companion object {
        private const val initialValue = 0
    }

    override fun onPositive(dialog: MessageDialogFragment) {
    }

    override fun onNegative(dialog: MessageDialogFragment) {
    }

    //toggles a number cell between chosen and available.
    override fun onClick(view: View?) {
        // The cast requires the clicked view to be a CheckedTextView; the cells built in
        // layoutGrid register this activity as their listener.
        val txtView = view as CheckedTextView
        val numTag = txtView.tag.toString()
        val checked = txtView.isChecked
        val avail = availableNumbers
        val inday = chosenNumbers
        // Unchecking always succeeds, but checking needs room: with pickLimit 6 and 6 already
        // chosen, a seventh tap only shows the too-many dialog.
        if (checked) {
            txtView.isChecked = false
            inday.remove(numTag)
            avail.add(numTag)
        } else {
            if (inday.size < pickLimit) {
                txtView.isChecked = true
                inday.add(numTag)
                avail.remove(numTag)
            } else {
                val f = MessageDialogFragment.newInstance(
                        getString(R.string.msg_TooManyToPlay),getString(R.string.msg_ok))
                f.show(supportFragmentManager, "dialog")
            }
        }
        chosenText.text = inday.size.toString() + ""
        // At the limit the button shows pickLimit; otherwise it shows the count still missing,
        // e.g. pickLimit 6 with 4 chosen reads "(2)".
        if (inday.size == pickLimit) {
            confirmText.text = resources.getString(R.string.btn_SetPick) + " (" + pickLimit + ")"
        } else {
            confirmText.text = resources.getString(R.string.btn_SetPick) + " (" + (pickLimit - inday.size) + ")"
        }
        remainingText.text = (pickLimit - inday.size).toString()
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clayout_numbers_from_formula)
        // Both extras are required; a missing bundle or "file" string throws here.
        fileName = intent.extras!!.getString("file")!!
        lineCount = intent.extras!!.getInt("lines")
        // The first seven characters of fileName carry the formula: e.g. "051206b" gives
        // firstCount 5, secondCount 12, pickLimit 6 and, from 'b', rating 90. An 'a' gives 100, a
        // 'c' gives 50 and any other letter gives 0. A shorter name or a non-digit pair throws.
        firstCount = fileName.substring(0, 2).toInt()
        secondCount = fileName.substring(2, 4).toInt()
        pickLimit = fileName.substring(4, 6).toInt()
        rating = if (fileName[6] == 'a') 100 else 0
        rating = if (fileName[6] == 'b') 90 else rating
        rating = if (fileName[6] == 'c') 50 else rating
        val sbTitle = String.format(
            resources.getString(R.string.numbers_from_formula),
            pickLimit,
            secondCount,
            rating,
            firstCount,
            resources.getQuantityString(
                R.plurals.plurals_num_of_lines,
                lineCount,
                lineCount
            )
        )
        // The title is written into a TextView inside the action bar's custom view; if there is no
        // bar or no custom view, it is not shown.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setHomeButtonEnabled(true)
            val logo = actionBar.customView
            val title = logo?.findViewById<TextView>(R.id.tv_inner_action_bar_string)
            title?.text = sbTitle
        }
        val tv = findViewById<TextView>(R.id.tvInstructions)
        tv.text = String.format(getString(R.string.msg_BasicInstructions), pickLimit)
        // The spinner index lives in the app-wide "_preferences" file, the same file that
        // onItemSelected writes.
        prefs = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
        val index = prefs.getInt("System", 0)
        systemSelector = findViewById(R.id.spn_system)
        systemNames = resources.getStringArray(R.array.system_names)
        linearLayout = findViewById(R.id.linlayImageViewHost)
        val arrayAdapter = ArrayAdapter(this,
                R.layout.spinner_layout, systemNames)
        arrayAdapter.setDropDownViewResource(R.layout.spinner_text)
        systemSelector.adapter = arrayAdapter
        // Selecting the saved index leads to onItemSelected once the spinner is laid out, which
        // builds the grid; the listener is set after the selection so no grid is built unmeasured.
        systemSelector.setSelection(index)
        systemSelector.onItemSelectedListener = this
        // From here prefs points at this activity's own preference file, so the first-run defaults
        // are kept apart from the saved system index.
        prefs = getPreferences(MODE_PRIVATE)
        val firstTimeSettings = prefs.getInt("firsttimesettings", 0)
        if (firstTimeSettings == 0) {
            prefsEditor = prefs.edit()
            prefsEditor.putInt("firsttimesettings", 1)
            prefsEditor.putBoolean("system", true)
            prefsEditor.putInt("qpick", 15)
            prefsEditor.putInt("lines", 8)
            prefsEditor.apply()
        }
        progressBar = findViewById(R.id.progressBar)
        confirmText = findViewById(R.id.button_set_pick)
        chosenText = findViewById(R.id.et_left)
        remainingText = findViewById(R.id.et_right)
        remainingText.text = pickLimit.toString() + ""
        val metrics = DisplayMetrics()
        val scalar = resources.displayMetrics.density
        density = scalar
        var observer: ViewTreeObserver = linearLayout.viewTreeObserver
        observer.addOnGlobalLayoutListener(
            GlobalLayoutListener(this, 5)
        )
        labels[0] =  initialValue.toString()
        chosenText.text = ("" + initialValue)
        findViewById<Button>(R.id.button_reset).setOnClickListener(FormulaClickListener(this, 0))
        confirmText.text = (resources.getString(R.string.btn_SetPick) + " (" + pickLimit + ")")
        confirmText.setOnClickListener(FormulaClickListener(this, 1))
        val startTryButton = findViewById<Button>(R.id.button_start_inday)
        startTryButton.setOnClickListener(FormulaClickListener(this, 2))
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_numbers_from_formula, menu)
        super.onCreateOptionsMenu(menu)
        // Returning true lets the inflated menu be displayed.
        return true
    }

    override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
    ) {

        //get reference to shared preferences and create editor
        val editor = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE).edit()

        //update the shared preferences editor
        editor.putInt("System", position)
        editor.apply()
        // createTable loads totalNumbers and makes the new gridTable, which layoutGrid then fills
        // and resetSelection searches. So these three calls must run in this order, after the old
        // table is removed.
        linearLayout.removeAllViews()
        createTable()
        layoutGrid()
        // The new grid starts unchecked, so the old picks and counters are cleared with it.
        resetSelection()
    }


    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // show the help text when the help menu-item was pressed
        if (id == R.id.action_help_numbers_from_formula) {
            // The help text uses the same format arguments as the action bar title built in
            // onCreate.
            val message = String.format(resources.getString(R.string.msg_NumsFromFormula), pickLimit, secondCount, rating, firstCount,
                    resources.getQuantityString(R.plurals.plurals_num_of_lines, lineCount, lineCount))
            val f = MessageDialogFragment.newInstance("", message)
            f.show(supportFragmentManager, "dialog")
        }
        // The help item still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    //when resumed event handler
    public override fun onResume() {
        super.onResume()
        labels[0] = initialValue.toString()
        // Reloading here keeps totalNumbers in step with the spinner's current position each time
        // the screen returns.
        loadTotalNumbers()
        // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again; onStop clears it as
        // well.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    //when stopping event handler
    override fun onStop() {
        super.onStop()
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    // A wheel fetch still running ends with the screen, so it shows nothing on a closed one.
    override fun onDestroy() {
        super.onDestroy()
        fetchJob?.cancel()
    }

    //unchecks every number and makes all of them available again.
    fun resetSelection() {

        //clear the contents of the sets dealing with the chosen and available numbers
        chosenNumbers.clear()
        availableNumbers.clear()
        //add all of the numbers to the available numbers
        var t: CheckedTextView?
        for (currentNumber in 1..totalNumbers) {
            // Cells are tagged with the Int number in layoutGrid, so the lookup passes an Int; if
            // no cell is found, t stays null and is skipped.
            t = gridTable.findViewWithTag<View>(currentNumber) as CheckedTextView?
            t?.isChecked = false
            // The list is refilled with all numbers from 1 to totalNumbers even when no matching
            // cell exists.
            availableNumbers.add("" + currentNumber)
        }
        //update menu with buttons and textviews
        chosenText.text = "" + chosenNumbers.size
        confirmText.text = resources.getString(R.string.btn_SetPick) + " (" + pickLimit + ")"
        remainingText.text = pickLimit.toString() + ""
    }

    /**
     * Loads totalNumbers first so that layoutGrid sees the new system's count; the table starts
     * with no rows, and its margins and padding are raw pixels.
     */
    fun createTable() {

        //get total numbers for the selected system
        loadTotalNumbers()
        //create the grid table
        gridTable = TableLayout(this)
        val tableParams = TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT,
            TableLayout.LayoutParams.MATCH_PARENT)
        tableParams.setMargins(10, 10, 10, 10)
        gridTable.layoutParams = tableParams
        gridTable.setStretchAllColumns(true)
        gridTable.setPadding(10, 10, 10, 10)
        val r = resources
        gridTable.background = ResourcesCompat.getDrawable(r, R.drawable.bkgd_font, null)
        //add the grid table to the layout
        linearLayout.addView(gridTable)
    }

    fun loadTotalNumbers() {
        val systemTotals = resources.getStringArray(R.array.system_totals)
        // Expects system_totals to hold an integer count for each spinner position, in the same
        // order as system_names.
        totalNumbers = systemTotals[systemSelector.selectedItemPosition].toInt()
    }

    fun layoutGrid() {
        //get dimensions of the host layout
        val rowHeight: Int
        // Before the host has been laid out, both values are 0, which makes side 0 and leaves the
        // grid empty.
        val screenH = linearLayout.height
        val screenW = linearLayout.width
        //auto-resize the rows and columns according to total number of numbers
        val cellArea = screenW * screenH / totalNumbers
        val side = sqrt(cellArea.toDouble()).toInt()
        //no fitting side leaves an empty grid
        columns = 0
        rows = 0
        // Searches down from the ideal side for the largest side whose columns and full rows fit.
        // For example, 1000x1500 px with 49 numbers gives side 174; sides 174 to 167 fit only 5
        // columns, and their 9 rows need at least 1503 px. So 166 wins, with 6 columns and 8 full
        // rows.
        for (currentSide in side downTo 1) {
            val fitColumns = screenW / currentSide
            val fitRows = totalNumbers / fitColumns
            if (currentSide * fitColumns <= screenW
                    && currentSide * fitRows <= screenH) {
                columns = fitColumns
                rows = fitRows
                break
            }
        }
        // Adds a partly filled row when the full rows fall short, e.g. 6x8=48 < 49 gives 9 rows.
        if (columns * rows < totalNumbers) rows++
        //adjust the dimensions of the table layout
        var tableParams = TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT,
            TableLayout.LayoutParams.MATCH_PARENT)
        tableParams.setMargins(10, 10, 10, 10)
        gridTable.layoutParams = tableParams
        //adjust the size of the cells accordingly
        rowHeight = ((screenH - rows * 10 * density) / rows).toInt()
        val rowWidth = ((screenW - columns * 10 * density - 20 * density) / columns).toInt()
        cellSize = if (rowHeight > rowWidth) rowWidth else rowHeight
        //set the dimensions of the table cell
        val cellParams = TableRow.LayoutParams(cellSize, cellSize)
        //build the table layout parameters
        tableParams = TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, 0, 1f
        )
        var currentColumn = 0
        // Cells fill the whole rows x columns rectangle, e.g. 54 cells for 49 numbers. Cells 50 to
        // 54 are set INVISIBLE below, so they keep their space but cannot be seen.
        val totalCells = rows * columns
        var v: TextView
        currentRow = TableRow(this)
        currentRow.layoutParams = tableParams
        //fill the cells with number marks
        for (n in 1..totalCells) {
            v = NumberCell(this, null)
            cellParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            v.setLayoutParams(cellParams)
            v.width = cellSize
            v.height = cellSize
            v.setLineSpacing(0f, 0f)
            // The text is padded to two digits, "07", while the tag stays the Int 7 that onClick
            // and resetSelection use.
            v.text = String.format("%02d", n)
            v.setTextColor(Color.BLACK)
            v.gravity = Gravity.CENTER
            v.typeface = Typeface.DEFAULT_BOLD
            val r = resources
            v.background = ResourcesCompat.getDrawable(
                    r, R.drawable.bkgd_font, null
            )
            v.setTextColor(ResourcesCompat.getColor(r, R.color.number_cell_text_color, null))
            v.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            v.tag = n
            v.setOnClickListener(this)
            if (n > totalNumbers) v.visibility = View.INVISIBLE
            currentRow.addView(v)
            //if the end of a row has been reached
            if (n == columns * currentColumn + columns) {
                //add the row to the table
                gridTable.addView(currentRow, tableParams)
                //repeat for next row
                currentRow = TableRow(this)
                currentRow.layoutParams = tableParams
                currentColumn++
            }
        }
        //add the last row
        currentRow.gravity = Gravity.CENTER_HORIZONTAL
        gridTable.addView(currentRow, cellParams)
    }
}
