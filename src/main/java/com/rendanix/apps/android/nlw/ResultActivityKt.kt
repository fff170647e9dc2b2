/*
 * Shows a ticket of numbered lines against a draw, picked by hand or at random, and counts how
 * many lines match each number of picks. onCreate reads the ticket from the launching Intent.
 * numberArray holds a count followed by that many numbers, ticketNumbers packs each line as six
 * two-digit indices into numberArray, and ticketFile supplies the labels shown above the board.
 * Picks fill six slots, loadDrawnNumbers gathers them into drawList, computeMatchCounts tallies
 * the lines and showResults displays the totals. The drawing flag is set during a random draw and
 * cleared in showResults, and it decides whether the refresh menu item is enabled.
 */
package com.rendanix.apps.android.nlw

import androidx.appcompat.app.AppCompatActivity
import listeners.GlobalLayoutListener
import L2.m_2
import sorting.SortComparator
import app.handlers.CountLoadListener
import app.handlers.DialogCallback
import app.handlers.MessageDialogFragment
import app.handlers.ResultActivityRunnable
import app.handlers.ResultClickListener

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TableRow
import android.widget.TextView
import android.widget.ToggleButton

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import java.io.File
import java.io.FileWriter
import java.util.Calendar
import java.util.Collections
import java.util.Random

/**
 * Handles clicks from the number buttons itself; both DialogCallback methods are left empty, so
 * closing the info dialog triggers nothing here.
 */
class ResultActivityKt : AppCompatActivity(), View.OnClickListener, DialogCallback {
    /**
     * Read only by the info action, where 0 lets the line count choose between info6bis and info6.
     */
    var variant: Int = 0

    lateinit var actionButton: Button
    lateinit var drawList: ArrayList<String>
    var ticketFile: String? = null
    var ticketNumbers: String? = null
    /**
     * Index 0 holds the count as a string and indexes 1 to count hold the numbers; onCreate
     * rewrites it zero-padded and sorted, keeping the count at index 0.
     */
    var numberArray: Array<String?>? = null
    var androidId: String? = null
    lateinit var resultView1: TextView
    lateinit var resultView2: TextView
    lateinit var resultView3: TextView
    lateinit var resultView4: TextView
    lateinit var resultView5: TextView
    lateinit var resultView6: TextView
    lateinit var progressBar: ProgressBar
    lateinit var infoView:TextView


    lateinit var yearPart: String
    lateinit var monthPart: String
    lateinit var lineCount: String
    lateinit var gameType: String
    lateinit var prizeLevel: String
    lateinit var prefs: SharedPreferences
    lateinit var drawRow: TableRow
    var extras: Bundle? = null
    lateinit var analytics:FirebaseAnalytics
    lateinit var auth:FirebaseAuth




    var drawing = false
    /**
     * Position p shows the p-th sorted number; only the first count buttons are visible and used.
     */
    val numberButtons= kotlin.arrayOfNulls<ToggleButton>(49)
    /**
     * The six pick slots fill left to right without gaps, and an empty text marks a free slot.
     */
    val pickSlots = kotlin.arrayOfNulls<TextView>(6)
    val rowNumbers= ArrayList<String?>()
    /**
     * One string per ticket line, its sorted numbers joined by spaces plus a trailing space, for
     * example "03 12 25 31 40 44 ".
     */
    val lines=ArrayList<String>()
    /**
     * Maps a button's view id back to its position in numberButtons so onClick can find the
     * clicked button.
     */
    val buttonIndexById = HashMap<Int, Int>()

    /**
     * Each count is the number of lines in which exactly that many picks were found; they are kept
     * as strings so showResults can assign them to TextViews directly.
     */
    var match6Count="0"
    var match5Count="0"
    var match4Count="0"
    var match3Count="0"
    var match2Count="0"
    var match1Count="0"

    val firestore: FirebaseFirestore = FirebaseFirestore.b()
    val eventParams = HashMap<String,Any>()



