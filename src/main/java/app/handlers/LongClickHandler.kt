/*
 * Handles long presses for three screens, choosing the behavior by the kind value given at
 * construction and casting target to the activity that kind expects. Kind 0 scans the app's
 * tickets folder, deletes ticket files whose name or first line does not match the expected
 * layout, and shows a toast. Kind 1 removes the highlight from every selected number and then
 * triggers the clear button. Any other kind opens a dialog for choosing the draw style, with both
 * check boxes held in one shared reference that the dialog's listeners read.
 */
package app.handlers

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.rendanix.apps.android.nlw.MainActivity
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.RandomFromGroupKt
import com.rendanix.apps.android.nlw.ResultActivityKt
import kotlin.jvm.internal.Ref
import ui.DismissListener
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * kind must match the class of target: 0 needs MainActivity, 1 needs RandomFromGroupKt, and any
 * other value needs ResultActivityKt, or the cast throws ClassCastException.
 */
class LongClickHandler(@JvmField val target: AppCompatActivity, @JvmField val kind: Int) : View.OnLongClickListener
{
    override fun onLongClick(v: View?): Boolean
    {
        when (kind)
        {
            0 ->
            {
                val activity = target as MainActivity

                // Invalid ticket files are collected here and deleted after the scan
                val unreadable = ArrayList<File>()

                val dir              = File(activity.filesDir.toString() + "/tickets")
                // listFiles returns null if the folder is missing or unreadable; then nothing is
                // scanned, but the toast is still shown.
                val ticketsDirFiles  = dir.listFiles()

                if (ticketsDirFiles != null)
                {
                    for (file in ticketsDirFiles)
                    {
                        val path = activity.filesDir.toString() + "/tickets/" + file.name

                        // A name such as a_1234567_3 splits into three parts; its middle part has
                        // seven characters, so it passes the length check, and its first line must
                        // then hold 3*6 = 18 space-separated entries.
                        val nameParts = file.name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (nameParts.size != 3)
                        {
                            File(path).delete()
                            unreadable.add(File(path))
                        }
                        else if (nameParts[1].length < 7) unreadable.add(File(path))
                        else
                        {
                            var firstLine: String? = null
                            try
                            {
                                // Only the first line is read. An IOException leaves firstLine null, so
                                // the file is counted as unreadable.
                                val reader = BufferedReader(FileReader(file))
                                firstLine = reader.readLine()
                                reader.close()
                            }
                            catch (e: IOException) {}

                            if (firstLine == null) unreadable.add(File(path))
                            else
                            {
                                // Only trailing empty entries are dropped, so doubled spaces
                                // inside the line still add empty entries that count toward the
                                // size check below.
                                val line = firstLine.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                // The first line must hold six entries per count given in the file name;
                                // a random-lines ticket ("...r") holds one line a text line.
                                if (!nameParts[1].endsWith("r") && nameParts[2].toInt()*6 != line.size) unreadable.add(File(path))
                            }
                        }
                    }
                }

                for (f in unreadable) f.delete()

                Toast.makeText(activity.applicationContext, activity.getString(R.string.message_tickets_cleaned), Toast.LENGTH_SHORT).show()
                return true
            }
            1 ->
            {
                val activity = target as RandomFromGroupKt

                for (number in activity.selectedNumbers)
                {
                    // Each selected number is the tag of its TextView in hideableLayout.
                    activity.selectedTextView = activity.hideableLayout.findViewWithTag<TextView>(number)
                    activity.selectedTextView.setBackgroundResource(activity.normalBackground)
                    activity.selectedTextView.setTextColor(activity.resources.getColor(R.color.banko_number_text, null))
                }

                // The list is cleared only after every highlighted view is reset, because the loop
                // above reads each number to find its view.
                activity.selectedNumbers.clear()

                // callOnClick returns true only if the button has a click listener, so that
                // decides whether the long press counts as consumed.
                return activity.clearButton.callOnClick()
            }
            else ->
            {
                val activity = target as ResultActivityKt

                val buttonListener: View.OnClickListener

                val checkBoxIdx: Int

                // The array is wrapped in a Ref so that DismissListener and SettingsDialogListener
                // receive the same holder and see the same two check boxes.
                val chkArray = Ref.ObjectRef<Array<CheckBox>>()

                val view = View.inflate(activity, R.layout.dialog_draw_style, null)

                chkArray.element = arrayOf(
                    view.findViewById<CheckBox>(R.id.draw_style_random)!!,
                    view.findViewById<CheckBox>(R.id.draw_style_month)!!
                )

                // A stored draw_style of 0, or no stored value, checks the random box; any other
                // value checks the month box.
                checkBoxIdx = if (activity.prefs!!.getInt("draw_style", 0) == 0) 0 else 1

                chkArray.element[checkBoxIdx].isChecked = true

                buttonListener = DismissListener(chkArray, 6)
                chkArray.element[0].setOnClickListener(buttonListener)
                chkArray.element[1].setOnClickListener(buttonListener)

                // monthPart is converted to an Int and placed into the month label's format
                // string.
                chkArray.element[1].text = activity.getString(R.string.draw_style_month).format(activity.monthPart!!.toInt())

                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it; only the save or cancel button does.
                builder.setTitle(activity.getString(R.string.title_draw_style))
                    .setMessage("")
                    .setView(view)
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.save), SettingsDialogListener(chkArray, activity, 1))
                    .setNegativeButton(activity.getString(R.string.cancel), DialogButtonListener2(2))
                    .show()

                // Returning false reports the long press as not consumed, even though the dialog
                // has been shown.
                return false
            }
        }
    }
}
