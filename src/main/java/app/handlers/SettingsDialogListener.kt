/*
 * Handles a dialog's OK button for two screens, with mode deciding how target and owner are cast.
 * Mode 0 takes an EditText and a RandomFromGroupKt to store a new max line count; any other mode
 * takes a Ref holding a CheckBox array and a ResultActivityKt to save draw_style. Passing types
 * that do not match the mode throws ClassCastException.
 */
package app.handlers

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import com.rendanix.apps.android.nlw.RandomFromGroupKt
import com.rendanix.apps.android.nlw.ResultActivityKt
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

class SettingsDialogListener(
    val target: Any,
    val owner: AppCompatActivity,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        when (mode) {
            0 -> {
                val maxLinesInput = target as EditText
                val activity = owner as RandomFromGroupKt
                if (maxLinesInput.text.toString().toIntOrNull() != null) {
                    // Only text that parses as an Int is taken. The value is saved under
                    // max_lines.
                    activity.maxLines = maxLinesInput.text.toString().toInt()
                    activity.preferences.edit()
                        .putInt("max_lines", activity.maxLines).apply()
                    // The counter shows current lines over the new maximum, e.g. "4 / 10".
                    activity.linesCounter.text =
                        "" + activity.generatedLines.size + " / " + activity.maxLines
                }
                // The dialog is dismissed even when the text is not a number and nothing changes.
                dialog.dismiss()
            }
            else -> {
                val checkboxRef = target as Ref.ObjectRef<Array<CheckBox>>
                val activity = owner as ResultActivityKt
                // Only the first checkbox is read: checked saves draw_style 0, unchecked saves 1.
                if (checkboxRef.element[0].isChecked) {
                    activity.prefs!!.edit().putInt("draw_style", 0).apply()
                } else {
                    activity.prefs!!.edit().putInt("draw_style", 1).apply()
                }
            }
        }
    }
}