    companion object {
        // This order, not the numeric suffix of the ids, decides which button shows which sorted
        // number: the smallest goes to number_1 and the second smallest to number_8.
        @JvmField
        val buttonIds = intArrayOf(
                R.id.number_1,
                R.id.number_8,
                R.id.number_15,
                R.id.number_22,
                R.id.number_29,
                R.id.number_30,
                R.id.number_31,
                R.id.number_32,
                R.id.number_33,
                R.id.number_2,
                R.id.number_3,
                R.id.number_4,
                R.id.number_5,
                R.id.number_6,
                R.id.number_7,
                R.id.number_9,
                R.id.number_10,
                R.id.number_11,
                R.id.number_12,
                R.id.number_13,
                R.id.number_14,
                R.id.number_16,
                R.id.number_17,
                R.id.number_18,
                R.id.number_19,
                R.id.number_20,
                R.id.number_21,
                R.id.number_23,
                R.id.number_24,
                R.id.number_25,
                R.id.number_26,
                R.id.number_27,
                R.id.number_28,
                R.id.number_34,
                R.id.number_35,
                R.id.number_36,
                R.id.number_37,
                R.id.number_38,
                R.id.number_39,
                R.id.number_40,
                R.id.number_41,
                R.id.number_42,
                R.id.number_43,
                R.id.number_44,
                R.id.number_45,
                R.id.number_46,
                R.id.number_47,
                R.id.number_48,
                R.id.number_49)
    }

    override fun onNegative(q: MessageDialogFragment) {
    }

