package group.flowbird.mpp.utils

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalDigitsInputFilter (digitsAfterZero: Int) : InputFilter {

    private val pattern: Pattern

    init {
        // With digitsAfterZero = 3 the fraction part accepts 0 to 3 digits after the dot.
        pattern = Pattern.compile("[0-9]*((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?")
    }

    /**
     * This dynamic filter is used to limit number of numbers after comma.
     *
     * @param dest actual field content
     * @param dstart start position of inserted text
     * @return empty string to reject the input, null to accept it
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The whole content after the change is matched. Returning "" drops the inserted text.
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val matcher = pattern.matcher(result)
        if (!matcher.matches())
            return ""
        return null
    }
}
