/*
 * Implements a draggable bottom sheet that stacks a scrollable content area above a fixed bottom
 * bar and sizes itself from a single currentHeight value. onMeasure derives maxHeight from the
 * parent's height and clamps currentHeight, and onLayout places the scroll area from the top down
 * to currentHeight with the bar beneath it, so the sheet's own height is currentHeight plus the
 * bar's height. Touches on the ScrollView go through handleTouch, which changes currentHeight
 * while dragging and on release picks a state through settleSheet. setState runs the matching
 * animation, and currentState changes and stateListener is notified only when that animation's
 * completion block runs.
 */
package group.flowbird.mpp.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentActivity

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.utils.AnimationHelper
import group.flowbird.mpp.utils.dpToPx

/**
 * Custom bottom sheet class.
 *
 * Capable of showing both a main screen of content and a bottom bar, swipeable to hide/expand.
 *
 *@param context Current context
 *@param attrs  Attribute set
 */
class CustomBottomSheet(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Its laid-out height is currentHeight rather than its measured content height, so comparing
     * its height with maxHeight tells handleTouch whether the sheet is fully open.
     */
    private val scrollView: ScrollView
    var stateListener: StateListener? = null
    private var mainContent: View? = null
    private val bottomBarContainer: FrameLayout
    private var bottomBar: View? = null
    /**
     * Upper bound for currentHeight, recomputed on every measure pass and 0 until the first one.
     */
    private var maxHeight = 0f
    private val displayMetrics: DisplayMetrics = DisplayMetrics()
    private var touchStartY = 0f
    /**
     * Height of the scroll area in pixels. Zero means the next measure takes the content height,
     * and negative values down to minus the bar height shrink the bar itself while it is dragged
     * toward hidden.
     */
    private var currentHeight = 0f
    /**
     * Changed only when a setState animation completes or on the first setContent, so during an
     * animation it still holds the previous state.
     */
    var currentState: BottomSheetState = BottomSheetState.Hidden
        private set
    private val gestureDetector: GestureDetectorCompat
    /**
     * -1 means no pointer is tracked; set on ACTION_DOWN and reset on release.
     */
    private var activePointerId = -1
    /**
     * ScrollView offset captured on ACTION_DOWN and added to every drag delta.
     */
    private var touchStartScrollY = 0
    private val actionBarSize: Float

    /**
     * A new value takes effect on the next collapse, settle or setContent, none of which is
     * triggered by the setter itself.
     */
    var collapsedHeightPX: Float
        get() = collapsedHeight
        /**
         * Set collapsed height of the bottom bar state
         *
         * @param value Pixel value of the collapsed height
         */
        set(value) {
            collapsedHeight = value
        }

    private var collapsedHeight = dpToPx(context.resources, 100)

    /**
     * Both children get full-width, wrap-content params and are re-measured in onMeasure; the
     * context must be a FragmentActivity, because the display-metrics lookup casts it.
     */
    init {
        scrollView = ScrollView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams
                    .WRAP_CONTENT
            )
            setOnTouchListener(createTouchListener())
        }
        bottomBarContainer = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams
                    .WRAP_CONTENT
            )
            setBackgroundColor(Color.WHITE)
            elevation = context.resources.getDimension(R.dimen.elevation_large)
        }
        gestureDetector =
            GestureDetectorCompat(context, BottomSheetGestureListener(context, this))

        (context as FragmentActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Reads the theme's actionBarSize dimension, recycles the TypedArray once read, and falls
        // back to 0 when there is no theme.
        actionBarSize = (if (context is FragmentActivity) {
            context.theme?.let { theme ->
                theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize)).run {
                    getDimension(0, 0f).also {
                        recycle()
                    }
                }
            }
        } else null) ?: 0f


        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(scrollView)
        addView(bottomBarContainer)
    }

    /**
     * Animate the view to be hidden
     *
     * @param afterAnimationAction lambda function to be invoked when the animation has finished.
     */
    private fun animateHide(afterAnimationAction: (() -> Unit)?) {
        // Collapses remaining screen
        AnimationHelper.translation(
            scrollView,
            false,
            scrollView.y,
            (scrollView.measuredHeight + bottomBarContainer.measuredHeight).toFloat()
        ) {
            // The caller's callback runs first, so the listener hears Hidden before it is cleared,
            // then the content is dropped and currentHeight reset.
            afterAnimationAction?.invoke()
            scrollView.removeAllViews()
            currentHeight = 0f
            setMainContentView(null)
            stateListener = null
        }

        // Collapses bottom bar
        AnimationHelper.translation(
            bottomBarContainer,
            false,
            scrollView.y,
            bottomBarContainer.measuredHeight.toFloat()
        ) {
            bottomBarContainer.removeAllViews()
            // With setMainContentView(null) above, both contents end up null, which makes the next
            // setContent treat itself as the first call and replay the slide-in.
            setBottomBarView(null)
        }
    }

    /**
     * Animate the view to be collapsed
     *
     * @param afterAnimationAction lambda function to be invoked at the end of the animation.
     */
    private fun animateCollapse(afterAnimationAction: (() -> Unit)?) {
        // Example: currentHeight 500 and collapsedHeight 300 give 200, so the content slides down
        // by 200 and only then is the height cut to 300; from 200 the value is -100, so the height
        // grows to 300 at once and the content slides from 100 back to 0.
        val collapseHeight = currentHeight - collapsedHeight
        if (currentHeight > collapsedHeight) {
            AnimationHelper.translation(
                scrollView,
                false,
                0f,
                collapseHeight
            ) {
                afterAnimationAction?.invoke()
                // The translation is reset before shrinking so the content is not offset twice
                // once the smaller layout applies.
                scrollView.y = 0f
                currentHeight = collapsedHeightPX
                requestLayout()
            }
        } else {
            currentHeight = collapsedHeight
            requestLayout()
            AnimationHelper.translation(
                scrollView,
                false,
                -collapseHeight,
                currentHeight - collapsedHeight
            ) {
                afterAnimationAction?.invoke()
            }
        }
    }

    /**
     * Animate the view to be expanded
     *
     * @param afterAnimationAction lambda function to be invoked at the end of the animation
     */
    private fun animateExpand(afterAnimationAction: (() -> Unit)?) {
        // Already expanded at full height means no animation and no callback, so the listener is
        // not notified again.
        if (currentState != BottomSheetState.Expanded || currentHeight != maxHeight) {
            val expansionHeight = maxHeight - currentHeight
            // The height jumps to maxHeight first and the content starts offset by the gained
            // height; from 300 to 800 it starts 500 px down and slides to 0.
            currentHeight = maxHeight
            scrollView.y = 0f
            requestLayout()
            AnimationHelper.translation(
                scrollView, false, scrollView.y + expansionHeight, 0f
            ) {
                afterAnimationAction?.invoke()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createTouchListener(): OnTouchListener {
        // When onTouchEvent returns false, the ScrollView's own touch handling runs and scrolls
        // its content instead.
        return OnTouchListener { _: View?, event: MotionEvent? -> onTouchEvent(event) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleTouch(ev: MotionEvent): Boolean {
        // Events the gesture detector consumes bypass the drag tracking below.
        if (gestureDetector.onTouchEvent(ev)) return true
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStartScrollY = scrollView.scrollY
                touchStartY = ev.y
                activePointerId = ev.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {
                // Holds the pointer count, not an index; the loop searches all pointers for the
                // tracked one.
                val pointerIndex = ev.pointerCount
                if (pointerIndex > 0) {
                    var i = 0
                    while (i < pointerIndex) {
                        val pointerId = ev.getPointerId(i)
                        if (pointerId == activePointerId) {
                            val isSheetFullyExpanded = scrollView.height.toFloat() == maxHeight
                            val isContentScrolling = scrollView.scrollY != 0
                            val currentY = ev.y
                            // Measured from the down position rather than the previous move, and
                            // added in full on each move event; it is negative when the pointer's
                            // y has grown since the down event.
                            val deltaY = touchStartY - currentY
                            val isMovingUp = deltaY < 0
                            // When fully open, the sheet moves only for a negative deltaY while
                            // the content sits at scroll offset 0; anything else returns false so
                            // the ScrollView scrolls.
                            if (isSheetFullyExpanded) {
                                if (isMovingUp && !isContentScrolling) {
                                    moveSheet(deltaY + touchStartScrollY)
                                } else return false
                            } else {
                                moveSheet(deltaY + touchStartScrollY)
                            }
                        }
                        i++
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                touchStartScrollY = 0
                // onLayout puts the bar's top at 0 when currentHeight is not positive, so
                // releasing with the bar there hides the sheet.
                if (bottomBarContainer.y == 0f) setState(BottomSheetState.Hidden) else settleSheet()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {}
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerId = ev.getPointerId(ev.actionIndex)
                if (pointerId == activePointerId) {
                    // Tracking passes to index 1 if the lifted pointer was at index 0, otherwise
                    // to index 0.
                    val newPointerIndex = if (ev.findPointerIndex(pointerId) == 0) 1 else 0
                    activePointerId = ev.getPointerId(newPointerIndex)
                }
            }
        }
        return true
    }

    /**
     * Sets view contents of the bottom bar layout
     *
     * @param value The view to set inside the bottom bar
     */
    private fun setBottomBarView(value: View?) {
        bottomBar = value
        // The container is emptied first so it never holds more than one bar; null leaves it
        // empty.
        bottomBarContainer.removeAllViews()
        bottomBar?.let {
            bottomBarContainer.addView(it)
        }
    }

    /**
     * Sets the view contents on the main content scroller
     *
     * @param value The view to set inside the scroller
     */
    internal fun setMainContentView(value: View?) {
        mainContent = value
        // A ScrollView accepts only one child, so the old content is removed before adding.
        scrollView.removeAllViews()
        mainContent?.let {
            scrollView.addView(it)
        }
    }

    /**
     * Move the sheet on the screen.
     *
     * @param dY The amount for this movement
     */
    private fun moveSheet(dY: Float) {
        // No bounds here; onMeasure clamps the result between minus the bar height and maxHeight.
        currentHeight += dY
        requestLayout()
    }

    /**
     * Set the final state within the screen
     *
     * @see BottomSheetState
     */
    private fun settleSheet() {
        // Example: maxHeight 800 and collapsedHeight 300 give midPoint 400, so releasing at 350
        // collapses and at 500 expands; if maxHeight is 300 or less the sheet expands.
        val midPoint = maxHeight / 2

        if (maxHeight <= collapsedHeight) {
            setState(BottomSheetState.Expanded)
        } else {
            if (currentHeight < midPoint) {
                setState(BottomSheetState.Collapsed)
            } else {
                setState(BottomSheetState.Expanded)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Perform child layout passes here
        scrollView.layout(0, 0, scrollView.measuredWidth, currentHeight.toInt())
        // With a positive height the bar sits under the scroll area and fills to the bottom;
        // otherwise it is pinned at the top and shortened, so at currentHeight -150 a 150 px bar
        // has no height.
        if (currentHeight > 0) {
            bottomBarContainer.layout(
                0,
                currentHeight.toInt(),
                bottomBarContainer.measuredWidth,
                measuredHeight
            )
        } else {
            bottomBarContainer.layout(
                0,
                0,
                bottomBarContainer.measuredWidth,
                currentHeight.toInt() + bottomBarContainer.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Perform measurements of children
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The parent must be a View and the context a MainActivity; maxHeight leaves room for the
        // bar and the activity's bottom navigation.
        val parent = parent as View
        val containerHeight = parent.height

        // Unbounded height specs make measuredHeight report each child's full content height.
        scrollView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        bottomBarContainer.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        if (currentHeight == 0f) {
            currentHeight = scrollView.measuredHeight.toFloat()
        }
        // Example: parent 1600, bar 150 and bottom navigation 120 give 1330; with 900 px of
        // content maxHeight becomes 900, and a negative result becomes 0.
        maxHeight = ((containerHeight - bottomBarContainer.measuredHeight).toFloat() -
                (context as MainActivity).bottomNavigationHeight)
            .coerceAtLeast(0f)
            .coerceAtMost(scrollView.measuredHeight.toFloat())
        currentHeight = currentHeight.coerceIn(
            -bottomBarContainer.measuredHeight.toFloat(),
            maxHeight
        )
        setMeasuredDimension(
            width,
            currentHeight.toInt() + bottomBarContainer.measuredHeight
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event falls through to RelativeLayout's handling.
        return event?.let { handleTouch(it) } ?: super.onTouchEvent(event)
    }

    /**
     * Set the main content and bottom bar content, full height will be defaulted to collapsed
     * state
     *
     * @param mainContent The main content view
     * @param bottomBar The bottom bar view
     */
    fun setContent(mainContent: View, bottomBar: View?) {
        // True only before any content was set or after a hide cleared both views; only then does
        // the entry animation run.
        val setInitialState = this.mainContent == null && this.bottomBar == null
        setMainContentView(mainContent)
        setBottomBarView(bottomBar)
        // Every call resets the sheet to the collapsed height, even when it was expanded.
        currentHeight = collapsedHeight
        requestLayout()

        if (setInitialState) {
            // Set directly instead of through setState, and reported when the scroll area's
            // animation completes.
            currentState = BottomSheetState.Collapsed
            // Children are measured now with this view's width because the bar's measuredHeight is
            // needed as the starting offset before any layout pass.
            scrollView.measure(
                MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            bottomBarContainer.measure(
                MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            AnimationHelper.translation(
                bottomBarContainer, false, bottomBarContainer.measuredHeight.toFloat(), 0f
            )
            AnimationHelper.translation(
                scrollView,
                false,
                bottomBarContainer.measuredHeight.toFloat(),
                0f
            ) { stateListener?.onNewState(currentState) }
        }
    }

    /**
     * Set the current state of the sheet
     *
     * @param state The desired state
     */
    fun setState(state: BottomSheetState) {
        // currentState and the listener change only on animation completion, not when setState is
        // called.
        val callback: () -> Unit = {
            currentState = state
            stateListener?.onNewState(currentState)
        }
        when (state) {
            BottomSheetState.Hidden -> animateHide(callback)
            BottomSheetState.Expanded -> animateExpand(callback)
            BottomSheetState.Collapsed -> animateCollapse(callback)
        }
    }

    /**
     * State of the sheet
     */
    enum class BottomSheetState {
        Expanded, Collapsed, Hidden
    }

    /**
     * Interface for listening the state of sheet
     */
    interface StateListener {
        /**
         * OnNewState
         *
         * @param newState sheet's state
         * @see [BottomSheetState]
         */
        fun onNewState(newState: BottomSheetState)
    }

    fun updateHeight() {
        // Zero makes the next onMeasure take the content's measured height again, clamped to
        // maxHeight.
        currentHeight = 0f
        requestLayout()
    }
}
