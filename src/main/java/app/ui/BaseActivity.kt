/*
 * Provides an Activity base that owns its own lifecycle registry and routes key events through
 * KeyEventDispatcher. ReportFragment, injected in onCreate, feeds lifecycle events to this plain
 * Activity, and onSaveInstanceState marks the registry CREATED before saving. Key and shortcut
 * events both try dispatchBeforeHierarchy first; key events then go through KeyEventDispatcher,
 * which comes back via superDispatchKeyEvent, while shortcuts go straight to the platform.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent

import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

/**
 * Subclasses get key-event routing through KeyEventDispatcher, with the pre-hierarchy hook checked
 * before the normal path.
 */
abstract class BaseActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {

    /**
     * Exposed as lifecycle; its state is driven by the ReportFragment events and set directly in
     * onSaveInstanceState.
     */
    val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event)
    }

    /**
     * Declared final, so subclasses cannot bypass the pre-hierarchy check for shortcut keys.
     */
    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return super.dispatchKeyShortcutEvent(event)
    }

    /**
     * KeyEventDispatcher calls this to reach the platform's default dispatch without going back
     * through the override above.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injecting after super.onCreate lets the fragment report this activity's lifecycle
        // events.
        ReportFragment.injectIfNeededIn(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Marking CREATED before super saves state means observers stop treating the activity as
        // started once its state is being saved.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onSaveInstanceState(outState)
    }

    /**
     * Open so a subclass can supply another Context; by default it returns the application
     * context.
     */
    open fun appContext(): Context {
        return applicationContext
    }
}
