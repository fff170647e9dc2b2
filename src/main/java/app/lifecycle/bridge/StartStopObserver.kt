package app.lifecycle.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StartStopObserver(val host: SavingStateGate) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Only ON_START and ON_STOP change isAllowingSavingState; other events leave it as it is.
            Lifecycle.Event.ON_START -> host.isAllowingSavingState = true
            Lifecycle.Event.ON_STOP -> host.isAllowingSavingState = false
            else -> {}
        }
    }
}
