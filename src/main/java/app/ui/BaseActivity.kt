package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.D_2
import androidx.lifecycle.F_2
import androidx.lifecycle.r_2
import androidx.lifecycle.t_2

import compat.KeyEventComponent
import viewcompat.KeyEventDispatch

/**
 * Subclasses get key-event routing through KeyEventDispatch, with the pre-hierarchy hook checked
 * before the normal path.
 */
abstract class BaseActivity : Activity(), r_2, KeyEventComponent {

    val lifecycleRegistry = t_2(this)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        // If a pre-hierarchy handler consumes the event, the window and the view tree never
        // receive it.
        if (KeyEventDispatch.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return KeyEventDispatch.dispatchKeyEvent(this, decorView, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventDispatch.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return super.dispatchKeyShortcutEvent(event)
    }

    /**
     * KeyEventDispatch calls this to reach the platform's default dispatch without going back
     * through the override above.
     */
    final override fun dispatchKeyEventSuper(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // value is not used
        F_2.b
        D_2.b(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // This runs before super, so it happens before the state bundle is written.
        lifecycleRegistry.g()
        super.onSaveInstanceState(outState)
    }

    open fun appContext(): Context {
        return applicationContext
    }
}
