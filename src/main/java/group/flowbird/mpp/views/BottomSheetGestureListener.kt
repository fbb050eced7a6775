/*
 * Turns vertical flings into bottom sheet state changes. Slow or mostly horizontal flings are
 * ignored and left to other handlers.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * A vertical fling expands the sheet (upwards) or collapses it, and hides it from collapsed
 * (downwards).
 */
class BottomSheetGestureListener(context: Context, private val bottomSheet: CustomBottomSheet) :
    GestureDetector.SimpleOnGestureListener() {

    /**
     * Four times the system's minimum fling velocity, so only a deliberate flick counts.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity * 4

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Returning false leaves the gesture unconsumed.
        if (abs(velocityY) < minFlingVelocity || abs(velocityY) < abs(velocityX)) return false
        bottomSheet.setState(
            when {
                velocityY < 0 -> CustomBottomSheet.BottomSheetState.Expanded
                // A downward fling (positive velocityY) moves the sheet down one level: from
                // expanded to collapsed, and from any other state to hidden.
                bottomSheet.currentState == CustomBottomSheet.BottomSheetState.Expanded -> CustomBottomSheet.BottomSheetState.Collapsed
                else -> CustomBottomSheet.BottomSheetState.Hidden
            }
        )
        return true
    }
}
