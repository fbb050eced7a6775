package group.flowbird.mpp.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import group.flowbird.mpp.R
import group.flowbird.mpp.adapters.AbstractRecyclerViewAdapter
import group.flowbird.mpp.databinding.CountryPickerBinding
import group.flowbird.mpp.interfaces.RecyclerViewAdapterInterface
import group.flowbird.mpp.model.viewModels.AbstractViewModel
import group.flowbird.mpp.views.AbstractViewHolder
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnStrokeInDrawableForHeaderTextList
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.SelectionActivitySetter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch

/**
 * Abstract class for activities presenting a list to select an item from
 */
abstract class BaseSelectionActivity<T : AbstractViewModel> : AbstractActivity(), RecyclerViewAdapterInterface<T> {

	companion object {
		const val HEADER_CONTENT_TYPE = 1
		const val CONTENT_TYPE = 0

        const val SHOW_DEFAULT_FAVORITE_COUNTRY_POPUP = "show_default_favorite_country_popup"
	}

	private lateinit var binding: CountryPickerBinding
	private lateinit var adapter: Adapter
    private var loadJob : DisposableHandle? = null
	private var startTimeMillis: Long = -1L
    /**
     * Lazy so the intent extra is read on first use rather than at construction, when intent is
     * not yet available.
     */
    private val popupFlagLazy = lazy { intent.getBooleanExtra(SHOW_DEFAULT_FAVORITE_COUNTRY_POPUP, false) }

    private var items: MutableList<T>? = null

    private var shownItems: List<T>? = null

	private var hasTrackedTimings = false // Used to not track the timings again in onResume()

	/**
	 * The [RecyclerView.Adapter] for the [RecyclerView]
	 */
	protected inner class Adapter : AbstractRecyclerViewAdapter<T, RecyclerViewAdapterInterface<T>,
		AbstractViewHolder<T, RecyclerViewAdapterInterface<T>>>(null, this@BaseSelectionActivity.uiParams, this@BaseSelectionActivity) {

        /**
         * Positions index into shownItems, the list last given to the adapter; a null shownItems
         * passes null to getItemType.
         */
        override fun getItemViewType(position: Int): Int = getItemType(shownItems?.get(position))

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<T, RecyclerViewAdapterInterface<T>> {
			return when (viewType) {
				HEADER_CONTENT_TYPE -> HeaderViewHolder(parent)
				else -> CountryCellViewHolder(parent)
			}
		}
	}

	private inner class CountryCellViewHolder(itemView: ViewGroup) : AbstractViewHolder<T, RecyclerViewAdapterInterface<T>>(itemView, R.layout.country_cell, this@BaseSelectionActivity.uiParams), LayoutContainer {
		private val firstTextView: TextView = this.containerView.findViewById(R.id.country_cell_firstText)

		private val secondTextView: TextView = this.containerView.findViewById(R.id.country_cell_secondText)

		override fun bind(viewModel: T, rvai: RecyclerViewAdapterInterface<T>?) {
			bindContent(viewModel, firstTextView, secondTextView)
		}

		/**
		 * @see LayoutContainer.getContainerView
		 */
		override val containerView: View
			get() = itemView
	}

	private inner class HeaderViewHolder(itemView: ViewGroup) : AbstractViewHolder<T, RecyclerViewAdapterInterface<T>>(itemView, R.layout.country_header, this@BaseSelectionActivity.uiParams), LayoutContainer {
		private val separatorView: TextView = this.containerView.findViewById(R.id.country_cell_separator)

		override fun bind(viewModel: T, rvai: RecyclerViewAdapterInterface<T>?) {
            separatorView.applyColorOnStrokeInDrawableForHeaderTextList(dynamicUiParamsManager.retrieveUiParams().themeColor)
			// Clears any click listener so header rows cannot be selected.
			this.itemView.setOnClickListener(null)
			bindHeaderContent(viewModel, separatorView)
		}

		/**
		 * @see LayoutContainer.getContainerView
		 */
		override val containerView: View
			get() = itemView
	}

	/**
	 * Initialise the list
	 */
	protected abstract suspend fun initList(): MutableList<T>?

	// Used to fill the list with the different headers
	protected abstract suspend fun createListWithHeaders(list: List<T>?): List<T>?

	// Filters the list with the searched text
	protected abstract fun searchValue(list: List<T>?, query: String): List<T>?

	protected abstract fun getItemType(viewModel: T?): Int

