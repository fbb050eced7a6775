package group.flowbird.mpp.fragments.registration

import android.widget.EditText

/**
 * Keeps the first letter of a typed last name upper-case.
 */
class LastNameWatcher(editText: EditText) : FirstNameWatcher(editText)
