/*
 * Lets the user add, change or remove the note on one order. createArguments packs the order id
 * and current note into a Bundle, onCreate reads them back, and the view shows the note in an
 * input field with a done button and a delete button. The done click compares the field with the
 * stored note to choose between leaving, saving through Rest.createOrUpdateNote, or deleting
 * through Rest.deleteNote. On a successful response both network paths update noteText, the
 * account repository's order confirmation and its note stream, send NOTE_UPDATED with the order
 * id, then go back.
 */
package group.flowbird.mpp.fragments.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.NoteToTransactionFragmentBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.order.Note
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditNoteToTransactionFragment: HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId: Int = R.string.note_empty_field_message

    private lateinit var orderId: String

    /**
     * Holds the note as last known to the server; onDoneClick compares the field against it to
     * detect whether anything changed.
     */
    private lateinit var noteText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The order id is required and a missing one throws here; a missing note falls back to
            // an empty string, which is also what a null noteTxt from createArguments turns into.
            orderId = getString(ORDER_ID) ?: throw IllegalArgumentException(NO_ORDER_ID)
            noteText = getString(NOTE_TEXT) ?: ""
        }
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NoteToTransactionFragmentBinding {
        return NoteToTransactionFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any menu items added by the parent so this screen shows none.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = getNoteBinding()
        (activity as AbstractActivity?)?.setDefaultToolbar(binding.toolbar.root)

        showNoteText(noteText)

        with(binding.noteEditDoneButton) {
            root.background = null
            with(button) {
                setText(getTranslatedString(R.string.note_added_confirm_button_title))
                applyMainThemeButtonBackground(this, uiParams)
                setOnClickListener { onDoneClick(binding, this@EditNoteToTransactionFragment, it) }
            }

        }

        with(binding.noteEditDeleteButton) {
            root.background = null
            // The delete button is shown only when a note already exists, and its click listener
            // is attached only in that case.
            root.isVisible = noteText.isNotEmpty()
            with(button) {
                setText(getTranslatedString(R.string.note_delete_button_title))
                if(root.isVisible) {

                    applyMainThemeButtonBackground(this, uiParams)
                    setOnClickListener { onDeleteClick(this@EditNoteToTransactionFragment,it) }
                }
            }
        }
        binding.noteTextInputField.requestFocus()
    }

    private fun getNoteBinding() = binding as NoteToTransactionFragmentBinding

    private fun showNoteText(text: String) {
        with(getNoteBinding().noteTextInputField) {
            editText?.setText(text)
            // Placing the cursor at the end lets the user keep typing after the existing note.
            editText?.setSelection(text.length)
        }
    }

    private fun onDoneClick(
        binding: NoteToTransactionFragmentBinding,
        fragment: EditNoteToTransactionFragment,
        view: View
    ) {
        val text = binding.noteTextInputField.editText?.text.toString()
        // For example, with a stored note "abc": leaving "abc" just goes back, typing "abcd" saves
        // it, and clearing the field deletes it. With no stored note, an empty field matches the
        // first branch and only goes back.
        when {
            text == noteText -> fragment.activity?.onBackPressed()
            text != "" -> saveNote(text)
            else -> deleteNote()
        }
    }

    private fun onDeleteClick(
        fragment: EditNoteToTransactionFragment,
        view: View
    ) {
        fragment.deleteNote()
    }

    private fun deleteNote() {
        // The field is cleared before the request is sent, so it already shows empty while the
        // call is pending.
        showNoteText("")
        displayProgressDialog()
        Rest.deleteNote(orderId).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                onError(t)
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                hideProgressDialog()

                if (response.isSuccessful) {
                    // noteText is reset before it is pushed out, so the repository, the note
                    // stream and the notification all receive the empty value.
                    noteText = ""
                    repository.accountRepository.orderConfirmation?.note = noteText

                    val currentTransactionNote: io.reactivex.Observer<String> =
                        repository.accountRepository.currentTransactionNote
                    currentTransactionNote.onNext(noteText)
                    NotificationCenter.notify(NOTE_UPDATED, orderId)
                    activity?.onBackPressed()
                } else {
                    // A non-success HTTP code is shown as a message and the screen stays open with
                    // the progress dialog hidden.
                    displayMessage(getApiErrorMessageResID(response.code()))
                }
            }
        })
    }

    private fun saveNote(noteTxt: String) {
        displayProgressDialog()
        Rest.createOrUpdateNote(orderId, Note(noteTxt)).enqueue(object : Callback<Note> {
            override fun onFailure(call: Call<Note>, t: Throwable) {
                onError(t)
            }

            override fun onResponse(call: Call<Note>, response: Response<Note>) {
                hideProgressDialog()
                // This is tracked for every response, successful or not, but not when the call
                // fails or the screen has already been left.
                if (isAdded) trackEvent(getString(R.string.firebase_analytics_categpry_user),
                           getString(R.string.firebase_analytics_action_add_note_to_parking_session),
                           null, null)
                if (response.isSuccessful) {
                    // The stored note is replaced only after the server accepts it, so a rejected
                    // save keeps the previous value for later comparisons.
                    noteText = noteTxt
                    repository.accountRepository.orderConfirmation?.note = noteText
                    val currentTransactionNote: io.reactivex.Observer<String> =
                        repository.accountRepository.currentTransactionNote
                    currentTransactionNote.onNext(noteText)
                    NotificationCenter.notify(NOTE_UPDATED, orderId)
                    activity?.onBackPressed()
                } else {
                    displayMessage(getApiErrorMessageResID(response.code()))
                }
            }
        })
    }

    companion object {
        private const val ORDER_ID = "orderIdForNote"

        private const val NOTE_TEXT = "com.parkeon-mpp.androidapp.note_text"

        private const val NO_ORDER_ID = "No OrderId"

        // Notification id sent when the note of an order changes
        private const val NOTE_UPDATED = 21

        @JvmStatic
        fun createArguments(orderId: String,noteTxt: String?): Bundle {
            return Bundle().apply {
                putString(ORDER_ID, orderId)
                putString(NOTE_TEXT, noteTxt)
            }
        }
    }
}
