/*
 * Runs one of four actions chosen by targetOpcode, with aux as its integer argument: reporting a
 * font load failure, releasing a query target from the local document store, setting a side
 * sheet's state, or highlighting one text view in the main activity. The constructor takes
 * receiver, aux and the opcode in that order, and any opcode above 2 takes the highlight branch,
 * so receiver must then be a MainActivity.
 */
package app.task

import android.view.View
import androidx.core.content.res.ResourcesCompat

import checks.Checks

import com.google.android.material.sidesheet.SideSheetBehavior
import com.rendanix.apps.android.nlw.MainActivity
import com.rendanix.apps.android.nlw.R

import local.DocumentStore
import local.StorageEngine
import local.TargetRecord
import model.RecordKey

class TargetRunnable(val receiver: Any,val aux: Int ,val targetOpcode: Int): Runnable {
    override fun run() {

        when (targetOpcode){
            0 -> (receiver as ResourcesCompat.FontCallback).onFontRetrievalFailed(aux)
            1 -> {
                val localStore = receiver as DocumentStore
                val persistence = localStore.persistence
                val targets = localStore.queryDataByTarget
                // aux is the target id; releasing an id absent from queryDataByTarget fails the
                // check.
                val targetData = targets.get(aux) as TargetRecord?
                Checks.ensure(targetData != null, "Tried to release nonexistent target: %s", aux)
                // Each key this target referenced is removed from the view references and reported
                // to the reference delegate.
                for (key in localStore.localViewReferences.removeReferencesForId(aux)) {
                    persistence.referenceDelegate().removeReference(key as RecordKey)
                }
                val delegate = persistence.referenceDelegate()
                // The record is stamped with the delegate's current sequence number and written to
                // the target cache before the in-memory entries go.
                val updated = targetData!!.withSequenceNumber(delegate.currentSequenceNumber())
                (delegate.owner as StorageEngine).targetCache.updateTargetData(updated)
                // The target is dropped from both in-memory maps, by id and by target.
                targets.remove(aux)
                localStore.targetIdByTarget.remove(targetData.target)
            }
            2 -> {
                val behavior = receiver as SideSheetBehavior<*>
                // A held view settles to state aux; with no view held only the state is recorded.
                behavior.setState(aux)
            }
            else -> with(receiver as MainActivity) {

                // aux indexes selectedViews; that view gets the highlight color and every other
                // view the normal text color, and an out-of-range aux throws.
                val tv = selectedViews[aux]
                tv.setTextColor(resources.getColor(R.color.ring_highlight))

                val size = selectedViews.size
                for (i in 0 until size){
                    if (i != aux){
                        selectedViews[i].setTextColor(resources.getColor(R.color.ring_text))
                    }
                }

            }
        }
    }
}
