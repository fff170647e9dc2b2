/*
 * Main menu screen. It lays out eight menu views in a circle around a central count view and sends
 * taps to other activities or dialogs. It loads a remote document keyed by the device's ANDROID_ID
 * and parses the list.txt asset into two sorted lists. It counts launches in private preferences
 * to decide when to offer a rating dialog. Each tap first shows the progress bar and blocks
 * touches with FLAG_NOT_TOUCHABLE; a branch's own code, onPostResume, onStop or the dialog
 * callbacks clear that block again.
 */
package com.rendanix.apps.android.nlw

import sorting.SortComparator

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.postDelayed

import app.handlers.DialogCallback
import app.handlers.LongClickHandler
import app.handlers.MainCallable
import app.handlers.MainClickListener
import app.handlers.MainTaskListener
import app.handlers.MainUiRunnable
import app.handlers.MatchCounts
import app.handlers.MessageDialogFragment
import app.handlers.RateDialogClickListener

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Serves as the click listener for every menu view and icon, and as the DialogCallback whose
 * onPositive and onNegative unblock the window.
 */
@Suppress("WARNINGS", "SpellCheckingInspection")
class MainActivity : AppCompatActivity(), View.OnClickListener, DialogCallback {
    /**
     * Used only by loadDocument to fetch this device's document.
     */
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    lateinit var progressBar: ProgressBar
    private lateinit var mAuth: FirebaseAuth
    var user: HashMap<String, Any>? = null
    /**
     * Set from ANDROID_ID in onCreate. It is the key passed to loadDocument and the customer ID
     * shown and copied in the info and rating dialogs, so it must be set before either dialog
     * opens.
     */
    lateinit var document_id: String
    /**
     * Activity-private preferences holding versionName, launchCount, nextCheck and never.
     */
    lateinit var SP: SharedPreferences
    /**
     * While false, every onPostResume calls loadDocument again.
     */
    var dataLoaded = false
    /**
     * Every row of list.txt as a MatchCounts, sorted with SortComparator(5) once parsing ends.
     */
    private val systemEntries = ArrayList<MatchCounts>()
    /**
     * Only the rows whose fifth number is below 4, kept as separate MatchCounts objects and sorted
     * the same way.
     */
    private val systemEntriesFree = ArrayList<MatchCounts>()
    lateinit var available: TextView
    private lateinit var infoIcon: ImageView
    private lateinit var helpIcon: ImageView
    private lateinit var adviceIcon: ImageView
    private lateinit var system3View: TextView
    private lateinit var system4View: TextView
    private lateinit var system5View: TextView
    private lateinit var playsView: TextView
    private lateinit var randomView: TextView
    private lateinit var systemFreeView: TextView
    private lateinit var systemAllView: TextView
    private lateinit var logoView: TextView
    private val appName = ""
    /**
     * Loaded from preferences only on the first counted launch of the process. Later instances in
     * the same process keep 0.
     */
    private var launchCount = 0
    var pendingCount = 0
    /**
     * Set true when the logo animation starts.
     */
    var checked = false

