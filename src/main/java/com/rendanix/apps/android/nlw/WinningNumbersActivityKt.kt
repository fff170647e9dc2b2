/*
 * Lets the user pick a lottery's winning numbers on a grid of numbered cells, then passes them to
 * CheckActivity together with the FilesToCheck map received from the launching intent. The lottery
 * chosen in the spinner sets drawCount and is stored under "System". The two checkboxes choose
 * zero, one or two bonus balls, stored under "bonusball", which raises the pick limit from 6 to 6
 * + bonusCount. Picks are kept in click order in selectedNumbers as two-digit tags and copied into
 * the eight ball views, with "?" in unused slots. The grid depends on measured view sizes, so
 * createNumbersTable must run before layoutButtons, and only once linearLayout has a height.
 */
package com.rendanix.apps.android.nlw

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MenuItem
import android.view.View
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import views.NumberCell
import app.handlers.LayoutReadyListener

/**
 * Serves as the click listener for both checkboxes, both buttons and every number cell, and as the
 * spinner's selection listener.
 */
class WinningNumbersActivityKt : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Read in onCreate and only forwarded, never modified, in the bundle sent to CheckActivity.
     */
    private var filesToCheck: HashMap<*, *>? = null
    lateinit var numbersTable: TableLayout
    /**
     * Row that layoutButtons is filling; it is replaced each time a row reaches columnCount cells.
     */
    private lateinit var currentRow: TableRow
    lateinit var bonusBall1Checkbox: CheckBox
    lateinit var bonusBall2Checkbox: CheckBox
    lateinit var bonusBall1TextView: TextView
    lateinit var bonusBall2TextView: TextView
    lateinit var prefs: SharedPreferences
    /**
     * Number of bonus balls in play, 0, 1 or 2, set by the checkbox clicks. It starts at 0
     * whatever is stored in prefs, and both the pick limit and the number of slots sent are 6 +
     * bonusCount.
     */
    var bonusCount = 0
    lateinit var prefEditor: SharedPreferences.Editor
    private lateinit var lottos: Array<String>
    private var lottoSpinner: Spinner? = null
    private var drawCount = 0
    /**
     * Pixels per dp, used to turn the 10 dp gaps into pixels when sizing cells and balls.
     */
    private var density = 0f
    /**
     * Set by layoutButtons from the available area; rowCount is then rounded up to hold drawCount
     * cells.
     */
    private var columnCount = 0
    private var rowCount = 0
    private var buttonSize = 0
    lateinit var linearLayout: LinearLayout
    lateinit var constraintLayout: ConstraintLayout
    /**
     * Slots 0 to 5 show the main numbers and slots 6 to 7 the two bonus balls, filled in the order
     * of btn_ids.
     */
    private val ballViews = arrayOfNulls<TextView>(8)
    /**
     * Tags of the picked cells such as "07", in click order. The cell branch of onClick never lets
     * its size exceed 6 + bonusCount.
     */
    private val selectedNumbers = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.winning_numbers)

        val title = getString(R.string.title_winning_numbers)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(false)
            val titleView = actionBar.customView?.findViewById<TextView>(R.id.screen_title)
            titleView?.text = title
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        val bundle = intent.extras
        // The launching intent must carry extras, or the !! throws. A missing "FilesToCheck" entry
        // just leaves the field null.
        filesToCheck = bundle!!.getSerializable("FilesToCheck") as HashMap<*, *>?

        linearLayout = findViewById(R.id.content_lay)

        bonusBall1TextView = findViewById(R.id.btnBonusBall1)
        bonusBall2TextView = findViewById(R.id.btnBonusBall2)

        bonusBall1Checkbox = findViewById(R.id.bonusball1)
        bonusBall2Checkbox = findViewById(R.id.bonusball2)
        bonusBall1Checkbox.setOnClickListener(this)
        bonusBall2Checkbox.setOnClickListener(this)

        // Restores the last chosen lottery. The same index reads both lottos and
        // lottos_draw_count, so the two arrays must stay in step.
        val sel_lotto = prefs.getInt("System", 0)
        lottoSpinner = findViewById<Spinner>(R.id.spinner_lottoselect)
        lottos = resources.getStringArray(R.array.lottos)
        lottoSpinner!!.onItemSelectedListener = this
        for (idx: Int in ballViews.indices){
            ballViews[idx] = findViewById<TextView>(btn_ids[idx])
        }

        val adapter = ArrayAdapter(this, R.layout.spinner_view, lottos)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_view)

        lottoSpinner!!.adapter = adapter
        // setSelection may report through onItemSelected later, so drawCount is also set directly
        // below and is ready either way.
        lottoSpinner!!.setSelection(sel_lotto)
        val lm = resources.getStringArray(R.array.lottos_draw_count)[sel_lotto]

        drawCount = lm.toInt()

        findViewById<Button>(R.id.btn_check_lottery).setOnClickListener(this)
        findViewById<Button>(R.id.btn_clear_numbers).setOnClickListener(this)

        val metrics = DisplayMetrics()
        density = resources.displayMetrics.density

        // Both listeners receive this activity, with code 0 for the number area and code 1 for the
        // ball row.
        linearLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(LayoutReadyListener(this, 0))

        constraintLayout = findViewById(R.id.constraintLayout)
        constraintLayout.viewTreeObserver
                .addOnGlobalLayoutListener(LayoutReadyListener(this, 1))

    }

    companion object {

        /**
         * Order matters: indices 6 and 7 must be the bonus ball views, because onClick and
         * updateBonusViews treat the last two slots as bonus.
         */
        private val btn_ids = intArrayOf(R.id.btnNo1, R.id.btnNo2, R.id.btnNo3,
                R.id.btnNo4, R.id.btnNo5, R.id.btnNo6, R.id.btnBonusBall1, R.id.btnBonusBall2)

    }

    override fun onClick(arg0: View) {
        val arr_length = ballViews.size
        lateinit var chk: CheckedTextView

        when(arg0.id){

            R.id.bonusball1 -> {
                prefEditor = prefs.edit()
                if (bonusBall1Checkbox.isChecked){
                    prefEditor.putInt("bonusball", 1)
                    bonusBall2Checkbox.isChecked = false
                    prefEditor.apply()
                    bonusCount = 1
                    // One bonus ball allows at most seven picks, so an eighth pick (possible while
                    // two were allowed) is dropped. Its cell is found by the tag shown in the last
                    // slot, unticked, and the slot is reset to "?".
                    if (selectedNumbers.size==8) {
                        chk = numbersTable.findViewWithTag<View>(ballViews[arr_length - 1]?.text.toString()) as CheckedTextView
                        chk.isChecked = false
                        selectedNumbers.removeAt(arr_length - 1)
                        chk.setChecked(false)
                        ballViews[arr_length - 1]!!.text = "?"
                    }
                }
                else {
                    prefEditor.putInt("bonusball", 0)
                    prefEditor.apply()
                    bonusCount = 0
                    // With no bonus ball only six picks are allowed, so a seventh pick at index 6
                    // is removed in the same way.
                    if (selectedNumbers.size == 7){
                        chk = numbersTable.findViewWithTag<View>(ballViews[arr_length - 2]?.text.toString()) as CheckedTextView
                        chk.isChecked = false
                        selectedNumbers.removeAt(arr_length - 2)
                        chk.setChecked(false)
                        ballViews[arr_length - 2]!!.text = "?"
                    }
                }
                updateBonusViews()
            }

            R.id.bonusball2 -> {
                prefEditor = prefs.edit()
                if (bonusBall2Checkbox.isChecked){
                    bonusBall1Checkbox.isChecked = false
                    prefEditor.putInt("bonusball", 2)
                    prefEditor.apply()
                    bonusCount = 2
                    // Only the last slot's display is reset; selectedNumbers is not changed here.
                    ballViews[arr_length-1]!!.setText("?")
                }
                else {
                    prefEditor.putInt("bonusball", 0)
                    prefEditor.apply()
                    bonusCount = 0
                    // Back to six numbers, so the bonus picks are removed. With 7 picks only index
                    // 6 exists. With 8, index 7 goes first so that index 6 still names the other
                    // bonus pick.
                    when (selectedNumbers.size) {
                        7 -> {
                            chk = numbersTable.findViewWithTag<View>(
                                    ballViews[arr_length-2]?.text.toString()) as CheckedTextView
                            chk.isChecked = false
                            selectedNumbers.removeAt(arr_length-2)
                            chk.setChecked(false)

                            ballViews[arr_length-1]!!.text = "?"
                            ballViews[arr_length-2]!!.text = "?"

                        }

                        8 -> {
                            //remove the two bonus balls
                            chk = numbersTable.findViewWithTag<View>(
                                    ballViews[arr_length-1]?.text.toString()) as CheckedTextView
                            chk.isChecked = false

                            selectedNumbers.removeAt(arr_length-1)
                            chk.setChecked(false)

                            chk = numbersTable.findViewWithTag<View>(
                                    ballViews[arr_length-2]?.text.toString()) as CheckedTextView
                            chk.isChecked = false
                            selectedNumbers.removeAt(arr_length-2)

                            ballViews[arr_length-2]!!.text = "?"
                            ballViews[arr_length-1]!!.text = "?"
                        }
                    }
                }
                updateBonusViews()
            }

            R.id.btn_check_lottery -> {
                //Prepare winning numbers, positions not in use are sent as "?"
                val intent = Intent(this, CheckActivity::class.java)

                val checkFiles = Bundle()

                checkFiles.putSerializable("FilesToCheck", filesToCheck)

                val wnums = arrayOfNulls<String>(arr_length)

                // Copies the first 6 + bonusCount slots, "?" included if unpicked. For example,
                // with bonusCount 1, indices 0 to 6 are copied and index 7 is forced to "?".
                for (i in 0 until bonusCount + 6) {
                    wnums[i] = ballViews[i]!!.text.toString()
                }
                
                for (i in bonusCount + 6 until arr_length){
                    wnums[i] = "?"
                }

                checkFiles.putStringArray("WinningNumbers", wnums)
                intent.putExtras(checkFiles)
                startActivity(intent)
            }

            R.id.btn_clear_numbers -> {
                for (i in ballViews.indices) {
                    ballViews[i]!!.text = "?"
                }
                // Cells are found by their tags "01" up to drawCount. Padding cells beyond
                // drawCount are hidden, so they can never be ticked.
                for (i in 1..drawCount) {
                    chk = numbersTable.findViewWithTag(String.format("%02d", i))
                    chk.isChecked = false
                }
                selectedNumbers.clear()
            }

            else -> {
                // Any other view using this listener is a number cell, and its tag is its
                // two-digit number.
                chk = arg0 as CheckedTextView
                val item = chk.tag.toString()

                if (chk.isChecked) {
                    chk.setChecked(false)
                    selectedNumbers.remove(item)
                } else if (selectedNumbers.size< ballViews.size - 2 + bonusCount) {
                    chk.setChecked(true)
                    selectedNumbers.add(item)
                }

                // Redraws the slots from the list, so removing a middle pick shifts the later ones
                // left. Slots beyond the limit are not touched.
                for (i in 0 until selectedNumbers.size){
                    ballViews[i]!!.setText(selectedNumbers[i])
                }

                for (i in selectedNumbers.size until arr_length - 2 + bonusCount){
                    ballViews[i]!!.text = "?"
                }
            }
        }
    }

    // view is null when the selection is reported before the first layout pass (as setSelection
    // in onCreate does under Robolectric); LayoutReadyListener builds the grid after that pass.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // On selecting a spinner item
        prefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        prefEditor.putInt("System", pos)
        prefEditor.apply()
        val str = resources.getStringArray(R.array.lottos_draw_count)[pos]
        drawCount = str.toInt()
        // A zero height means linearLayout has not been measured yet. layoutButtons sizes cells
        // from that height, so the rebuild is skipped.
        if (linearLayout.height == 0) return
        // Switching lottery rebuilds the number grid for the new draw count and drops the picks.
        linearLayout.removeAllViews()
        // The old table was removed just above because createNumbersTable appends a new one on
        // every call.
        createNumbersTable()
        layoutButtons()
        selectedNumbers.clear()
        for (i in ballViews.indices){
            ballViews[i]!!.setText("?")
        }
    }

    override fun onNothingSelected(view: AdapterView<*>?) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation goes to MainActivity. CLEAR_TOP closes the activities above an existing
        // MainActivity instead of stacking a new one; the event is still passed to super.
        if (item.itemId == android.R.id.home) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Replaces numbersTable with an empty, framed TableLayout appended to linearLayout.
     * layoutButtons fills this table, so this method must run first.
     */
    fun createNumbersTable() {
        //Create the table holding the candidate winning numbers
        numbersTable = TableLayout(this)

        val layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT)

        layoutParams.setMargins(10, 10, 10, 10)
        numbersTable.layoutParams = layoutParams
        numbersTable.isStretchAllColumns = true
        numbersTable.setPadding(10, 10, 10, 10)
        numbersTable.background = resources.getDrawable(R.drawable.roundedframe, null)
        linearLayout.addView(numbersTable)
    }

    /**
     * Fits drawCount square cells into linearLayout. It searches downward from the side length an
     * even split of the area would give, stopping at the first side where width/side columns and
     * drawCount/columns rows fit, then adds a row for any remainder.
     */
    fun layoutButtons() {
        //Sizing and laying out the number buttons
        //Find how many rows and columns the buttons will occupy
        val number_height = linearLayout.getHeight()
        val number_width = linearLayout.getWidth()
        val denominator = drawCount

        // For example, width 1000, height 600 and 49 numbers give 600000 / 49 = 12244, so the
        // search starts at side 110. That side yields 9 columns and 49 / 9 = 5 rows, and 550 ≤ 600
        // passes at once.
        var i = Math.sqrt((number_width * number_height / denominator).toDouble()).toInt()

        var sqin_row = 0
        var row = 0
        var col = 0

        // Stays all zero when no square size fits
        val result = IntArray(3)
        while (i > 0) {
            sqin_row = number_width / i
            row = denominator / sqin_row

            // The width test always holds, because columns is width / i rounded down, so in effect
            // only the height decides.
            if (i * sqin_row <= number_width && i * row <= number_height) {
                col = i
                result[0] = col
                result[1] = sqin_row
                result[2] = row
                break
            }
            i--
        }

        rowCount = result[2]
        columnCount = result[1]
        // Integer division can leave cells without a row: 9 columns × 5 rows = 45 < 49, so a sixth
        // row is added.
        if (columnCount * rowCount < drawCount) rowCount++

        val layoutParams1 = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT)
        layoutParams1.setMargins(10, 10, 10, 10)
        numbersTable.layoutParams = layoutParams1

        // Continuing the example at density 2: height (600 − 120) / 6 = 80 and width (1000 − 180 −
        // 40) / 9 = 86, so buttonSize is the smaller, 80.
        val btn_height = ((number_height - 10 * rowCount * density) / rowCount).toInt()
        val btn_width = ((number_width - 10 * columnCount * density - 20 * density) / columnCount).toInt()
        buttonSize = if (btn_height > btn_width) btn_width else btn_height

        // A single LayoutParams object is shared by every cell, so the gravity set in the loop
        // applies to all of them.
        val layParam = TableRow.LayoutParams(buttonSize, buttonSize)

        val tlParam = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                0, 1f)
        // Whole rows of cells are created. In the 49-number example, cells 50 to 54 exist but are
        // invisible, which keeps the last row aligned.
        val lastBox = rowCount * columnCount

        currentRow = TableRow(this)
        currentRow.layoutParams = tlParam
        var newRow = 0

        for (i in 1..lastBox) {
            val btn = NumberCell(this, null)
            layParam.gravity = Gravity.CENTER
            btn.layoutParams = layParam
            btn.width = buttonSize
            btn.height = buttonSize
            btn.setLineSpacing(0F, 0F)

            val btn_text = String.format("%02d", i)
            btn.text = btn_text
            btn.setTextColor(Color.BLACK)
            btn.gravity = Gravity.CENTER
            btn.setTypeface(Typeface.DEFAULT_BOLD)
            btn.background = resources.getDrawable(R.drawable.roundedframe, null)
            btn.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.lum1, null))
            btn.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            // onClick uses this tag to find cells and to store picks, so it must keep the same
            // two-digit format as the text.
            btn.tag = String.format("%02d", i)
            btn.setOnClickListener(this)

            //Hide the excess buttons on last row
            if (i > drawCount) {
              btn.visibility = View.INVISIBLE
            }

            //Add to current row, create a new one if needed
            currentRow.addView(btn)
            // The row is full when i reaches columnCount × (newRow + 1), for example at cells 9,
            // 18 and 27 with 9 columns. It is then added and a fresh row started.
            if (i == columnCount * newRow + columnCount) {

                numbersTable.addView(currentRow, tlParam)
                currentRow = TableRow(this)
                currentRow.layoutParams = tlParam
                newRow++
            }
            if (i == lastBox) break
        }

        currentRow.gravity = Gravity.CENTER_HORIZONTAL
        // Adds the row begun after the last full one. Because lastBox is a whole number of rows,
        // that row holds no cells.
        numbersTable.addView(currentRow, layParam)

    }

    /**
     * Shows bonus slot 1 for one bonus ball and both slots for two, then sizes all eight ball
     * views so that 6 + bonusCount balls fit across constraintLayout.
     */
    fun updateBonusViews(){
        bonusBall1TextView.setVisibility(View.GONE)
        bonusBall2TextView.setVisibility(View.GONE)
        if (bonusBall1Checkbox.isChecked){
            bonusBall1TextView.setVisibility(View.VISIBLE)
        } else if (bonusBall2Checkbox.isChecked){
            bonusBall1TextView.setVisibility(View.VISIBLE)
            bonusBall2TextView.setVisibility(View.VISIBLE)
        }

        val ball_height = constraintLayout.height
        val ball_width = constraintLayout.width
        val ball_number = 6 + bonusCount
        val s =  ball_width / ball_number
        // Each ball gets the smaller of its share of the width and the row height. For example,
        // width 720 with bonusCount 2 gives 90, height 100 keeps 90, and minus 10 dp at density 2
        // leaves 70 px.
        val bSize = if (ball_height>s) s else ball_height

        for (i in ballViews.indices){
            ballViews[i]!!.width = bSize - (10*density).toInt()
            ballViews[i]!!.height = bSize - (10*density).toInt()
        }
    }
}
