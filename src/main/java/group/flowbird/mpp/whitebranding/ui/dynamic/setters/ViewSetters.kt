/*
 * Extension functions that paint single views in brand colours, many with a Java-callable twin
 * under its own JvmName that does nothing for a null view when that parameter is nullable. Colour
 * state lists, built by checkedStates or inline, put the special state first and the catch-all
 * empty state last. The TabLayout helpers replace backgrounds and indicators, and
 * applySwitcherTheme also keeps custom tab views recoloured through a selection listener. The text
 * helpers wrap a string in a span, either a foreground colour or the brand typeface fetched
 * through the host activity's FontManager.
 */
@file:JvmName("ViewSetters")

package group.flowbird.mpp.whitebranding.ui.dynamic.setters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.whitebranding.WhitebrandingTypefaceSpan
import group.flowbird.mpp.whitebranding.ui.common.activities.DynamicUIActivity
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * The checked colour goes first; the empty state set matches any remaining state, so unchecked
 * buttons get the second colour.
 */
private fun checkedStates(checked: Int, unchecked: Int) = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(checked, unchecked)
)

/**
 * Truncates, e.g. 8 dp at density 2.625 gives 21.
 */
private fun View.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

fun getIconColorFromUiParams(uiParams: UiParams) = uiParams.primaryIcon100

/** Text views take the colour as text colour, image views as tint. */
fun View.applyColor(color: Int) {
    // Any other view type is left as it is; buttons, being TextViews, get their text coloured.
    when (this) {
        is ImageView -> applyTintColorOnImageView(color)
        is TextView -> applyTextColor(color)
    }
}

/**
 * A null colour leaves the current text colour.
 */
fun TextView.applyTextColor(color: Int?) { color?.let { setTextColor(it) } }

fun TextView.applyTextColor(uiParams: UiParams) = setTextColor(uiParams.mainTextColor)

/**
 * Exposed to Java as applyTextColorTo; it forwards to the nullable-colour extension.
 */
@JvmName("applyTextColorTo")
fun applyTextColor(textView: TextView?, color: Int) = textView?.applyTextColor(color)

fun TextView.applyTextActionColor(uiParams: UiParams) = setTextColor(uiParams.textActionColor)

/**
 * Sets only the main text colour, the same as applyTextColor with UiParams.
 */
fun TextView.applyTextStyle(uiParams: UiParams) = setTextColor(uiParams.mainTextColor)

fun TextView.applyLinkTextColor(color: Int) = setLinkTextColor(color)

fun TextView.applyTextColorOnButton(color: Int) = setTextColor(color)

@JvmName("applyTextColorOnButtonTo")
fun applyTextColorOnButton(button: TextView?, color: Int) = button?.setTextColor(color)

/**
 * Both the relative (start/end) and the absolute (left/right) slots are tinted, since a drawable
 * may have been set through either; empty slots are skipped.
 */
fun TextView.applyColorTintOnTextViewDrawables(color: Int) {
    compoundDrawablesRelative.forEach { it?.applyTintColorOnDrawable(color) }
    compoundDrawables.forEach { it?.applyTintColorOnDrawable(color) }
}

/**
 * mutate keeps the filter on this drawable instead of shared resource state; SRC_IN keeps the
 * drawable's shape and fills it with the colour.
 */
fun Drawable.applyTintColorOnDrawable(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Drawable =
    mutate().apply { colorFilter = PorterDuffColorFilter(color, mode) }

@JvmName("applyTintColorOnDrawableTo")
fun applyTintColorOnDrawable(drawable: Drawable, color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) =
    drawable.applyTintColorOnDrawable(color, mode)

/**
 * SRC_IN paints the image's opaque pixels in the colour and keeps its transparency.
 */
fun ImageView.applyTintColorOnImageView(color: Int) = setColorFilter(color, PorterDuff.Mode.SRC_IN)

@JvmName("applyTintColorOnImageViewTo")
fun applyTintColorOnImageView(imageView: ImageView?, color: Int) = imageView?.applyTintColorOnImageView(color)

/** Keeps the shape of a drawable background, otherwise sets a plain colour. */
fun View.setBackgroundColorForView(color: Int) {
    // A GradientDrawable keeps its corners and stroke and only changes its fill, mutated so other
    // views using the same resource are untouched; any other background, or none, is replaced by a
    // plain colour.
    when (val drawable = background) {
        is GradientDrawable -> drawable.mutate().let { (it as GradientDrawable).setColor(color) }
        else -> setBackgroundColor(color)
    }
}

@JvmName("setBackgroundColorForViewOf")
fun setBackgroundColorForView(view: View?, color: Int) = view?.setBackgroundColorForView(color)

/** The disabled state is drawn in the same colour at 40 % opacity. */
fun View.applyColorOnButton(color: Int) = ViewCompat.setBackgroundTintList(
    this, ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(UiParamsSetter.applyAlphaToColor(color, 0.4f), color)
    )
)

