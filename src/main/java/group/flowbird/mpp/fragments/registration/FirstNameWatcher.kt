/*
 * Upper-cases the first character of the text after every change and leaves the rest as typed. The
 * EditText passed in is not used.
 */
package group.flowbird.mpp.fragments.registration

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps the first letter of a typed first name upper-case.
 */
open class FirstNameWatcher(@Suppress("UNUSED_PARAMETER") editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val first = s?.firstOrNull() ?: return
        // replace fires afterTextChanged again, which then stops because the first letter is no
        // longer lower-case. For example, "anna" becomes "Anna".
        if (first.isLowerCase()) s.replace(0, 1, first.uppercaseChar().toString())
    }
}
