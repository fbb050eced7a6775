package group.flowbird.mpp.utils

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.animation.doOnEnd

object AnimationHelper {

    private const val DURATION_MS = 300L

    /**
     * Slides [view] on the X axis ([horizontal]) or the Y axis from [from] to [to], then runs
     * [onEnd].
     */
    fun translation(view: View, horizontal: Boolean, from: Float, to: Float, onEnd: (() -> Unit)? = null) {
        ObjectAnimator.ofFloat(view, if (horizontal) View.X else View.Y, from, to).apply {
            duration = DURATION_MS
            doOnEnd { onEnd?.invoke() }
            start()
        }
    }
}
