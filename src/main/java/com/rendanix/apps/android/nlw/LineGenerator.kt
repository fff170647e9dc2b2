/*
 * Lets the user pick numbers on a grid of tappable cells, sized to fit the layout, for the lottery
 * chosen in a spinner; LineGeneratorClickListener handles the buttons. The spinner position is
 * saved in shared preferences under "System". The first layout pass and each later spinner
 * selection rebuild the grid through createTable and then layoutGrid, and layoutGrid reads the
 * lottery size and clears all picks. onClick and selectAll keep selectedNumbers in step with the
 * checked cells and enable the generate button only for 7 to 49 picks. The dialog callbacks and
 * onStop clear FLAG_NOT_TOUCHABLE so the window takes touches again.
 */
package com.rendanix.apps.android.nlw

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.res.ResourcesCompat
import app.handlers.DialogCallback
import app.handlers.LineGeneratorClickListener
import app.handlers.MatchCounts
import app.handlers.MessageDialogFragment
import app.handlers.SquareLayout3
import kotlin.math.sqrt

@Suppress("DEPRECATION")
class LineGenerator : AppCompatActivity(), View.OnClickListener, DialogCallback,
    AdapterView.OnItemSelectedListener {
    /**
     * createTable builds this table and layoutGrid fills it. Both use it with !!, so createTable
     * has to run first.
     */
    var table: TableLayout? = null
    private var row: TableRow? = null
    lateinit var systemSelectorSpiner:Spinner
    lateinit var ChosenText:TextView
    lateinit var checkAllButton:CheckBox
    lateinit var generatefromformula:Button
    /**
     * density is the display scale that turns the 10-unit spacing in layoutGrid into pixels.
     * layoutGrid sets columns, rows and cellSize.
     */
    var density = 0f;  var columns = 0;  var rows:Int = 0; var cellSize = 0
    private lateinit var lottos:Array<String?>
    /**
     * Holds two-digit labels such as "07", the same text as the cell tags.
     */
    val selectedNumbers = ArrayList<String>()
    val allNumbers = ArrayList<String>()
    private lateinit var linearLayout:LinearLayout
    /**
     * Only checking the box selects every number. Unchecking it leaves the current picks in place.
     */
    fun onCheckboxClicked(view:View) {
        if (checkAllButton.isChecked) selectAll()
    }

    /**
     * Any declined dialog gives touch back to the window.
     */
    override fun onNegative (dialog:MessageDialogFragment) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onPositive(dialog:MessageDialogFragment) {

            // Only the "minnumbers" and "help" dialogs clear the flag on confirm. For other tags
            // the window keeps whatever flag it had.
            if (dialog.tag == "minnumbers" || dialog.tag == "help") window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    val labels = arrayOfNulls<String>(101)
    override fun onClick(view:View) {
        checkAllButton.isChecked = false
        val cbox = view as CheckedTextView
        val label:String = cbox.tag.toString()
        // This holds the state before the tap, so true means the tap unpicks the number.
        val chosen:Boolean = cbox.isChecked
        // CheckedTextView is toggled here by hand, and the label is added to or removed from
        // selectedNumbers to match.
        if (chosen) {
            cbox.isChecked = false
            selectedNumbers.remove(label)
        } else {
            cbox.isChecked = true
            selectedNumbers.add(label)
        }
        ChosenText.text = "" + selectedNumbers.size
        // Example: 6 picks leave the button disabled, 7 enable it, and 50 disable it again.
        generatefromformula.isEnabled = (selectedNumbers.size in 7..49)
    }

    val entries = ArrayList<MatchCounts>()
    /**
     * Stays 49 until layoutGrid reads the size for the selected lottery.
     */
    var maxNumbers = 49

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_generator)
        val title = getString(R.string.generate_lines_frontpage_caps)
        val action = supportActionBar
        if (action != null) {
            action.setDisplayUseLogoEnabled(false)
            action.setDisplayShowHomeEnabled(false)
            action.setDisplayShowTitleEnabled(false)
            action.setDisplayShowCustomEnabled(true)
            action.setDisplayHomeAsUpEnabled(true)
            action.setHomeButtonEnabled(false)
            action.setCustomView(R.layout.actionbar_title)
            action.customView?.findViewById<TextView>(R.id.title)?.text = title
        }
        checkAllButton = findViewById(R.id.generate_lines_all_checkBox)
        linearLayout = findViewById(R.id.lines_gen_linearLayout)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this@LineGenerator)
        // The saved spinner position, 0 on first run.
        val item = prefs.getInt("System", 0)
        systemSelectorSpiner = findViewById(R.id.spinner_lottos)
        systemSelectorSpiner.onItemSelectedListener = this
        // lottery_size_list has to list the sizes in the same order as these names, because
        // layoutGrid indexes it with the spinner position.
        lottos = resources.getStringArray(R.array.lottery_array_list)
        val adapter = ArrayAdapter(this@LineGenerator, R.layout.my_simple_spinner_item, lottos)
        adapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item)
        systemSelectorSpiner.adapter = adapter
        systemSelectorSpiner.setSelection(item, false)
        val clear_all = findViewById<Button>(R.id.clear_all)
        val select_all = findViewById<Button>(R.id.select_all)
        generatefromformula = findViewById(R.id.generate)
        findViewById<Button>(R.id.generate2).setOnClickListener(
            LineGeneratorClickListener(this, DEFAULT_INDEX))
        ChosenText = findViewById(R.id.spots_chosen_text)
        val metrics = DisplayMetrics()
        val scale = resources.displayMetrics.density
        density = scale
        // The grid needs the measured size of linearLayout, which is zero before layout, so it is
        // built once from the first layout callback, which comes before onItemSelected.
        linearLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener makes this run once. Otherwise the layout pass that the
                // new grid causes would call it again, rebuilding the grid and wiping the picks in
                // a loop.
                linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                linearLayout.removeAllViews();  createTable();  layoutGrid()
            }
        })
        generatefromformula.setOnClickListener(LineGeneratorClickListener(
            this@LineGenerator, 1))
        select_all.setOnClickListener(LineGeneratorClickListener(
            this@LineGenerator, 2))
        clear_all.setOnClickListener(LineGeneratorClickListener(
            this@LineGenerator, 3))
    }

    /**
     * Replaces nothing by itself; callers clear linearLayout first so only one table is shown.
     */
    fun createTable() {
        table = TableLayout(this@LineGenerator)
        val tableLayoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT)
        tableLayoutParams.setMargins(10, 10, 10, 10)
        table!!.layoutParams = tableLayoutParams
        table!!.isStretchAllColumns = true
        table!!.setPadding(10, 10, 10, 10)
        table!!.background = ResourcesCompat.getDrawable(this@LineGenerator.resources, R.drawable.border, null)
        linearLayout.addView(table)
    }

    fun layoutGrid() {
        // The lottery size comes from the same index as the selected spinner entry, for example
        // "49".
        val sizes = resources.getStringArray(R.array.lottery_size_list)
        val item = sizes[systemSelectorSpiner.selectedItemPosition]
        maxNumbers = item.toInt()
        // Any rebuild drops all picks, so a change of lottery starts from zero.
        selectedNumbers.clear()
        allNumbers.clear()
        ChosenText.text = "0"
        generatefromformula.isEnabled = false
        val tableHeight = linearLayout.height
        val tableWidth = linearLayout.width
        val numberOfCells = maxNumbers
        // Look for the largest square cell that lets all numbers fit into the layout
        var i = sqrt((tableWidth * tableHeight / numberOfCells).toDouble()).toInt()
        var layout = SquareLayout3(0, 0, 0)
        while (i > 0) {
            val j = tableWidth / i
            val k = numberOfCells / j
            if (i * j <= tableWidth && i * k <= tableHeight) {
                layout = SquareLayout3(i, j, k)
                break
            }
            i--
        }
        rows = layout.numberOfRows;  columns = layout.squaresInRow
        // Example: 6 columns by 8 rows hold only 48 of 49 numbers, so a ninth row is added.
        if (rows * columns < numberOfCells) rows++
        val tableLayoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT)
        tableLayoutParams.setMargins(10, 10, 10, 10)
        table!!.layoutParams = tableLayoutParams
        val rowLayoutParams2: TableRow.LayoutParams
        // Example at density 2: with 9 rows, h is (900-180)/9 = 80; with 6 columns, w is
        // (600-120-40)/6 = 73. cellSize takes the smaller value, 73, so the cells stay square.
        val h = ((tableHeight - rows * 10 * density) / rows).toInt()
        val w = ((tableWidth - columns * 10 * density - 20 * density) / columns).toInt()
        cellSize = if (h > w) w else h
        rowLayoutParams2 = TableRow.LayoutParams(cellSize, cellSize)
        val t_layoutParams = TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1.0f)
        // The grid always builds rows*columns cells, so the last row is full even when maxNumbers
        // is smaller.
        val last = rows * columns
        row = TableRow(this@LineGenerator)
        row!!.layoutParams = t_layoutParams
        var num = 0
        var count = 1
        while (count <= last) {
            val p = AppCompatCheckedTextView(this@LineGenerator, null)
            rowLayoutParams2.gravity = Gravity.CENTER
            p.layoutParams = rowLayoutParams2
            p.setWidth(cellSize)
            p.setHeight(cellSize)
            p.setLineSpacing(0F, 0F)
            p.text = String.format("%02d", count)
            p.setTextColor(Color.BLACK)
            p.gravity = Gravity.CENTER
            p.typeface = Typeface.DEFAULT_BOLD
            p.background = ResourcesCompat.getDrawable(resources, R.drawable.border, null)
            p.setTextColor(ResourcesCompat.getColor(resources, R.color.number_text_color, null))
            p.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            // The tag matches the shown two-digit label. selectAll finds cells by it, and
            // selectedNumbers stores it.
            p.tag = String.format("%02d", count)
            p.setOnClickListener(this)
            row!!.addView(p)
            // INVISIBLE cells keep their space, so the grid stays regular while numbers past
            // maxNumbers cannot be seen.
            if (count > maxNumbers) p.visibility = View.INVISIBLE
            // A row is finished at each multiple of columns, for example at 6, 12 and 18 when
            // columns is 6.
            if (count == columns + num * columns) {
                table!!.addView(row, t_layoutParams)
                row = TableRow(this@LineGenerator);  row!!.layoutParams = t_layoutParams
                ++num
            }
            if (count == last) break
            ++count
        }
        // last is a multiple of columns, so the final cell always closes a row above, and this row
        // is added with no cells.
        row!!.gravity = Gravity.CENTER_HORIZONTAL
        table!!.addView(row, rowLayoutParams2)
    }

    override fun onCreateOptionsMenu(menu:Menu):Boolean {
        menuInflater.inflate(R.menu.menu_to_do, menu)
        return true
    }

    /**
     * arg2 is the chosen position. Saving it lets onCreate restore the same lottery next time.
     */
    override fun onItemSelected(arg0:AdapterView<*>?, arg1:View?, arg2:Int,
                                arg3:Long) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this@LineGenerator)
        val editor = prefs.edit()
        editor.putInt("System", arg2)
        editor.apply()
        checkAllButton.isChecked = false
        linearLayout.removeAllViews()
        createTable();  layoutGrid()
    }

    override fun onNothingSelected(arg0:AdapterView<*>?) {}
    override fun onOptionsItemSelected(item:MenuItem):Boolean {

        // Handle item selection
        if (item.itemId == android.R.id.home) {
            val intent = Intent(this@LineGenerator, MainActivity::class.java)
            // CLEAR_TOP returns to an existing MainActivity, clearing the activities above it,
            // where it can.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        if (item.itemId == R.id.action_vbar_help) {
            // The "help" tag lets onPositive recognize this dialog and give touch back.
            MessageDialogFragment.newInstance("",
                getString(R.string.generate_lines_dialog_help_text))
                    .show(supportFragmentManager, "help")
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        val win = window
        // The flag is cleared before super.onStop runs.
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onStop()
    }

    fun selectAll() {
        allNumbers.clear()
        selectedNumbers.clear()
        var t = 0
        // The post-increment makes t run from 1 to maxNumbers, so the labels go from "01" to, for
        // example, "49". The break below stops at the same value.
        while (t++ < maxNumbers) {
            val label = String.format("%02d", t)
            // Finds each cell by the two-digit tag that layoutGrid gave it.
            val ctv = table!!.findViewWithTag<View>(label) as CheckedTextView
            ctv.isChecked = true
            allNumbers.add(label)
            selectedNumbers.add(label)
            if (t == maxNumbers) {
                break
            }
        }
        ChosenText.text = "" + selectedNumbers.size
        // All maxNumbers are picked here; as for a tap, generating needs between 7 and 49.
        generatefromformula.isEnabled = (selectedNumbers.size in 7..49)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