@JvmName("applyColorOnButtonTo")
fun applyColorOnButton(view: View?, color: Int) = view?.applyColorOnButton(color)

fun View.applyMainThemeButtonBackground(uiParams: UiParams) = applyColorOnButton(uiParams.buttonsThemeColor)

@JvmName("applyMainThemeButtonBackgroundTo")
fun applyMainThemeButtonBackground(view: View?, uiParams: UiParams) = view?.applyMainThemeButtonBackground(uiParams)

fun CompoundButton.applyColorOnCheckBox(checkedColor: Int, uncheckedColor: Int, textColor: Int) {
    // Tints only the box; the text colour is set separately.
    CompoundButtonCompat.setButtonTintList(this, checkedStates(checkedColor, uncheckedColor))
    setTextColor(textColor)
}

@JvmName("applyColorOnCheckBoxTo")
fun applyColorOnCheckBox(checkBox: CompoundButton?, checkedColor: Int, uncheckedColor: Int, textColor: Int) =
    checkBox?.applyColorOnCheckBox(checkedColor, uncheckedColor, textColor)

/**
 * Radio buttons reuse the checkbox tinting, as both are CompoundButtons.
 */
@JvmName("applyColorOnRadioButtonTo")
fun applyColorOnRadioButton(radioButton: CompoundButton?, checkedColor: Int, uncheckedColor: Int, textColor: Int) =
    radioButton?.applyColorOnCheckBox(checkedColor, uncheckedColor, textColor)

fun CompoundButton.applyColorOnSwitch(textBackgroundColor: Int, isCheckedColor: Int, isNotCheckedColor: Int) {
    setTextColor(textBackgroundColor)
    // Thumb at full colour, track at half opacity, e.g. 0.5 gives alpha 127.
    val thumb = checkedStates(isCheckedColor, isNotCheckedColor)
    val track = checkedStates(UiParamsSetter.applyAlphaToColor(isCheckedColor, 0.5f), UiParamsSetter.applyAlphaToColor(isNotCheckedColor, 0.5f))
    // The two switch classes share no type with these properties, so each needs its own branch;
    // other CompoundButtons only get the text colour.
    when (this) {
        is SwitchCompat -> { thumbTintList = thumb; trackTintList = track }
        is Switch -> { thumbTintList = thumb; trackTintList = track }
    }
}

fun CompoundButton.applyColorOnSwitch(uiParams: UiParams) =
    applyColorOnSwitch(uiParams.mainTextColor, uiParams.switcherActiveColor, uiParams.switcherInactiveColor)

@JvmName("applyColorOnSwitchTo")
fun applyColorOnSwitch(switch: CompoundButton?, textColor: Int, backgroundColor: Int, textBackgroundColor: Int, isCheckedColor: Int, isNotCheckedColor: Int) {
    switch ?: return
    // Null or empty text picks backgroundColor, otherwise textBackgroundColor.
    switch.setBackgroundColor(if (switch.text.isNullOrEmpty()) backgroundColor else textBackgroundColor)
    switch.applyColorOnSwitch(textColor, isCheckedColor, isNotCheckedColor)
}

/**
 * Tints the whole background drawable in every state.
 */
fun EditText.applyColorOnEditText(color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

fun applyColorOnTextInputLayout(layout: TextInputLayout, uiParams: UiParams) {
    // Box stroke and collapsed hint in the theme colour, the hint otherwise in inputHintTextColor,
    // and error text in errorColor.
    layout.boxStrokeColor = uiParams.themeColor
    layout.hintTextColor = ColorStateList.valueOf(uiParams.themeColor)
    layout.defaultHintTextColor = ColorStateList.valueOf(uiParams.inputHintTextColor)
    layout.setErrorTextColor(ColorStateList.valueOf(uiParams.errorColor))
}

fun FloatingActionButton.applyColorOnFloatingActionButton(color: Int, iconColor: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
    imageTintList = ColorStateList.valueOf(iconColor)
}

@JvmName("applyColorOnFloatingActionButtonTo")
fun applyColorOnFloatingActionButton(button: FloatingActionButton?, color: Int, iconColor: Int) =
    button?.applyColorOnFloatingActionButton(color, iconColor)

/**
 * One colour for the refresh spinner.
 */
fun SwipeRefreshLayout.applyColorOnSwipeToRefreshLayout(color: Int) = setColorSchemeColors(color)

fun TabLayout.applyColorOnTabLayout(textColor: Int, selectedTextColor: Int, indicatorColor: Int) {
    setTabTextColors(textColor, selectedTextColor)
    setSelectedTabIndicatorColor(indicatorColor)
}

@JvmName("applyColorOnTabLayoutTo")
fun applyColorOnTabLayout(tabLayout: TabLayout?, textColor: Int, selectedTextColor: Int, indicatorColor: Int) =
    tabLayout?.applyColorOnTabLayout(textColor, selectedTextColor, indicatorColor)

/** Segmented look: a frame in the colour, the selected tab filled with it. */
fun TabLayout.applyOutlinedTheme(context: Context, color: Int) {
    // Transparent fill inside the 8 dp rounded border from UiParamsSetter.
    background = UiParamsSetter.getBorderBackgroundDrawable(context, color, Color.TRANSPARENT)
    setSelectedTabIndicator(GradientDrawable().apply { setColor(color) })
    // STRETCH makes the tinted indicator fill the tab's height, so the selected tab looks filled;
    // its text is white and the others take the colour.
    setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_STRETCH)
    setSelectedTabIndicatorColor(color)
    isTabIndicatorFullWidth = true
    setTabTextColors(color, Color.WHITE)
}

