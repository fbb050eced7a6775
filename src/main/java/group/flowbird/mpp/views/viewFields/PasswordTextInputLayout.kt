/*
 * Makes the end icon of a password field follow its content. While the text is blank, the icon
 * settings come from emptyFieldMode. Once there is text, it becomes the visibility toggle with a
 * fixed drawable and the black50 tint. onFinishInflate adds a text watcher that clears the error,
 * runs the optional action and refreshes the icon on every change. It then calls updateEndIcon
 * once for any text present at inflation. Assigning emptyFieldMode also refreshes the icon
 * straight away.
 */
package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter

/**
 * TextInputLayout view with a more picky behavior for set error for password fields.
 * The eye icon will be displayed if the field is not blank, and hidden otherwise.
 */
class PasswordTextInputLayout : MTextInputLayout{

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * Describes the end icon used while the field is blank. With the defaults (END_ICON_NONE and
     * no drawable, tint or listener), a blank field shows no icon.
     */
    data class EmptyFieldToggleMode(
        @TextInputLayout.EndIconMode val emptyFieldToggleMode: Int = TextInputLayout.END_ICON_NONE,
        @DrawableRes val endIconDrawable: Int? = null,
        @DrawableRes val iconColor: Int? = null,
        val endIconOnClickListener: ((View) -> Unit)? = null,
        val onTextChangedAction: (() -> Unit)? = null,
    )

    public var emptyFieldMode = EmptyFieldToggleMode()
        set(value) {
            field = value

            // Refreshes at once so a new mode shows without waiting for a text change.
            updateEndIcon()
        }

    /**
     * The password visibility toggle is only shown if the current value of the editText isn't blank
     */
    private fun updateEndIcon() {
        val editText = editText?.text
        // Treats a missing edit text as blank. Whitespace-only text such as "   " also counts as
        // blank.
        if (editText == null || editText.isBlank()) {
            endIconMode = emptyFieldMode.emptyFieldToggleMode
            // The drawable and tint are only replaced when the mode gives them; otherwise this
            // method leaves them as they are.
            emptyFieldMode.endIconDrawable?.let {
                endIconDrawable = AppCompatResources.getDrawable(context, it)
            }
            // Passes null when no listener is given, which replaces any earlier click listener.
            setEndIconOnClickListener(emptyFieldMode.endIconOnClickListener?.let { endIconOnClickListener ->
                View.OnClickListener { view ->
                    endIconOnClickListener(view)
                }
            })
            emptyFieldMode.iconColor?.let {
                setEndIconTintList(UiParamsSetter.getColorStateList(it))
            }
        }
        else {
            // Non-blank text turns on the toggle, then overrides its drawable and tint.
            isPasswordVisibilityToggleEnabled = true
            endIconDrawable = AppCompatResources.getDrawable(context, R.drawable.password_toggle_drawable)
            setEndIconTintList(UiParamsSetter.getColorStateList(uiParams.black50))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        editText?.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Goes through the overridden setError, so any edit also hides the error area.
                    error = null

                    emptyFieldMode.onTextChangedAction?.let { action ->
                        action()
                    }

                    // Typing the first character switches to the toggle; deleting the last
                    // character goes back to the empty-field mode.
                    updateEndIcon()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            },
        )

        updateEndIcon()
    }
}