	protected abstract fun bindContent(viewModel: T, mainTextView: TextView, secondTextView: TextView)

	protected abstract fun bindHeaderContent(viewModel: T, textView: TextView)

    /**
     * Search is hidden only in popup mode, and only when uiParams also hides country search.
     */
    private fun shouldHideSearchMenu(): Boolean = isShowDefaultFavoriteCountryPopup() && !uiParams.isSearchCountryVisible

	/**
	 * @see AbstractActivity.onCreate
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.binding = CountryPickerBinding.inflate(LayoutInflater.from(this))

		startTimeMillis = System.currentTimeMillis()

		this.setContentView(binding.root)

		adapter = Adapter()
		binding.recyclerView.also {
			it.layoutManager = LinearLayoutManager(this)
            it.setBackgroundColor(uiParams.subViewBGColor)
			it.adapter = adapter
		}

		// Set the title of the action bar
		setTitleToActivity(getString(R.string.general_app_name))

		// Initialise the list, the progress dialog is hidden once the list is displayed
		displayProgressDialog()
        // lifecycleScope cancels this load if the activity is destroyed first; the progress dialog
        // is then never hidden by it.
        lifecycleScope.launch {
            val list = initList()
            setNewList(list)
        }
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (shouldHideSearchMenu()) {
            menu?.clear()
		} else {
			menuInflater.inflate(R.menu.default_search_menu, menu)
            setupSearchView(uiParams, menu, object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?) = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    // An empty or null query restores the full list instead of searching for "".
                    if (newText != null && newText.isNotEmpty()) {
                        loadListWithHeaders(searchValue(items, newText))
                    } else {
                        loadListWithHeaders(items)
                    }
                    return true
                }
            })
        }
        // Returning true keeps the menu shown, even when it was cleared.
        return true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        SelectionActivitySetter().setParams(this, uiParams)
    }

	override fun onResume() {
		super.onResume()
        trackScreen(getString(R.string.stats_screen_favourite_country_selection))
		// Timings are reported once per activity instance: the time from onCreate to the first
		// onResume. Later resumes only track the screen.
		if (!hasTrackedTimings) {
			hasTrackedTimings = true
            trackUserTimings(getString(R.string.stats_screen_favourite_country_selection), System.currentTimeMillis() - startTimeMillis)
        }
    }

    override fun onStart() {
        super.onStart()
        if (isShowDefaultFavoriteCountryPopup()) {
            setDefaultToolbar(binding.toolbar.root)
        } else {
            setDefaultToolbar(binding.toolbar.root, true)
        }
    }

    override fun onDestroy() {
        loadJob?.dispose()
        super.onDestroy()
    }

	// Set the title, falling back to the app name when empty
	protected fun setTitleToActivity(title: String) {
		if (title.isEmpty()) {
			this.setTitle(R.string.general_app_name)
		} else {
			this.title = title
		}
	}

	// Add the item to the end of the list if it is not already there
    protected fun addItem(viewModel: T) {
        // Does nothing while items is null, that is before initList has delivered a list or when
        // it returned null.
        items?.let {
            // Duplicates are detected with T's equals. Adding rebuilds the headers over the full
            // list, dropping any active search filter.
            if (it.contains(viewModel).not()) {
                it.add(viewModel)
                loadListWithHeaders(it)
            }
        }
	}

    protected fun isShowDefaultFavoriteCountryPopup(): Boolean = popupFlagLazy.value

    protected fun setNewList(list: MutableList<T>?) {
        // Keeps the unfiltered list, so search and addItem always start from the full data, not
        // the current filtered view.
        items = list
        loadListWithHeaders(list)
    }

    // Build the list with headers in the background, then hide the progress dialog and display it
    private fun loadListWithHeaders(list: List<T>?) {
        // If the coroutine is cancelled or throws, this stays null and the adapter receives null.
        var listWithHeaders: List<T>? = null

        // The value kept is the completion handle, not the job, so dispose() in onDestroy only
        // unregisters the UI update below. The coroutine itself runs on until lifecycleScope
        // cancels it at destroy.
        loadJob = lifecycleScope.launch {
            listWithHeaders = createListWithHeaders(list)
        }.invokeOnCompletion {
            // invokeOnCompletion callbacks are not guaranteed to run on the main thread, so
            // adapter and dialog work is posted to it.
            runOnUiThread {
                hideProgressDialog()
                shownItems = listWithHeaders
                adapter.setData(list = listWithHeaders)
            }
        }
    }
}
