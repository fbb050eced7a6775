/*
 * Builds the main button for a bottom sheet from one layout that is inflated when the helper is
 * created. getBottomButton fills that single view with an optional title, icon and background
 * tint, wires its click to the given action and returns it. Every call on one helper therefore
 * reconfigures and returns the same view.
 */
package group.flowbird.mpp.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.MTextView

class BottomSheetHelper(val context: Context) {

    /**
     * Inflated with no parent, so the caller can attach the view wherever it is placed; the three
     * fields below look up its children once.
     */
    @SuppressLint("InflateParams")
    private val buttonLayout = LayoutInflater.from(context).inflate(
        R.layout.bottom_sheet_main_button_layout,
        null,
        false
    )

    private val buttonBackground = buttonLayout.findViewById<ViewGroup>(R.id.button_background)
    private val buttonText = buttonLayout.findViewById<MTextView>(R.id.button_text)
    private val buttonIcon = buttonLayout.findViewById<AppCompatImageView>(R.id.button_icon)

    private fun runClickAction(onClickAction: () -> Unit, view: View) {
        onClickAction()
    }

    fun getBottomButton(
        title: String? = null,
        icon: Drawable? = null,
        buttonColor: Int? = null,
        onClickAction: () -> Unit
    ): View {
        // Only a non-null title shows the text. A null title leaves the text and its visibility as
        // the layout or an earlier call set them.
        title?.let {
            buttonText.visibility = View.VISIBLE
            buttonText.text = it
        }
        icon?.let {
            buttonIcon.visibility = View.VISIBLE
            buttonIcon.setImageDrawable(icon)
        }
        buttonColor?.let {
            val background = AppCompatResources.getDrawable(
                context,
                R.drawable.btn_pink_selector
            )
            background?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
            buttonBackground.background = background
        }

        buttonBackground.setOnClickListener { runClickAction(onClickAction, it) }

        return buttonLayout
    }
}
