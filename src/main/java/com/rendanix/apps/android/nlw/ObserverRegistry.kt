/*
 * A single process-wide list: register appends in call order with no duplicate check and no
 * locking, so an observer registered twice appears twice.
 */
package com.rendanix.apps.android.nlw

/**
 * The observers that the app's screens register.
 */
object ObserverRegistry {
    val observers = ArrayList<Observer>()

    fun register(observer: Observer) {
        observers.add(observer)
    }
}

/**
 * An observer that a screen registers with [ObserverRegistry].
 */
class Observer
