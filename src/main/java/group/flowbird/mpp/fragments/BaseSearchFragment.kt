/*
 * Drives a search screen with a text field, a clear button and a list of rows. Subclasses supply
 * the field styling, the result lookup, the history loading and the no-results resource.
 * onViewCreated styles the binding, wires the clear button and focuses the field. onStart then
 * attaches a text watcher and shows history, and onStop detaches the watcher. While the fragment
 * is started, each edit either runs a lookup or goes back to history. Rows are built by
 * SearchViewHolder, which fills only history entries itself.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.SearchFragmentBinding
import group.flowbird.mpp.db.entities.HistorySearches
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.RecyclerItemDecoration

abstract class BaseSearchFragment : AbstractRecyclerViewFragment() {

    /**
     * Assigned in onStart and read in onStop, so onStop relies on onStart having run first, or the
     * lateinit access throws.
     */
    private lateinit var textWatcher: TextWatcher

    protected abstract fun paramSetter(): SearchParamSetter

    /**
     * The watcher calls this with the defaults, so typed queries use the delay and no
     * auto-redirect.
     */
    protected abstract fun findResults(query: String, isWithDelay: Boolean = true, isAutoRedirect: Boolean = false)

    protected abstract fun initHistory()

    /**
     * When null, updateNoResultsView keeps noResultText hidden even if the no-results state is
     * shown.
     */
    protected abstract val noSearchResultsResId: Int?

    protected val searchBinding:SearchFragmentBinding?
        get() = binding as SearchFragmentBinding?

    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        // Divider color comes from the same uiParams separator color used for row text.
        return RecyclerItemDecoration(
            dividerHeight = resources.getDimension(R.dimen.divider_height),
            dividerColor = uiParams.separatorColor
        )
    }

    override val recyclerBGColor: Int? get() {
        return null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after super drops any items already added, so the search screen shows no menu
        // entries.
        menu.clear()
    }

    override fun getItemViewType(position: Int): Int {
        // One row layout only; onCreateViewHolder ignores the view type.
        return -1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AbstractRecyclerViewFragment.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view: View = layoutInflater.inflate(R.layout.search_item, parent, false)
        return SearchViewHolder(view)
    }

    override fun onStart() {
        super.onStart()
        // A fresh watcher is made on each start, and it is the same instance that onStop later
        // removes.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, including clears, so the button tracks the field
                // immediately.
                updateClearButton()
            }

            override fun afterTextChanged(editable: Editable?) {
                // Non-empty text starts a lookup, while empty text returns to history; for
                // example, deleting the last character of "a" leaves "" and calls initHistory.
                editable?.toString()?.let {
                    if (it.isNotEmpty()) {
                        findResults(it)
                    } else {
                        initHistory()
                    }
                }

            }
        }
        searchBinding?.searchField?.addTextChangedListener(textWatcher)
        // Shows history on every start, whatever text is currently in the field.
        initHistory()

    }

    override fun onStop() {
        super.onStop()
        searchBinding?.searchField?.removeTextChangedListener(textWatcher)
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchBinding?.let {
            // Styling is applied before the clear-button state is computed and before focus is
            // requested.
            paramSetter().setParams(it, uiParams)
            // Setting "" passes through the watcher once it is attached, which reloads history and
            // hides the button.
            it.clearSearchButton.setOnClickListener { _ ->
                it.searchField.setText("")
            }
            updateClearButton()

            it.searchField.requestFocus()
        }
    }

    protected fun updateClearButton() {
        searchBinding?.let {
            // INVISIBLE rather than GONE keeps the button's layout space reserved.
            it.clearSearchButton.visibility = if (!it.searchField.text.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    fun updateNoResultsView(isVisible: Boolean = false) {
        searchBinding?.let {
            // Produces "<translated no-results text> <query>", so a query of "park" is appended
            // after the translated text; the text is set even when the view is hidden.
            val text = String.format("%s %s",
                getTranslatedString(R.string.events_tab_events_search_screen_no_results_text),
                it.searchField.text
            )
            it.noResultForRequest.visibility = if (isVisible) View.VISIBLE else View.GONE
            it.noResultForRequest.text = text

            // Shown only when both the caller asks for it and the subclass provides a resource.
            it.noResultText.visibility =
                if (isVisible && noSearchResultsResId != null) View.VISIBLE else View.GONE
        }
    }

    fun updateRecentVisibility(isVisible: Boolean) {
        searchBinding?.recentSearchesLabel?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?):SearchFragmentBinding {
        return SearchFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * An inner class so it can reach the fragment's adapter and uiParams. Only HistorySearches
     * items are filled here, and any other item type leaves the row untouched.
     */
    open inner class SearchViewHolder(itemView: View) :
        AbstractRecyclerViewFragment.ViewHolder(itemView) {

        /**
         * Nullable because each view is looked up by id in init, and any id missing from the row
         * layout yields null.
         */
        protected val title: MTextView?
        protected val subTitle: MTextView?
        protected val icon: AppCompatImageView?

        override fun updateUI(position: Int) {
            val item = adapter.getItem(position)
            if (item is HistorySearches) {
                icon?.let { icon ->
                    icon.setImageDrawable(
                        AppCompatResources.getDrawable(
                            itemView.context,
                            R.drawable.ic_history
                        )
                    )
                }
                // History rows show the stored query with no subtitle.
                title?.text = item.query
                subTitle?.visibility = View.GONE
            }
        }

        /**
         * Colors are applied once per holder when it is created, not on each bind.
         */
        init {
            title = itemView.findViewById(R.id.mainText)
            subTitle = itemView.findViewById(R.id.subText)
            icon = itemView.findViewById(R.id.icon)

            title?.setTextColor(uiParams.separatorColor)
            subTitle?.setTextColor(uiParams.separatorColor)
            icon?.setColorFilter(uiParams.inputHintTextColor)
        }


    }


    companion object {
        const val MAX_HISTORY_ITEMS_COUNT = 5
    }
}
