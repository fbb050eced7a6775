/*
 * Draws the ring itself in onDraw, which is why setWillNotDraw is cleared, and can hold one
 * inflated view in its centre. sweep turns durations into angles running clockwise from twelve
 * o'clock, with the longest step at 360 degrees. updateCircularViewData replaces the steps and
 * chooses the selection. Every change of selection, whether by move, touch or new data, goes
 * through select, which repaints and notifies the listener. Only the background is drawn until
 * applyCircularSeekViewSettings provides the colours.
 */
package group.flowbird.mpp.views.circlePicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The duration wheel: each tariff step sits on the ring at an angle proportional to its
 * duration (the longest step closes the ring). Dragging on the ring or the +/- moves select a
 * step; the arc shows the paid part, and the free part in its own colour.
 */
class CircularTariffLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val ringWidth = 24 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()
    private var settings: CircularTariffsViewSettings? = null
    private var data: List<CircularViewData> = emptyList()
    /**
     * -1 means no step is selected; select only ever sets a valid index.
     */
    private var selectedIndex = -1
    private var isForfaitWarningMode = false
    private var listener: OnTariffChangeListener? = null

    var insideCircleView: View? = null
        private set

    init {
        setWillNotDraw(false)
    }

    fun applyCircularSeekViewSettings(settings: CircularTariffsViewSettings) {
        this.settings = settings
        invalidate()
    }

    fun addViewInsideCircle(@LayoutRes layoutId: Int) {
        // Only one centre view is kept, so a new layout replaces the previous one.
        insideCircleView?.let { removeView(it) }
        insideCircleView = LayoutInflater.from(context).inflate(layoutId, this, false).also {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun setTariffChangeListener(listener: OnTariffChangeListener) {
        this.listener = listener
    }

    fun setForfaitWarningMode(isWarning: Boolean) {
        isForfaitWarningMode = isWarning
        invalidate()
    }

    /**
     * Keeps the duration selected before, or selects the step of the given ISO duration
     * (initialDuration), or else the first step.
     */
    fun updateCircularViewData(data: List<CircularViewData>, initialDuration: String?) {
        // Read from the old list before it is replaced, so a duration that the new steps still
        // offer stays selected even if its index has changed.
        val previous = this.data.getOrNull(selectedIndex)?.durationInSeconds
        this.data = data
        val index = when {
            previous != null -> data.indexOfFirst { it.durationInSeconds == previous }
            initialDuration != null -> data.indexOfFirst { it.tariff.duration == initialDuration }
            else -> -1
        }
        // Reset so that select does not skip a kept step at the same index, which makes the
        // listener hear the selection again with the new data. With an empty list nothing is
        // selected and the value stays -1.
        selectedIndex = -1
        select(if (index >= 0) index else 0)
    }

    /**
     * At the first or last step this does nothing, because select ignores indices outside the
     * list.
     */
    fun moveToPrevTariff() = select(selectedIndex - 1)

    fun moveToNextTariff() = select(selectedIndex + 1)

    private fun select(index: Int) {
        // Selecting the current step again neither repaints nor notifies.
        if (index !in data.indices || index == selectedIndex) return
        selectedIndex = index
        invalidate()
        listener?.onTariffSelected(data[index].tariff)
    }

    /**
     * At least 1, so sweep never divides by zero. For example, with steps of 30, 60 and 120
     * minutes, 60 minutes sweeps 180 degrees.
     */
    private val maxDuration get() = data.maxOfOrNull { it.durationInSeconds }?.takeIf { it > 0 } ?: 1L

    private fun sweep(seconds: Long) = 360f * seconds / maxDuration

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        val square = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        // Forces a square as wide as the width spec, whatever height the parent offers.
        super.onMeasure(square, square)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val s = settings ?: return
        // The ring's centre line sits one ring width inside the edge, so the half-width stroke and
        // the larger cursor stay within the view.
        val radius = min(width, height) / 2f - ringWidth
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        paint.style = Paint.Style.FILL
        paint.color = s.centerColor
        canvas.drawCircle(cx, cy, radius - ringWidth / 2, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringWidth
        paint.color = if (data.isEmpty()) s.disabledColor else s.progressBgColor
        canvas.drawCircle(cx, cy, radius, paint)
        paint.strokeWidth = ringWidth / 4
        paint.color = s.innerArcColor
        canvas.drawCircle(cx, cy, radius - ringWidth, paint)
        val selected = data.getOrNull(selectedIndex) ?: return
        val total = sweep(selected.durationInSeconds)
        // Clamped so a free time longer than the step never draws past the step's end; the paid
        // arc then has zero sweep.
        val free = sweep(selected.freeDurationInSeconds).coerceAtMost(total)
        paint.strokeWidth = ringWidth
        paint.color = s.freeTimeColor
        // The free part starts at twelve o'clock and the paid part follows it, ending where the
        // cursor is drawn.
        canvas.drawArc(oval, -90f, free, false, paint)
        paint.color = if (isForfaitWarningMode) s.warningColor else s.progressColor
        canvas.drawArc(oval, -90f + free, total - free, false, paint)
        val angle = Math.toRadians((total - 90f).toDouble())
        paint.style = Paint.Style.FILL
        paint.color = s.cursorColor
        canvas.drawCircle(cx + radius * cos(angle).toFloat(), cy + radius * sin(angle).toFloat(), ringWidth * 0.7f, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (data.isEmpty()) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Stops a scrolling parent from taking over the drag.
            parent?.requestDisallowInterceptTouchEvent(true)
            // atan2 gives 0 degrees at three o'clock. Adding 450 and taking the remainder by 360
            // puts 0 at twelve o'clock, running clockwise. For example, a touch straight below the
            // centre gives 90 + 450 = 540, which becomes 180 degrees.
            val degrees = (Math.toDegrees(atan2((event.y - height / 2f).toDouble(), (event.x - width / 2f).toDouble())) + 450) % 360
            // The angle is scaled to seconds and the step with the nearest duration wins, so a
            // touch between two steps snaps to the closer one.
            val seconds = degrees / 360 * maxDuration
            select(data.indices.minByOrNull { abs(data[it].durationInSeconds - seconds) } ?: return true)
        }
        return true
    }
}
