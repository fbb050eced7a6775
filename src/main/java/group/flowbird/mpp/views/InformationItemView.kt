/*
 * Builds a clickable information row by inflating a layout into itself and keeping references to
 * its text, divider, left and right icons and inner container. XML attributes set the text,
 * divider visibility and left icon once at construction, except in the editor preview. After that,
 * callers can recolor the row from UiParams or change the same pieces through the public setters.
 * Click listeners go to the inner container, not to the frame itself.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class InformationItemView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private val contentText: TextView
    private val divider: View
    private val rightIcon: ImageView
    private val leftIcon: ImageView
    private val container: View

    init {
        LayoutInflater.from(context).inflate(R.layout.information_item_view, this, true)
        contentText = findViewById(R.id.tvContent)
        divider = findViewById(R.id.divider)
        rightIcon = findViewById(R.id.icRight)
        leftIcon = findViewById(R.id.icLeft)
        container = findViewById(R.id.itemContainer)
        // In the layout editor preview the attributes are skipped, so the preview shows the
        // inflated layout's own defaults.
        if (!isInEditMode) applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        // Reads the InformationItemView styleable entries by position, and the finally block
        // recycles the array even if a read throws.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.InformationItemView, 0, 0)
        try {
            // If the text attribute is absent, the text set in the inflated layout stays.
            array.getString(2)?.let { text ->
                contentText.text = text
            }
            // When the attribute is absent the divider defaults to visible.
            val showDivider: Boolean = array.getBoolean(0, true)
            divider.visibility = if (showDivider) View.VISIBLE else View.GONE
            // If no drawable is given, resource id 0 goes to setLeftImageResource unchecked.
            setLeftImageResource(array.getResourceId(1, 0))
        } finally {
            array.recycle()
        }
    }

    /**
     * Sets four colors in one pass: the left icon tint from primaryIcon100, then the text color,
     * the right icon tint and the divider background.
     */
    fun applyColor(uiParams: UiParams) {
        applyColorForLeftImage(uiParams.primaryIcon100)
        applyTextColor(contentText, uiParams.textBlackColor)
        applyTintColorOnImageView(rightIcon, uiParams.black50)
        setBackgroundColorForView(divider, uiParams.black20)
    }

    fun applyColorForLeftImage(color: Int) {
        applyTintColorOnImageView(leftIcon, color)
    }

    fun setDividerVisibility(visibility: Int) {
        divider.visibility = visibility
    }

    fun setLeftImageResource(@DrawableRes leftImageResId: Int) {
        try {
            leftIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    leftImageResId
                )
            )
        } catch (notFoundException: Resources.NotFoundException) {
            // A missing drawable leaves the left icon unchanged
        }
    }

    /**
     * Listeners attach to the inner container, so taps anywhere on that container fire them, while
     * the FrameLayout itself never gets a listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        container.setOnClickListener(l)
    }

    /**
     * A null value is ignored and keeps the current text, so callers clear the row with an empty
     * string.
     */
    fun setText(text: CharSequence?) {
        text?.let {
            contentText.text = it
        }
    }
}
