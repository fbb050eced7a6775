/*
 * Lets the user pick a category (private or service) for an order's note. The order id comes from
 * the arguments built by createArguments and is checked in onCreate. Tapping an item sends the
 * category to the server in a lifecycle coroutine, broadcasts the category the server returned,
 * and closes the screen. Failures show an alert instead.
 */
package group.flowbird.mpp.fragments.note_category

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.order.Note
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class NoteCategoryListFragment : BaseStaticListFragment() {

    private lateinit var orderId: String

    override val headerStringResId: Int = R.string.session_category_selection_screen_title

    override fun initList(): java.util.ArrayList<StaticListItemModel> {
        // Exactly two choices are listed, each submitting its own type string when tapped.
        val privateCategory = NoteCategory.PRIVATE
        val serviceCategory = NoteCategory.SERVICE
        return arrayListOf(
            StaticListItemModel(
                privateCategory.iconId, privateCategory.titleId,
                { submitCategory(privateCategory.type) }, uiParams.themeColor, false
            ),
            StaticListItemModel(
                serviceCategory.iconId, serviceCategory.titleId,
                { submitCategory(serviceCategory.type) }, uiParams.themeColor, false
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails immediately if the fragment was created without the "orderId" argument, so
        // submitCategory can rely on the lateinit field.
        orderId = requireArguments().getString("orderId") ?: throw IllegalArgumentException("No Order ID")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every option item so that this screen shows no menu.
        menu.clear()
    }

    private fun submitCategory(noteType: String) {
        // Tied to the fragment's lifecycle, so the request is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            try {
                displayProgressDialog()
                val note = Rest.putNoteCategory(orderId, Note(noteType))
                // Listeners receive the category mapped from the type in the server's response,
                // not the one that was tapped.
                NotificationCenter.notify(NotificationCenter.ON_NOTE_CATEGORY_UPDATED, NoteCategory.getByTypeId(note.note))
                activity?.onBackPressed()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine can finish cancelling, rather than
                // being reported as an API error.
                throw e
            } catch (e: Exception) {
                this@NoteCategoryListFragment.showAlertDialog(
                    R.string.general_error_title, R.string.general_api_error_message_text, false, { dialog, _ -> dialog.dismiss() }, null
                )
            } finally {
                // Runs on success, on failure and on cancellation, so the progress dialog is
                // always closed.
                hideProgressDialog()
            }
        }
    }

    companion object {
        fun createArguments(orderId: String): Bundle {
            // The key must stay the same as the one read in onCreate.
            return bundleOf("orderId" to orderId)
        }
    }
}
