/*
 * Scrolls activity.scrollView to its bottom with one fullScroll call.
 */
package app.handlers

import android.view.View
import com.rendanix.apps.android.nlw.RandomFromGroupKt

suspend fun scrollToBottomCoroutine(activity: RandomFromGroupKt) {
    activity.scrollView.fullScroll(View.FOCUS_DOWN)
}