    /**
     * Only RESULT_OK triggers a reload of the document. Any other result leaves the screen as it
     * is.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            loadDocument()
            Log.d("tag", "return OK")
        }
    }

    /**
     * Every tap first shows the progress bar and blocks touches. The store, info, help, advice and
     * logo branches undo this themselves. The branches that start Plays, LineGenerator, SystemX or
     * FormulasActivity leave it on until onPostResume or onStop clears it.
     */
    override fun onClick(v: View) {
        // A var, because the restore and manage lambdas below reassign it when they build their
        // own intents.
        var intent: Intent
        progressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
        when (v.id) {
            R.id.store -> {
                intent = Intent(this@MainActivity, StoreActivity::class.java)
                startActivity(intent)
                progressBar.visibility = View.INVISIBLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            R.id.info -> {
                val dialogView: View =
                    LayoutInflater.from(this).inflate(R.layout.dialog_info, null)
                val dialog = AlertDialog.Builder(this).create()
                dialog.setView(dialogView)
                val versionName = getVersionName()
                val infoThanks = dialogView.findViewById<TextView>(R.id.info_thanks)
                infoThanks.text = Html.fromHtml(getString(R.string.terms));
                val infoAbout = dialogView.findViewById<TextView>(R.id.info_about)
                infoAbout.text = Html.fromHtml(getString(R.string.info_about, appName))
                val infoVersion = dialogView.findViewById<TextView>(R.id.info_version)
                infoVersion.isClickable = true
                infoVersion.movementMethod = LinkMovementMethod.getInstance()
                infoVersion.text = getString(R.string.info_version, versionName)
                val infoCustomerId = dialogView.findViewById<TextView>(R.id.customer_id)
                infoCustomerId.text = resources.getString(R.string.customer_id, document_id)
                infoCustomerId.setOnClickListener {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // Plain-text clip whose text is the device's document_id.
                    val clip = ClipData.newPlainText("Customer ID", document_id)
                    if (clipboard.getPrimaryClip() != clip) {
                        clipboard.setPrimaryClip(clip)
                    }
                }
                val closeButton = dialogView.findViewById<Button>(R.id.closeButton)
                val restoreButton = dialogView.findViewById<Button>(R.id.restore)
                val manageButton = dialogView.findViewById<Button>(R.id.manage)
                // Restore and manage both open StoreActivity, with a boolean extra "restore" or
                // "manage" set to true in the bundle.
                restoreButton.setOnClickListener() {
                    intent = Intent(this, StoreActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("restore", true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                manageButton.setOnClickListener() {
                    intent = Intent(this, StoreActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("manage", true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                closeButton.setOnClickListener { dialog.dismiss() }
                // The rate, share and buy buttons are handled by MainClickListener, chosen by
                // codes 2, 3 and 4.
                dialogView.findViewById<Button>(R.id.rate).setOnClickListener(MainClickListener(this, 2))
                dialogView.findViewById<Button>(R.id.share).setOnClickListener(MainClickListener(this, 3))
                dialogView.findViewById<Button>(R.id.buy).setOnClickListener(MainClickListener(this, 4))
                dialog.show()
                progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            R.id.help -> {
                // show() only commits a fragment transaction, so the progress bar is hidden at
                // once rather than when the dialog closes.
                MessageDialogFragment.newInstance("", getString(R.string.help_message))
                    .show(supportFragmentManager, "dialog")
                progressBar.visibility = View.INVISIBLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            R.id.advice -> {
                MessageDialogFragment.newInstance(
                    getString(R.string.title_advice),
                    getString(R.string.message_advice)
                ).show(supportFragmentManager, "dialog")
                progressBar.visibility = View.INVISIBLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // The activity-launching branches do not clear the touch block. The block is lifted
            // when this screen stops or resumes.
            R.id.plays -> {
                intent = Intent(this@MainActivity, Plays::class.java)
                startActivity(intent)
            }
            R.id.random_plays -> {
                intent = Intent(this@MainActivity, LineGenerator::class.java)
                startActivity(intent)
            }
            // The SystemX branches differ only in the int extra "systemX": 3, 4 or 5.
            R.id.system3 -> {
                intent = Intent(this@MainActivity, SystemX::class.java)
                intent.putExtra("systemX", 3)
                startActivity(intent)
            }
            R.id.system4 -> {
                intent = Intent(this@MainActivity, SystemX::class.java)
                intent.putExtra("systemX", 4)
                startActivity(intent)
            }
            R.id.system5 -> {
                intent = Intent(this@MainActivity, SystemX::class.java)
                intent.putExtra("systemX", 5)
                startActivity(intent)
            }
            // Both FormulasActivity branches pass the string extra "whichFormulas", either "FREE"
            // or "ALL".
            R.id.systemFree -> {
                intent = Intent(this@MainActivity, FormulasActivity::class.java)
                intent.putExtra("whichFormulas", "FREE")
                startActivity(intent)
            }
            R.id.systemAll -> {
                intent = Intent(this@MainActivity, FormulasActivity::class.java)
                intent.putExtra("whichFormulas", "ALL")
                startActivity(intent)
            }
            // Starts the running light. The views are added in a fixed order, and the loop below
            // indexes 0..7, so exactly eight views must be added.
            R.id.logo -> {
                checked = true
                progressBar.visibility = View.INVISIBLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Cleared first so that repeated logo taps do not grow the list past eight.
                selectedViews.clear()
                selectedViews.add(available)
                selectedViews.add(system5View)
                selectedViews.add(system4View)
                selectedViews.add(system3View)
                selectedViews.add(randomView)
                selectedViews.add(playsView)
                selectedViews.add(systemAllView)
                selectedViews.add(systemFreeView)
                // A new single-thread executor per tap keeps the animation's waits off the main
                // thread.
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                executor.execute() {
                    // Each view is posted to turn white 300 ms and black 400 ms after its post.
                    // The handler runs these on the main thread because views may only be changed
                    // there.
                    for (i in 0..7) {
                        handler.postDelayed(300) {
                            selectedViews[i].setTextColor(Color.WHITE)
                        }
                        handler.postDelayed(400) {
                            selectedViews[i].setTextColor(Color.BLACK)
                        }
                    }
                    // The toast is posted as well, since the executor thread has no looper to show
                    // it from.
                    handler.postDelayed(2000) {
                        Toast.makeText(
                            this,
                            R.string.message_next,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The running light over TargetRunnable 3, then the rating dialog without
                    // "later"; it sleeps between steps, so it runs here off the UI thread.
                    MainUiRunnable(this, 7).run()
                    // The animation is over: checked is cleared and the progress bar hidden.
                    runOnUiThread(MainUiRunnable(this, 0))
                    runOnUiThread(MainUiRunnable(this, 1))
                }
                // The task already queued still runs; then the thread ends.
                executor.shutdown()
            }
        }
    }

    /**
     * The order matters here. The views and the preferences must be set before the first-run
     * check, the launch counting and the geometry code read them.
     */
    override public fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance()
        setContentView(R.layout.activity_main)
        val storeButton: ImageButton = findViewById(R.id.store)
        progressBar = findViewById(R.id.progressBar)
        available = findViewById(R.id.plays_available)
        infoIcon = findViewById(R.id.info)
        helpIcon = findViewById(R.id.help)
        adviceIcon = findViewById(R.id.advice)
        system3View = findViewById(R.id.system3)
        system4View = findViewById(R.id.system4)
        system5View = findViewById(R.id.system5)
        playsView = findViewById(R.id.plays)
        randomView = findViewById(R.id.random_plays)
        systemFreeView = findViewById(R.id.systemFree)
        systemAllView = findViewById(R.id.systemAll)
        logoView = findViewById(R.id.logo)
        storeButton.setOnClickListener(this)
        SP = getPreferences(Context.MODE_PRIVATE)
        progressBar.visibility = View.VISIBLE
        mAuth = FirebaseAuth.getInstance()
        // This per-device ID is the document key for every later load.
        document_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // With no stored versionName, MainCallable(this, 1) is invoked, after the auth call
        // completes if nobody is signed in. Otherwise the document is loaded directly.
        if (SP.getString("versionName", "") == "") {
            val get = MainCallable(this, 1)
            if (mAuth.currentUser == null) mAuth.e().addOnCompleteListener(this) {
                get.invoke()
            } else {
                get.invoke()
            }
        } else {
            loadDocument()
        }
        // Counts once per process. commit() writes synchronously and returns whether it succeeded,
        // so a failed write leaves launchCounted false and the next onCreate tries again. Example:
        // a stored 9 becomes 10.
        if (!launchCounted) {
            launchCount = SP.getInt("launchCount", 0)
            if (SP.edit().putInt("launchCount", ++launchCount).commit()) {
                launchCounted = true
            }
        }
        // Unless "never" is stored as true, the dialog appears once the count reaches nextCheck,
        // which defaults to 10. Example: on the tenth counted launch, 10 >= 10 shows it with the
        // reminder button.
        if (!SP.getBoolean("never", false)) {
            if (launchCount >= SP.getInt("nextCheck", 10) && launchCounted) {
                showRatingDialog(true)
            }
        }
        logoView.setOnClickListener(this)
        // A long press on the logo removes unreadable ticket files.
        logoView.setOnLongClickListener(LongClickHandler(this, 0))
        system3View.setOnClickListener(this)
        system4View.setOnClickListener(this)
        system5View.setOnClickListener(this)
        playsView.setOnClickListener(this)
        randomView.setOnClickListener(this)
        systemFreeView.setOnClickListener(this)
        systemAllView.setOnClickListener(this)
        infoIcon.setOnClickListener(this)
        helpIcon.setOnClickListener(this)
        adviceIcon.setOnClickListener(this)
        // display.getMetrics gives the screen width in pixels, which the circle radii below are
        // computed from.
        val wm = windowManager as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val scaleFactor = resources.displayMetrics.density;
        val scaleFactorInverse = resources.displayMetrics.density;
        val displayWidth = metrics.widthPixels.toFloat();
        val layoutParams = available.layoutParams as ConstraintLayout.LayoutParams
        val layoutParams2 = system4View.layoutParams as ConstraintLayout.LayoutParams
        // 120 dp converted to pixels and rounded. Example: at density 2.0, 240.5 truncates to 240,
        // and the centre view becomes 240 by 240.
        val size = (120 * scaleFactor + 0.5f).toInt()
        layoutParams.height = size
        layoutParams.width = layoutParams.height
        available.layoutParams = layoutParams
        // each button sits halfway between the centre view and the screen edge
        var leftStart =
            ((displayWidth / 2) - layoutParams2.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams2.circleRadius =
            (layoutParams2.width / 2 + leftStart)
        system4View.layoutParams = layoutParams2
        val layoutParams3 = system5View.layoutParams as ConstraintLayout.LayoutParams
        leftStart =
            ((displayWidth / 2) - layoutParams3.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams3.circleRadius =
            (layoutParams3.width / 2 + leftStart)
        system5View.layoutParams = layoutParams3
        val layoutParams4 = system3View.layoutParams as ConstraintLayout.LayoutParams
        leftStart =
            ((displayWidth / 2) - layoutParams4.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams4.circleRadius =
            (layoutParams4.width / 2 + leftStart)
        system3View.layoutParams = layoutParams4
        val layoutParams5 = randomView.layoutParams as ConstraintLayout.LayoutParams
        leftStart =
            ((displayWidth / 2) - layoutParams5.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams5.circleRadius =
            (layoutParams5.width / 2 + leftStart)
        randomView.layoutParams = layoutParams5
        val layoutParams6 = systemAllView.layoutParams as ConstraintLayout.LayoutParams
        leftStart =
            ((displayWidth / 2) - layoutParams6.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams6.circleRadius =
            (layoutParams6.width / 2 + leftStart)
        systemAllView.layoutParams = layoutParams6
        val layoutParams7 = systemFreeView.layoutParams as ConstraintLayout.LayoutParams
        leftStart =
            ((displayWidth / 2) - layoutParams7.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams7.circleRadius =
            (layoutParams7.width / 2 + leftStart)
        systemFreeView.layoutParams = layoutParams7
        val layoutParams8 = playsView.layoutParams as ConstraintLayout.LayoutParams
        leftStart =
            ((displayWidth / 2) - layoutParams8.width - (layoutParams.width / 2)).toInt() / 2 + layoutParams.width / 2
        layoutParams8.circleRadius =
            (layoutParams8.width / 2 + leftStart)
        playsView.layoutParams = layoutParams8
        // Lines are split on single spaces, with trailing empty fields dropped. A line with fewer
        // than five fields, or a non-numeric field, throws an exception that the IOException catch
        // does not handle.
        var inputLine: String?
        var fileInputStream: InputStream? = null
        try {
            fileInputStream = assets.open("list.txt")
            systemEntries.clear()
            systemEntriesFree.clear()
            val inputStreamReader = InputStreamReader(fileInputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            // each line holds five space-separated numbers
            while (bufferedReader.readLine().also { inputLine = it } != null) {
                val split = inputLine!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                systemEntries.add(
                    MatchCounts(
                        split[0].toInt(),
                        split[1].toInt(),
                        split[2].toInt(),
                        split[3].toInt(),
                        split[4].toInt()
                    )
                )
                // Example: "1 2 3 4 3" lands in both lists, while a line ending in 4 lands only in
                // systemEntries.
                if (split[4].toInt() < 4) systemEntriesFree.add(
                    MatchCounts(
                        split[0].toInt(),
                        split[1].toInt(),
                        split[2].toInt(),
                        split[3].toInt(),
                        split[4].toInt()
                    )
                )
            }
        } catch (e: IOException) {
            // If the asset cannot be read, both lists stay as filled so far and are still sorted
            // below.
            e.printStackTrace()
        } finally {
            // Closing the asset stream also ends what the readers read, after a read error too.
            fileInputStream?.close()
        }
        // Sorting happens after parsing, so both lists reach other code already ordered by
        // SortComparator(5).
        Collections.sort(systemEntries, SortComparator(5))
        Collections.sort(systemEntriesFree, SortComparator(5))
        // A long press opens Plays with the string extra "intent" set to "view_history".
        playsView.setOnLongClickListener {
            val intent = Intent(this@MainActivity, Plays::class.java)
            val bundle = Bundle()
            bundle.putString("intent", "view_history")
            intent.putExtras(bundle)
            startActivity(intent)
            // Returning true means that we will not continue
            // to propagate this click (CLICK is not generated)
            true
        }
        // This view is not wired to onClick, so tapping it opens the store without the progress
        // bar or the touch block.
        available.setOnClickListener {
            startActivity(Intent(this@MainActivity, StoreActivity::class.java))
        }
        // Back only finishes, with RESULT_OK, while the decor view is visible. Otherwise the press
        // is consumed and nothing happens.
        onBackPressedDispatcher.addCallback(this) {
            if (window.decorView.visibility == View.VISIBLE) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Every finish plays push_down_out as the exit animation and no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.push_down_out)
    }

    /**
     * Also lifts any touch block left by an onClick branch that started another activity, once
     * this screen comes back.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (!dataLoaded) loadDocument()
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Leaving the screen always hides the progress bar and unblocks touches, so neither stays on
     * after another activity has started.
     */
    override fun onStop() {
        super.onStop()
        progressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    /**
     * Shared by all instances in the process. It resets only when the process restarts, which
     * makes launch counting once per process.
     */
    companion object {
        private var launchCounted = false
    }

    /**
     * The negative path only unblocks touches and leaves the progress bar as it is.
     */
    override fun onNegative(dialog: MessageDialogFragment) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The positive path hides the progress bar as well as unblocking touches.
     */
    override fun onPositive(dialog: MessageDialogFragment) {
        progressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    /**
     * Filled by the logo branch of onClick, in the order the running light steps through.
     */
    val selectedViews = ArrayList<TextView>()
    /**
     * Bound to the main looper, so work posted from the executor thread runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * The fetch result is handled by MainTaskListener(this, 1).
     */
    fun loadDocument() {
        firestore.a().b(document_id)
            .b().addOnCompleteListener(MainTaskListener(this, 1))
    }

    /**
     * Rating and "no" both store Int.MAX_VALUE as nextCheck, so the launch check in onCreate
     * cannot pass again before the count reaches that value. The reminder button appears only when
     * withReminder is true.
     */
    fun showRatingDialog(withReminder: Boolean) {
        val builder = AlertDialog.Builder(this)
        val dialogView = getLayoutInflater().inflate(R.layout.dialog_rate, null)
        val customerId = dialogView.findViewById<TextView>(R.id.customer_id)
        customerId.text = resources.getString(R.string.customer_id, document_id)
        customerId.setOnClickListener {
            // Unlike the info dialog, this copy always sets the clip.
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Customer ID", document_id)
            clipboard.setPrimaryClip(clip)
        }
        builder.setView(dialogView)
        builder.setPositiveButton(
            getString(R.string.rate_app)
        ) { dialog, id ->
            SP.edit().putInt("nextCheck", Int.MAX_VALUE).commit()
            // Thanks, postpones the date check and opens the market page.
            RateDialogClickListener(this, 0).onClick(dialog, id)
        }
        builder.setNegativeButton(getString(R.string.no)) { dialog, id ->
            SP.edit().putInt("nextCheck", Int.MAX_VALUE).commit()
            RateDialogClickListener(this, 2).onClick(dialog, id)
        }
        if (withReminder) builder.setNeutralButton(
            getString(R.string.reminder)
        ) { dialog, id ->
            // The listener's date check and cancel, then this screen's own next check.
            RateDialogClickListener(this, 1).onClick(dialog, id)
            // The guard keeps launchCount * 4 well below Int overflow. Example: 10 launches set
            // the next check to 40. Counts at or above Int.MAX_VALUE / 16 store Int.MAX_VALUE
            // instead.
            if (launchCount < Int.MAX_VALUE / 16) {
                SP.edit().putInt("nextCheck", launchCount * 4).commit()
            } else SP.edit()
                .putInt("nextCheck", Int.MAX_VALUE).commit()
        }
        builder.create().show()
    }

    /**
     * Returns the installed versionName, or "Unknown" when it is null. It logs the exception and
     * returns an empty string if the package lookup fails. The info dialog shows the result.
     */
    fun getVersionName(): String {
        try {
            val info = this.packageManager.getPackageInfo(
                this.packageName, 0
            );
            return info.versionName ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }
}
