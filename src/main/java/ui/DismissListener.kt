/*
 * boxes.element is read on every click, so a later replacement of the array is seen; clicking the
 * box that is already checked leaves it checked, since identity decides.
 */
package ui

import android.view.View
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

/**
 * Keeps a dialog's boxes exclusive (kind 6, the draw-style dialog): the clicked box ends checked
 * and the others cleared.
 */
class DismissListener(private val boxes: Ref.ObjectRef<Array<CheckBox>>, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        for (box in boxes.element) box.isChecked = box === view
    }
}
