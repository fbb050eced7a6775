/*
 * Shows a snackbar in an activity for a fixed time and, if the caller passes a callback, runs it
 * once the snackbar is dismissed. Both public overloads go through one private method: one anchors
 * to R.id.content_frame and the other to a view id the caller passes. Nothing is shown, and the
 * callback never runs, if the activity is null or finishing, or if no view has that id.
 */
package group.flowbird.mpp.views

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

import com.google.android.material.snackbar.Snackbar

import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

object IosStyleSnackBar {
    /**
     * Snackbar treats a positive duration as milliseconds, so this shows the message for about two
     * seconds.
     */
    private const val ANOTHER_DEFAULT_MESSAGE_DURATION = 2000

    private fun showSnackBarMessage(
        activity: Activity?,
        resId: Int,
        uiParams: UiParams,
        message: String,
        onSnackBarFinished: (() -> Unit)?
    ) {
        activity?.let {
            if (!it.isFinishing) {
                // This return leaves the whole method, so a missing anchor view gives no snackbar
                // and no callback.
                val view: View = it.findViewById(resId) ?: return
                val snackbar: Snackbar =
                    Snackbar.make(view, message, ANOTHER_DEFAULT_MESSAGE_DURATION)

                snackbar.setActionTextColor(uiParams.textWhiteColor)
                // onDismissed fires for any dismissal event, such as a timeout or a swipe, so the
                // callback runs whatever the cause.
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        onSnackBarFinished?.invoke()
                    }
                })
                snackbar.show()
            }
        }
    }

    fun showSnackBar(
        activity: Activity?,
        uiParams: UiParams,
        message: String,
        onSnackBarFinished: (() -> Unit)? = null
    ) {
        activity?.let {
            showSnackBarMessage(
                it,
                R.id.content_frame,
                uiParams,
                message,
                onSnackBarFinished
            )
        }
    }

    fun showSnackBar(
        activity: Activity?,
        @IdRes resId: Int,
        uiParams: UiParams,
        message: String,
        onSnackBarFinished: (() -> Unit)? = null
    ) {
        showSnackBarMessage(activity, resId, uiParams, message, onSnackBarFinished)
    }
}
