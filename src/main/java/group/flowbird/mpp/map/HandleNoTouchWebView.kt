package group.flowbird.mpp.map

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Web view for the pay machine details inside the map's bottom sheet: it never scrolls itself,
 * so drags move the sheet around it; taps on its links still reach it.
 */
class HandleNoTouchWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun scrollTo(x: Int, y: Int) = Unit

    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean
    ) = false
}
