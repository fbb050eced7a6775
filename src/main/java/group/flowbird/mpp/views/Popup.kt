/*
 * An AlertDialog with a custom title made of an icon and an optional translated title, setters
 * that take string resource ids and translate them, and brand styling applied when it is shown.
 * The custom title is inflated during construction. Setting a title through setTitle swaps it back
 * to the standard title by clearing the custom one. Each id-based setter translates its text
 * through getTranslatedString, then passes it to the CharSequence overloads, which call setButton.
 * show() injects dependencies, asks for the configured font and recolours the buttons. The font
 * callback later sets the typeface on the message and on the positive and negative buttons.
 */
package group.flowbird.mpp.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.provider.FontsContractCompat

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable

import javax.inject.Inject

/**
 * A colour value of 0 means keep the default: drawableColor 0 leaves the icon untinted, and a
 * button colour of 0 skips recolouring that button.
 */
open class Popup(
    context: Context,
    private val titleDrawableResId: Int,
    private val buttonPositiveTextColor: Int,
    private val buttonNegativeTextColor: Int,
    private val drawableColor: Int,
    private val titleTextResId: Int? = null,
) : AlertDialog(context) {
    /**
     * Filled only by the injection in show(), so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var dynamicUiParamsManager: DynamicUiParamsManager
    @Inject lateinit var fontManager: FontManager
    private var iconView: ImageView? = null
    private var titleView: MTextView? = null
    lateinit var textView: MTextView

    /**
     * Uses the launcher icon, and both positive and negative buttons get the same colour.
     */
    constructor(context: Context, buttonTextColor: Int, drawableColor: Int) : this(
        context = context,
        titleDrawableResId = R.mipmap.ic_launcher,
        buttonPositiveTextColor = buttonTextColor,
        buttonNegativeTextColor = buttonTextColor,
        drawableColor = drawableColor,
        titleTextResId = null,
    )

    /**
     * Passes drawableColor 0, so the icon stays untinted; the negative button takes the hint text
     * colour.
     */
    constructor(context: Context, uiParams: UiParams, titleTextResId: Int? = null) : this(
        context = context,
        titleDrawableResId = R.mipmap.ic_launcher,
        buttonPositiveTextColor = uiParams.themeColor,
        buttonNegativeTextColor = uiParams.inputHintTextColor,
        drawableColor = 0,
        titleTextResId = titleTextResId,
    )

    init {
        // Constructor properties are already assigned here, so titleTextResId, titleDrawableResId
        // and drawableColor can be read.
        initTitleView(context)
    }



    /**
     * Inflated with no parent, hence the lint suppression; the title text is made visible only
     * when titleTextResId is given.
     */
    @SuppressLint("InflateParams")
    private fun initTitleView(context: Context) {
        val customTitle = LayoutInflater.from(context).inflate(R.layout.inc_alert_title, null)
        setCustomTitle(customTitle)
        iconView = customTitle.findViewById(R.id.ivIcon)
        titleView = customTitle.findViewById(R.id.titleText)
        titleTextResId?.let {
            titleView?.visibility = View.VISIBLE
            titleView?.text = getTranslatedString(it)
        }
        setIcon(titleDrawableResId, drawableColor)
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    @Throws(Resources.NotFoundException::class)
    fun getTranslatedString(id: Int): String {
        val message = context.getString(id)
        return DynamicViewUtils.getTranslatedText(id, message).toString()
    }

    fun setIcon(resId: Int, color: Int) {
        // For example, drawableColor 0 from the UiParams constructor takes the else branch and
        // shows the drawable unchanged.
        if (color != 0) {
            iconView?.setImageDrawable(
                AppCompatResources.getDrawable(context, resId)?.applyTintColorOnDrawable(color))
        } else {
            iconView?.setImageDrawable(AppCompatResources.getDrawable(context, resId))
        }
    }

    /**
     * Routing through setTitle(CharSequence) means this overload also discards the custom title
     * view.
     */
    override fun setTitle(titleId: Int) {
        this.setTitle(getTranslatedString(titleId))
    }

    fun setMessage(messageId: Int) {
        this.setMessage(getTranslatedString(messageId))
    }

    fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        this.setNeutralButton(getTranslatedString(textId), listener)
    }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        this.setPositiveButton(getTranslatedString(textId), listener)

    }

    fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        this.setNegativeButton(getTranslatedString(textId), listener)
    }

    fun setNegativeButton(textId: Int) {
        this.setNegativeButton(getTranslatedString(textId))
    }

    // negative button that only dismisses the dialog
    fun setNegativeButton(text: String) {
        // The listener only dismisses the dialog; the button index is ignored.
        this.setNegativeButton(text, DialogInterface.OnClickListener { di, i -> dismissDialog(di, i) })
    }

    fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
        this.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener)
    }

    /**
     * Index-based setButton replaces any earlier button at the same slot, so a second call
     * overwrites the first.
     */
    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
        this.setButton(DialogInterface.BUTTON_POSITIVE, text, listener)
    }

    fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
        this.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener)
    }




    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Clearing the custom title removes the icon and title view built in initTitleView.
        setCustomTitle(null)
    }

    /**
     * Buttons are fetched after super.show() so getButton can return the created views. A font is
     * requested only when the family is not "systemDefault".
     */
    override fun show() {
        super.show()
        ApplicationParkeon.rootComponent?.inject(this)
        val fontFamily = dynamicUiParamsManager.retrieveUiParams().fontFamily
        if (fontFamily != "systemDefault" && dynamicUiParamsManager.retrieveUiParams() != null) {
            fontManager.getFont(
                fontFamily,
                null,
                null,
                null,
                null,
                callback
            )
        }
        if (buttonPositiveTextColor != 0) {
            // The neutral button also takes the positive colour; there is no separate neutral
            // colour.
            getButton(DialogInterface.BUTTON_POSITIVE)?.applyTextColorOnButton(buttonPositiveTextColor)
            getButton(DialogInterface.BUTTON_NEUTRAL)?.applyTextColorOnButton(buttonPositiveTextColor)
        }

        if (buttonNegativeTextColor != 0)
            getButton(DialogInterface.BUTTON_NEGATIVE)?.applyTextColorOnButton(buttonNegativeTextColor)
    }

    /**
     * The font arrives asynchronously, so views are looked up when it lands, and each may be null.
     * Only the message, button1 (positive) and button2 (negative) get the typeface; the title is
     * set to allow multiple lines but keeps its typeface, and the neutral button is untouched.
     */
    internal var callback: FontsContractCompat.FontRequestCallback = object : FontsContractCompat.FontRequestCallback() {
        override fun onTypefaceRetrieved(typeface: Typeface?) {
            val message = this@Popup.findViewById<TextView>(android.R.id.message)
            val okButton = this@Popup.findViewById<Button>(android.R.id.button1)
            val cancelButton = this@Popup.findViewById<Button>(android.R.id.button2)
            val topPanel = this@Popup.findViewById<TextView>(R.id.alertTitle)
            if (topPanel != null) topPanel.isSingleLine = false
            if (message != null) message.typeface = typeface
            if (okButton != null) okButton.typeface = typeface
            if (cancelButton != null) cancelButton.typeface = typeface
        }
    }
}