/** Tabs with a custom view (icon and text) get the active or inactive colours as they are selected. */
fun TabLayout.applySwitcherTheme(context: Context, activeColor: Int, backgroundColor: Int, activeTextColor: Int, inactiveTextColor: Int) {
    // Border and fill share backgroundColor, giving a plain rounded panel.
    background = UiParamsSetter.getBorderBackgroundDrawable(context, backgroundColor, backgroundColor)
    // Rounded 8 dp indicator in activeColor, stretched to the full tab height below.
    setSelectedTabIndicator(GradientDrawable().apply { cornerRadius = dp(8).toFloat(); setColor(activeColor) })
    setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_STRETCH)
    setSelectedTabIndicatorColor(activeColor)
    // Recolours every view in a tab's custom view, the custom view included; tabs without one are
    // left alone.
    fun paint(tab: TabLayout.Tab?) {
        val color = if (tab?.isSelected == true) activeTextColor else inactiveTextColor
        tab?.customView?.getAllViewChildrenRecursively()?.forEach { it.applyColor(color) }
    }
    // Paints the tabs present now; tabs added later are painted only once they are selected or
    // unselected.
    for (i in 0 until tabCount) paint(getTabAt(i))
    // Repaints both the newly selected and the just unselected tab; each call adds a further
    // listener.
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) = paint(tab)
        override fun onTabUnselected(tab: TabLayout.Tab?) = paint(tab)
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    })
}

/** Sets the tab text, in the brand font when the host activity has one. */
fun TabLayout.Tab.setText(context: Context?, uiParams: UiParams, text: CharSequence): TabLayout.Tab {
    setText(text)
    // Only a DynamicUIActivity context supplies a FontManager; any other context keeps the plain
    // text.
    val fontManager = (context as? DynamicUIActivity)?.fontManager
    // "systemDefault" means no brand font, so the plain text stays.
    if (fontManager != null && uiParams.fontFamily != "systemDefault") {
        // getFont calls back before returning, so the spanned text replaces the plain one before
        // this function returns.
        fontManager.getFont(uiParams.fontFamily, null) { typeface ->
            setText(SpannableString(text).apply {
                setSpan(WhitebrandingTypefaceSpan(uiParams.fontFamily, typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
    }
    return this
}

@JvmName("setTextOf")
fun setText(tab: TabLayout.Tab, context: Context?, uiParams: UiParams, text: CharSequence) = tab.setText(context, uiParams, text)

fun applyMenuItemTextColor(menuItem: MenuItem, color: Int) {
    // The title is copied as a plain string, so earlier spans on it are dropped; the whole title
    // then takes the colour.
    menuItem.title = SpannableString(menuItem.title.toString()).apply {
        setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun View.applyStrokeHighlight(context: Context, color: Int) {
    // A plain colour background keeps its colour as the fill under the border; any other
    // background, or none, becomes white.
    background = UiParamsSetter.getBorderBackgroundDrawable(context, color, (background as? ColorDrawable)?.color ?: Color.WHITE)
}

@JvmName("applyStrokeHighlightTo")
fun applyStrokeHighlight(view: View?, context: Context, color: Int) = view?.applyStrokeHighlight(context, color)

/**
 * Only a GradientDrawable background has a stroke to clear; width 0 removes it.
 */
fun View.removeStroke() {
    (background?.mutate() as? GradientDrawable)?.setStroke(0, Color.TRANSPARENT)
}

@JvmName("removeStrokeOf")
fun removeStroke(view: View?) = view?.removeStroke()

/**
 * 1 dp stroke; backgrounds that are not GradientDrawables are left as they are.
 */
fun View.applyColorOnStrokeInDrawableForHeaderTextList(color: Int) {
    (background?.mutate() as? GradientDrawable)?.setStroke(dp(1), color)
}

/**
 * Pre-order list: the view first, then each child's subtree in child order; a view that is not a
 * ViewGroup gives just itself.
 */
fun View.getAllViewChildrenRecursively(): List<View> =
    if (this !is ViewGroup) listOf(this)
    else listOf(this) + (0 until childCount).flatMap { getChildAt(it).getAllViewChildrenRecursively() }
