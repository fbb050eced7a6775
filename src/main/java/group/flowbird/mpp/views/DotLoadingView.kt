/*
 * Animates a phase from 0 to 3 every 900 ms while the view is attached. Each frame draws three
 * dots, each sized by how close the phase is to that dot's index. The animator starts on attach
 * and is cancelled on detach, so a detached view stops invalidating. The colour comes from the
 * injected UiParams manager, which is skipped in the layout editor.
 */
package group.flowbird.mpp.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import javax.inject.Inject
import kotlin.math.min

/**
 * Three dots in the theme colour that grow one after the other while loading goes on.
 */
class DotLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    @Inject
    lateinit var dynamicUiParamsManager: DynamicUiParamsManager

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 3f).apply {
        duration = 900
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { phase = it.animatedValue as Float; invalidate() }
    }

    init {
        if (!isInEditMode) {
            ApplicationParkeon.getRootComponent()?.inject(this)
            paint.color = dynamicUiParamsManager.retrieveUiParams().themeColor
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for a strip 12 dp high and five dots wide, which leaves room for three dots whose
        // centres are 1.5 diameters apart.
        val dot = 12 * resources.displayMetrics.density
        setMeasuredDimension(resolveSize((dot * 5).toInt(), widthMeasureSpec), resolveSize(dot.toInt(), heightMeasureSpec))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width / 5f, height.toFloat()) / 2
        for (i in 0..2) {
            // The distance wraps around the cycle of 3, so the first dot grows again as the phase
            // moves from 2 to 3. For example, at phase 2.5 both dot 0 and dot 2 are at distance
            // 0.5.
            val distance = min(Math.abs(phase - i), 3 - Math.abs(phase - i))
            // A dot exactly at the phase is full size, and a dot one unit or more away is half
            // size; a distance of 0.5 gives a scale of 0.75.
            val scale = 1f - 0.5f * min(distance, 1f)
            canvas.drawCircle(width / 2f + (i - 1) * radius * 3, height / 2f, radius * scale, paint)
        }
    }
}
