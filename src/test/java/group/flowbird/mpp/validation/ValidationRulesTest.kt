/*
 * Each field is a TextInputLayout wrapping a TextInputEditText with the given text. A validator
 * reads it through the layout, and an invalid value must also set the layout's error. Plates are
 * checked by PlateFormatValidator per country code.
 */
package group.flowbird.mpp.validation

import android.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.validation.inputLayout.PasswordInputLayoutValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The format rules of the form fields: e-mail, password, plate. */
@RunWith(RobolectricTestRunner::class)
class ValidationRulesTest {
    /**
     * TextInputLayout needs a MaterialComponents theme, hence the themed wrapper around the
     * application.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    private fun field(text: String) = TextInputLayout(context).apply {
        // The edit text must be a child of the layout, because the validators get the text through
        // the layout.
        addView(TextInputEditText(context).apply { setText(text) })
    }

    @Test
    fun mailMustBeAWellFormedAddress() {
        val bad = field("someone@")
        assertEquals(false, MailInputLayoutValidator(context, bad, false).validate())
        // A failed check must leave an error message on the layout.
        assertNotNull(bad.error)
        assertEquals(true, MailInputLayoutValidator(context, field("someone@example.se"), false).validate())
    }

    @Test
    fun passwordNeedsEightCharactersWithALetterAndADigit() {
        // An empty value, six characters, and eight letters with no digit must fail; eight
        // characters with a letter and a digit must pass. The password is the assertion message,
        // so a failure names its case.
        listOf("" to false, "abc123" to false, "abcdefgh" to false, "abcdefg1" to true).forEach { (password, valid) ->
            assertEquals(password, valid, PasswordInputLayoutValidator(context, field(password), false).validate())
        }
    }

    @Test
    fun plateFollowsTheCountryFormat() {
        val swedish = PlateFormatValidator(context, "SE")
        // "ABC 12A" must pass the Swedish format and "1234" must not.
        assertEquals(true, swedish.valid("ABC 12A"))
        assertEquals(false, swedish.valid("1234"))
        // For the code "ZZ", a short value such as "X1" must still pass.
        assertEquals(true, PlateFormatValidator(context, "ZZ").valid("X1"))
    }
}
