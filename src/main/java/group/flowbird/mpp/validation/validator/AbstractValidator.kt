/*
 * Shared base for validators of an optional TextInputLayout, exposing its EditText and whether an
 * error is shown.
 */
package group.flowbird.mpp.validation.validator

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.validation.InputValidator

internal abstract class AbstractValidator(override val input: TextInputLayout?) : InputValidator {

    val editText: EditText?
        get() = input?.editText

    fun hasError(): Boolean = null != input?.error

    override fun validate(): Boolean {
        // Subclasses that call super start from a cleared error.
        input?.error = null
        return true
    }
}