    override fun onPositive(q: MessageDialogFragment) {
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i2 == Activity.RESULT_OK) {
            saveTicket()
            val ms = m_2.a
            eventParams["time"]=ms
            // (length + 1) / 12 is the line count, so a numbers string of length 35 gives 36 / 12
            // = 3 lines.
            eventParams["lines"]=(ticketNumbers!!.length+1)/12
            val s=firestore.a()
            val subCollection=s.b(androidId!!).a("use").a()
            subCollection.c(eventParams)
        }
    }

    override fun onStart() {
        super.onStart()
        // The request is made only while auth.f is null, and its completion goes to
        // CountLoadListener with mode 0.
        if (auth.f == null) {
            auth.e().addOnCompleteListener(this, CountLoadListener(this,0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.results)
        setSupportActionBar(findViewById(R.id.toolbar))
        prefs = getPreferences(Context.MODE_PRIVATE)
        val ticketLabel = getString(R.string.title_activity_result)


        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(false)


            val customTitle = actionBar.customView?.findViewById<TextView>(R.id.actionbar_textview)
            customTitle?.text = ticketLabel
        }
        progressBar=findViewById(R.id.progressBar3)
        progressBar.visibility=View.INVISIBLE
        analytics= FirebaseAnalytics.getInstance(this)
        actionButton=findViewById(R.id.actionButton)
        infoView=findViewById(R.id.textViewInfo)
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        auth = FirebaseAuth.getInstance()



        extras = intent.extras
        numberArray=extras!!.getStringArray("numbers2")
        ticketNumbers = extras!!.getString("numbers")
        // setupListeners reads androidId and ticketNumbers, so it must run after both are assigned
        // above.
        setupListeners()
        ticketFile = extras!!.getString("file")



        var i = 0
        while (i<49) {
            numberButtons[i] = findViewById(buttonIds[i])
            buttonIndexById[buttonIds[i]]=i
            i++
        }


        //sort numbers
        val sortedNumbers = ArrayList<String?>()
        sortedNumbers.clear()
        var h =1
        // Copies entries 1 to count, padding one-character values so every number has two
        // characters, for example "7" becomes "07".
        while (h<=numberArray!![0]!!.toInt()) {
            sortedNumbers.add(if (numberArray!![h]!!.length == 1) "0"+ numberArray!![h] else numberArray!![h])
            h++
        }
        Collections.sort(sortedNumbers, SortComparator(15))
        // The count goes back in at index 0 only after sorting, so it is never ordered among the
        // numbers.
        sortedNumbers.add(0,numberArray!![0])
        var index=0
        for(o:Any?in sortedNumbers){
            // index++ runs before the subscript is evaluated, so index - 1 is the slot being
            // written and sortedNumbers is copied back in order.
            numberArray!![index++]=sortedNumbers[(index-1)]
        }

        //set numbers as visibles or invisibles
        for(p in 0 until numberArray!![0]!!.toInt()) {
            // textOn and textOff match the label so toggling never changes the shown text; onClick
            // and the refresh draw both read textOn.
            numberButtons[p]!!.text=numberArray!![p+1]
            numberButtons[p]!!.textOn=(numberArray!![p+1])
            numberButtons[p]!!.textOff=(numberArray!![p+1])

            numberButtons[p]!!.setOnClickListener(this)


        }
        // Buttons past the count stay hidden because they have no number.
        for(o in numberArray!![0]!!.toInt() until 49){
            numberButtons[o]!!.visibility=View.INVISIBLE
        }



        resultView1 = findViewById(R.id.textView40)
        resultView2= findViewById(R.id.textView41)
        resultView3= findViewById(R.id.textView42)
        resultView4= findViewById(R.id.textView43)
        resultView5= findViewById(R.id.textView44)
        resultView6= findViewById(R.id.textView46)


        val tv1 = findViewById<TextView>(R.id.textView31)
        val tv2 = findViewById<TextView>(R.id.textView32)
        val tv3 = findViewById<TextView>(R.id.textView33)
        val tv4 = findViewById<TextView>(R.id.textView34)
        val tv5 = findViewById<TextView>(R.id.textView35)

        // Requires ticketFile to have at least 7 characters: index 6 picks the prize level ("a"
        // gives "100", "b" gives "90", anything else "50"), index 3 the month, index 1 the game
        // type and indexes 4 to 5 the year.
        val type = ticketFile!!.substring(6, 7)
        prizeLevel = when {type=="a" -> "100"; type=="b" ->"90"; else ->"50"}
        monthPart = ticketFile!!.substring(3, 4)
        gameType = ticketFile!!.substring(1, 2)
        yearPart = ticketFile!!.substring(4, 6)


        //show Draw parameters (year, month, etc.)
        lineCount=((ticketNumbers!!.length + 1) / 12).toString()
        tv1.text = yearPart
        tv2.text = monthPart
        tv3.text = gameType
        tv4.text = prizeLevel
        tv5.text = lineCount


        //extract the ticket lines from the numbers string, 12 characters per line
        lines.clear()
        var row: String
        progressBar.visibility=View.VISIBLE
        for(k in 0 until ((ticketNumbers!!.length + 1) / 12)) {
            rowNumbers.clear()
            // Line k takes characters k*12 to k*12+11; each two-character pair is an index into
            // numberArray, so "05" selects numberArray[5], the fifth smallest number after the
            // sort above.
            row = ticketNumbers!!.substring((k * 12), ((k * 12) + 12))
            for (i in 0..5) {
                val number = row.substring(i * 2, (i * 2) + 2)
                rowNumbers.add(numberArray!![number.toInt()] )
            }
            Collections.sort(rowNumbers, SortComparator(15))
            lines.add(TextUtils.join(" ", rowNumbers)+" ")
        }

        // Match counts can never exceed lines.size, so the match-3 view is given a wider minimum
        // width only for tickets of more than 20000 lines.
        if(lines.size>20000){
            resultView3.setMinEms(4)
        }else{

            resultView3.setMinEms(3)
        }

        progressBar.visibility=View.INVISIBLE

        drawRow=findViewById(R.id.draw)
        drawRow.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, 7))


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cards_results, menu)
        super.onCreateOptionsMenu(menu)
        menu.findItem(R.id.action_refresh)
        // The posted runnable runs on the current thread's looper after onCreateOptionsMenu has
        // returned, not during it.
        Handler().post(ResultActivityRunnable(this, 4))
        return true
    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intenti = Intent(applicationContext, MainActivity::class.java)
                intenti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intenti)
                return true

            }
            R.id.action_info -> {
                var info = ""



                if (variant == 0) {
                    // With variant 0, more than 3 lines selects info6bis; with 3 or fewer lines,
                    // or any other variant, info6 is used.
                    info = if ((Integer.parseInt(lineCount)) > 3)
                        getString(R.string.info6bis)
                    else
                        getString(R.string.info6)

                } else {
                    info = getString(R.string.info6)
                }
                var infoFinal = ""

                // Only prize level "100" uses the info5 template; "90" and "50" both use info4,
                // with the same arguments.
                if (prizeLevel == "100") {

                    infoFinal = String.format(getString(R.string.info5),
                            Integer.parseInt(yearPart),
                            prizeLevel,
                            Integer.parseInt(monthPart),
                            Integer.parseInt(gameType),
                            info)
                } else {
                    infoFinal = String.format(getString(R.string.info4),
                            Integer.parseInt(yearPart),
                            prizeLevel,
                            Integer.parseInt(monthPart),
                            Integer.parseInt(gameType),
                            info)
                }

                // This branch does not return, so the result of super.onOptionsItemSelected is
                // returned.
                MessageDialogFragment.newInstance("", infoFinal).show(supportFragmentManager, "dialog")

            }
            R.id.action_refresh -> {
                // With drawing set, invalidateOptionsMenu makes onPrepareOptionsMenu disable
                // refresh until showResults clears the flag.
                drawing = true
                invalidateOptionsMenu()
                resetBoard()
                var amount: Int
                // The number of picks comes from the "draw_style" preference. The value 0 gives 6
                // picks; any other value uses the month from ticketFile, at most the 6 pick slots.
                if (prefs.getInt("draw_style", 0) == 0) amount = 6 // 6/49
                else amount = minOf(Integer.parseInt(monthPart), pickSlots.size) // m/49

                // Holds the indexes of the usable buttons; removing each drawn index gives picks
                // without repeats. There must be at least amount indexes, since nextInt needs a
                // positive bound: a count of 10 with amount 6 draws six different indexes from 0
                // to 9.
                val n = ArrayList<Int?>()
                for (i in 0..((numberArray!![0]!!).toInt())-1) {
                    n.add(i)
                }
                resetBoard()
                for (i in 0 until amount) {
                    val index = Random().nextInt(n.size)
                    val value = n[index]

                    n.removeAt(index)
                    numberButtons[value!!]!!.isChecked = true
                    // Slot i takes the button's label, so the slots stay gap-free in draw order.
                    pickSlots[i]!!.text = "" + numberButtons[value!!]!!.textOn
                }


                // loadDrawnNumbers disables the buttons and builds drawList before the runnable
                // with mode 5 is started.
                loadDrawnNumbers()
                Thread(ResultActivityRunnable(this, 5)).start()
                return true

            }
        }






        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        val n=buttonIndexById.get(v.id)!!
        // find next empty place
        var position = 7
        var i = 0
        while (i < 6) {
            if (pickSlots[i]!!.text == "") {
                position = i
                break
            }
            i++
        }

        // A ToggleButton flips its checked state before calling onClick, so isChecked is already
        // the new state.
        if (numberButtons[n]!!.isChecked) { // activate button

            if (position < 7) {
                pickSlots[position]!!.text = "" + numberButtons[n]!!.textOn
                loadDrawnNumbers()
                Thread(ResultActivityRunnable(this, 2)).start()

            } else { // all places taken, deactivate clicked
                // Undoes the toggle when all six slots are full, leaving the picks unchanged.
                numberButtons[n]!!.isChecked = false
            }
        } else { // deactivate button
            var i = 0
            var length=pickSlots.size
            while (i < length) {
                // Clears the slot holding this label and pulls the later slots left: removing "12"
                // from "03","12","25" leaves "03","25","".
                if (pickSlots[i]!!.text == numberButtons[n]!!.textOn) {
                    pickSlots[i]!!.text = ""
                    // shift
                    var j = i
                    while (j < 5) {
                        pickSlots[j]!!.text = pickSlots[j + 1]!!.text
                        pickSlots[j + 1]!!.text = ""
                        j++
                    }
                }
                i++
            }

            loadDrawnNumbers()

            Thread(ResultActivityRunnable(this, 3)).start()
        }
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_refresh)
        // While a random draw runs, the refresh item is disabled and its icon dimmed to alpha 130
        // of 255.
        if (!drawing) {
            item.setEnabled(true)
            item.getIcon()?.setAlpha(255)
        } else {
            item.setEnabled(false)
            item.getIcon()?.setAlpha(130)
        }
        return true
    }

    /**
     * Writes the ticket lines to a new file under filesDir/tickets and, once the write has
     * completed, opens ShowPlayActivity on that file.
     */
    fun saveTicket(){
        val time=Calendar.getInstance().timeInMillis
        val directory=File(baseContext.filesDir.toString()+"/tickets")
        // The file name is the current time in milliseconds, then ticketFile, then the line count:
        // a 35-character numbers string adds "_3".
        val fileName = ticketFile+"_"+((ticketNumbers!!.length) + 1) / 12
        var fileString = directory.toString() + "/"+time+"_"+fileName


        if(!directory.exists()){
            // mkdir creates only the last folder, which is enough because filesDir already exists.
            directory.mkdir()
        }

        val toArray=lines.toTypedArray()
        try {
            // Each entry in lines already ends with a space, and no newline is written between
            // them. use closes the file even when a write fails.
            FileWriter(fileString).use { fileWriter ->
                for(s in toArray)
                    fileWriter.write(s)
            }
        } catch (ex: Exception) {
            // Without a whole file there is nothing to show.
            ex.printStackTrace()
            return
        }


        // ShowPlayActivity receives the full path under the key "FileName"; this is reached only
        // after every line was written.
        val intent= Intent(this, ShowPlayActivity::class.java)
        val bundle = Bundle()
        bundle.putString("FileName", fileString)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
    }

    /**
     * Registers CountLoadListener with mode 1 on a request keyed by androidId, and sets up the
     * action button.
     */
    fun setupListeners(){
        val subCollection=firestore.a().b(androidId!!).b()
        subCollection.addOnCompleteListener(CountLoadListener(this,1))
        // Tickets of 3 lines or fewer get the savePlay2 label; longer ones keep the label from the
        // layout.
        if(((ticketNumbers!!.length) + 1) / 12 <= 3){
            actionButton.setText(R.string.savePlay2)
        }
        actionButton.setOnClickListener(ResultClickListener(this,1))
    }

    /**
     * Must run after loadDrawnNumbers, since drawList is lateinit and is first assigned there.
     */
    fun computeMatchCounts() {
        val	counters = IntArray(7) // 0,1,2,3,4,5,6
        var hits: Int

        match6Count="0"
        match5Count="0"
        match4Count="0"
        match3Count="0"
        match2Count="0"
        match1Count="0"


        // An empty draw leaves every count at "0".
        if(drawList.size!=0){
            for (s:Any?in lines) {
                hits = 0
                for (o:Any?  in  drawList){
                    // contains tests for a substring of the joined line: with drawn
                    // "03","25","49", the line "03 12 25 31 40 44 " gets 2 hits.
                    if ((s as String).contains(o as String))
                        hits++
                }
                // hits never exceeds drawList.size, which is at most 6, so it always falls inside
                // counters; lines with no hits go into counters[0], which is never shown.
                counters[hits]++
                match6Count = "" + counters[6]
                match5Count = "" + counters[5]
                match4Count = "" + counters[4]
                match3Count = "" + counters[3]
                match2Count = "" + counters[2]
                match1Count = "" + counters[1]
            }
        }
    }

    /**
     * Unchecks every used button, empties all six slots and zeroes every count view, but does not
     * change which buttons are enabled.
     */
    fun resetBoard() {
        for (i in 0..((numberArray!![0]!!).toInt())-1) { // deactivate numbers
            numberButtons[i]!!.isChecked = false
        }
        var i = 0
        while (i < 6) { // clear pick view
            pickSlots[i]!!.text = ""
            i++
        }

        resultView6!!.text = "0"
        resultView5!!.text = "0"
        resultView4!!.text = "0"
        resultView3!!.text = "0"
        resultView2!!.text = "0"
        resultView1!!.text = "0"
    }


    /**
     * Show results: match counts
     */
    fun showResults() {
        // Reverses loadDrawnNumbers: hides the progress bar, shows the counts and re-enables the
        // used buttons.
        progressBar.visibility=View.GONE
        resultView6!!.text = match6Count
        resultView5!!.text = match5Count
        resultView4!!.text = match4Count
        resultView3!!.text = match3Count
        resultView2!!.text = match2Count
        resultView1!!.text = match1Count


        var i = 0
        while (i < numberArray!![0]!!.toInt()) { // activate numbres
            numberButtons[i]!!.isEnabled = true
            i++
        }

        // Clearing drawing and rebuilding the menu enables the refresh item again.
        drawing = false

        invalidateOptionsMenu()
    }






    /**
     * Loads drawn numbers from view, sorts them
     */
    fun loadDrawnNumbers() {
        // The used buttons stay disabled until showResults enables them again, so the picks cannot
        // change while counts are computed.
        progressBar.visibility=View.VISIBLE

        var i:Int
        i= 0
        while (i < numberArray!![0]!!.toInt()) { // deactivate numbres
            numberButtons[i]!!.isEnabled = false
            i++
        }
        drawList = ArrayList<String>()
        i = 0
        while (i < 6) {
            // Stops at the first empty slot; since onClick and the refresh draw keep the slots
            // gap-free, every pick is collected.
            if (pickSlots[i]!!.text == "")
            //empty values
                break
            drawList.add(pickSlots[i]!!.text.toString())
            i++
        }


        // Sorts in string order, which matches numeric order for two-character values such as "03"
        // and "25".
        if (drawList.size > 1)
            Collections.sort(drawList)
    }




}
