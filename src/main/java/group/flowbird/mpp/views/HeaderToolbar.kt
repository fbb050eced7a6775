/*
 * Inflates a toolbar layout into a FrameLayout and, when hosted by an AbstractActivity outside the
 * layout editor, installs the Toolbar as that activity's support action bar and styles it from
 * UiParams. Titles pass through applyFont, which uses the activity's FontManager unless the
 * configured font family is the system default. The public methods toggle the right-side text
 * action, the back button and the title, and rely on setupToolbar having run in init for the
 * action bar and font.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable

/**
 * Sets a custom toolbar on top of the normal device toolbar
 *
 * @param context Context
 * @param attrs ATTR
 */
class HeaderToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    /**
     * Set only by setupToolbar; while null, applyFont returns text unchanged.
     */
    private var fontManager: FontManager? = null
    /**
     * Null until setupToolbar runs, so setEnableBackButton's action bar calls do nothing before
     * then.
     */
    private var actionBar: ActionBar? = null
    val toolbar: Toolbar
    private val rightTextView: TextView
    val rightTextToolbar get() = rightTextView

    /**
     * Resolved on the first read through the uiParams getter, then reused.
     */
    private val uiParamsLazy: Lazy<UiParams> = lazy(UiParamsFactory.instance)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.header_toolbar, this, true)
        toolbar = findViewById(R.id.toolbar)
        val imageView = findViewById<ImageView>(R.id.imageToolbar)
        imageView?.visibility = View.GONE

        rightTextView = findViewById(R.id.rightTextToolbar)

        // Skipped in the layout editor and for other contexts, leaving the toolbar unstyled with
        // actionBar and fontManager null.
        if (!isInEditMode && context is AbstractActivity) {
            setupToolbar(context as AppCompatActivity, context.fontManager)
        }
    }

    private fun applyFont(text: CharSequence, uiParams: UiParams): CharSequence {
        var processedText = text
        // The value systemDefault bypasses FontManager. Otherwise the result carries styled text
        // only if onTextProcessed runs before getFont returns; if it runs later or the CSS is not
        // found, the original text comes back.
        if (uiParams.fontFamily != "systemDefault") {
            fontManager?.getFont(uiParams.fontFamily, null, null, text,
                object : FontTextListener {
                    override fun onFontCssNotFound() {
                        // Nothing to do.
                    }

                    override fun onTextProcessed(fontStylizedText: SpannableString) {
                        processedText = fontStylizedText
                    }
                })
        }
        return processedText
    }

    private fun setupToolbar(activity: AppCompatActivity?, fontManager: FontManager) {
        this.fontManager = fontManager
        activity?.setSupportActionBar(toolbar)
        actionBar = activity?.supportActionBar
        // Apply gradient background if gradient is enabled
        if (uiParams.navBarGradientEnabled) {
            val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(uiParams.navBarGradientFirstColor, uiParams.navBarGradientSecondColor))
            gradientDrawable.cornerRadius = 0f
            toolbar.setBackground(gradientDrawable)
        } else {
            toolbar.setBackgroundColor(uiParams.navigationBarTintColor)
        }

        // Both titles are cleared before the logo or the app-name title is applied below.
        actionBar?.title = ""
        activity?.title = ""
        toolbar.setTitleTextColor(uiParams.primaryButtonTextColor)
        rightTextView.setTextColor(uiParams.primaryButtonTextColor)
        if (uiParams.isNavBarLogoEnabled) {
            activity?.supportActionBar?.setIcon(
                ContextCompat.getDrawable(
                    context, R.drawable.ico_actionbar
                )
            )
        } else {
            val appNameText = context.getText(R.string.general_app_name)
            toolbar.title = applyFont(appNameText, uiParams)
        }
        // Tints whatever navigation icon the toolbar already has; with none it stays null.
        toolbar.navigationIcon = toolbar.navigationIcon?.applyTintColorOnDrawable(
            uiParams.primaryButtonTextColor
        )
    }

    /**
     * Sets the text of the tollbar
     *
     * @param text Text of the toolbar
     */
    private fun setTitleText(text: CharSequence) {
        val styledText = applyFont(text, uiParams)
        // The title is applied only under an AbstractActivity, the same condition under which
        // setupToolbar ran.
        if (context != null && context is AbstractActivity) {
            toolbar.title = styledText
        }
    }

    private val uiParams get() = uiParamsLazy.value

    /**
     * Disable the right text of the toolbar
     */
    fun setDisableRightTextOK() {
        rightTextView.visibility = View.GONE
    }

    /**
     * Enable the back button of the toolbar
     *
     *@param onBack Action for the back button
     */
    fun setEnableBackButton(onBack: () -> Unit) {
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        // The existing navigation icon is reused and tinted, and onBack replaces any earlier click
        // handler.
        val backIcon = toolbar.navigationIcon
        toolbar.setNavigationIcon(backIcon?.applyTintColorOnDrawable(uiParams.primaryButtonTextColor))
        toolbar.setNavigationOnClickListener {
            onBack()
        }
    }

    /**
     * Enable the right text of the toolbar
     *
     * @param listener Action for the right text
     */
    fun setEnableRightTextOK(listener: () -> Unit) {
        rightTextView.visibility = View.VISIBLE
        rightTextView.setOnClickListener {
            listener()
        }
    }

    /**
     * Set the title without the logo fo the app
     *
     * @param text Text of the toolbar
     */
    fun setTextTitleWithoutLogo(text: CharSequence) {
        // The text is styled through applyFont before being set, then any toolbar logo is cleared.
        setTitleText(text)
        // Remove logo
        toolbar.logo = null
    }
}
