package app.handlers

import com.rendanix.apps.android.nlw.RandomFromGroupKt

/**
 * This function has no suspension point and runs straight through on the caller's thread.
 */
suspend fun scrollToBottomCoroutine(activity: RandomFromGroupKt) {
    // 130 is View.FOCUS_DOWN
    val value = 130
    activity.scrollView.fullScroll(value)
}
