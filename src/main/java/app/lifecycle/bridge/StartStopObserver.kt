package app.lifecycle.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import l.r_2

class StartStopObserver(val host: r_2) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // host.e is true only between ON_START and ON_STOP; other events leave it unchanged.
            Lifecycle.Event.ON_START -> host.e = true
            Lifecycle.Event.ON_STOP -> host.e = false
            else -> {}
        }
    }
}
