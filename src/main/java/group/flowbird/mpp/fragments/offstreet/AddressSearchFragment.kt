/*
 * Address search that sends typed queries to Google Places autocomplete and lists the predictions,
 * with stored recent searches shown as the fallback list. Tapping a prediction saves its full text
 * as a history entry, fetches the Place and broadcasts it through NotificationCenter. Tapping a
 * history entry refills the field and searches again with auto-redirect, so a lone prediction is
 * picked at once. One adapter holds both history rows and prediction rows, and placesHelper, set
 * in onCreate, backs every Places call.
 */
package group.flowbird.mpp.fragments.offstreet

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.R
import group.flowbird.mpp.db.entities.HistorySearches
import group.flowbird.mpp.fragments.BaseSearchFragment
import group.flowbird.mpp.fragments.SearchParamSetter
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.helpers.GooglePlacesApiHelper
import group.flowbird.mpp.utils.NotificationCenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class AddressSearchFragment : BaseSearchFragment() {

    /**
     * Read lazily from the bundle built by createArguments; null when there are no arguments or no
     * location, and passed as is to the autocomplete call.
     */
    private val searchLocation by lazy { arguments?.getParcelable<LatLng>("address_search_location") }
    private lateinit var placesHelper: GooglePlacesApiHelper

    /**
     * The adapter can hold predictions or history rows; an item of any other type does nothing on
     * tap.
     */
    override val onClickAction: (position: Int) -> Unit = { position ->
        when (val item = adapter.getItem(position)) {
            is AutocompletePrediction -> {
                val query = item.getFullText(null).toString()
                saveHistory(query)
                selectPrediction(item)
            }
            is HistorySearches -> {
                searchBinding?.searchField?.setText(item.query)
                updateClearButton()
                // No delay, and auto-redirect on: if the stored query yields exactly one
                // prediction, it is selected straight away.
                findResults(item.query, false, true)
            }
        }
    }

    private fun selectPrediction(prediction: AutocompletePrediction) {
        placesHelper.fetchRequest(prediction,
                object : GooglePlacesApiHelper.OnFetchPlaceResponseListener {
                    override fun onSuccess(place: Place) {
                        hideSoftKeyboard()
                        NotificationCenter.notify(NotificationCenter.ON_ADDRESS_PREDICTION_PICKED, place)
                    }
                })
    }

    private fun saveHistory(query: String) {
        var disposable: Disposable? = null
        // The subscription is kept in a captured var so that the success and error callbacks can
        // dispose it themselves; if upsert returns null, nothing subscribes.
        disposable =
                flowbirdDBRepository.reservationRepo.upsert(
                        HistorySearches(Calendar.getInstance().timeInMillis, query))
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribeOn(Schedulers.single())
                        ?.subscribe({
                            disposable?.dispose()
                        }) { error ->
                            handleHistoryError(error, disposable)
                        }
    }

    /**
     * After logging and disposing, the history list is reloaded from the database so the screen
     * still shows the stored searches.
     */
    private fun handleHistoryError(error: Throwable, disposable: Disposable?) {
        Log.e(AddressSearchFragment::class.java.name, error.message, error)
        disposable?.dispose()
        initHistory()
    }

    override fun findResults(query: String, isWithDelay: Boolean, isAutoRedirect: Boolean) {
        // With a hardcoded park facility, predictions are limited to its country and bounds
        placesHelper.findAutocompletePredictions(
                query,
                searchLocation,
                restrictToCountries = if (BuildConfig.HARDCODED_PARK_FACILITY != null)
                    repository.accountRepository.getCurrentCustomer()?.person?.defaultParkFacility?.country?.let { mutableListOf(it) }
                else null,
                onSuccessListener = object : GooglePlacesApiHelper.OnAutocompleteSuccessListener {
                    override fun onSuccess(predictions: List<AutocompletePrediction>) {
                        // With no predictions, the adapter keeps its current items and true goes
                        // to both view updates. With one prediction and auto-redirect, it is
                        // selected and also listed; with two or more, they are only listed.
                        val controlCondition = predictions.isEmpty()
                        if (!controlCondition) {
                            if (isAutoRedirect && predictions.size == 1) {
                                selectPrediction(predictions[0])
                            }
                            adapter.setItems(predictions)
                        }
                        updateRecentVisibility(controlCondition)
                        updateNoResultsView(controlCondition)
                    }
                },
                isWithDelay = isWithDelay,
                locationRestriction = if (BuildConfig.HARDCODED_PARK_FACILITY != null)
                    repository.accountRepository.getCurrentCustomer()?.person?.defaultParkFacility?.bounds
                else null)
    }

    /**
     * One-shot load: the subscription disposes itself after handling the first emitted list.
     */
    override fun initHistory() {
        var disposables: Disposable? = null
        disposables =
                flowbirdDBRepository.reservationRepo.listOfRecentSearches
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe({ searches ->
                            onRecentSearchesLoaded(searches)
                            disposables?.dispose()
                        })
    }

    private fun onRecentSearchesLoaded(searches: List<HistorySearches>?) {
        adapter.setItems(searches)
        // A null or empty list passes false, e.g. on first use before any search was saved.
        updateRecentVisibility(!searches.isNullOrEmpty())
        updateNoResultsView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Assigned only when the fragment has an activity here; the other members use
            // placesHelper without a check.
            placesHelper = GooglePlacesApiHelper(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractRecyclerViewFragment.ViewHolder {
        return ResultViewHolder(layoutInflater.inflate(R.layout.search_item, parent, false))
    }

    override fun paramSetter(): SearchParamSetter =
            SearchParamSetter(R.string.reservation_search_screen_title,
                    R.string.reservation_search_field_placeholder, noSearchResultsResId,
                    fontManager)

    /**
     * No message resource is given for the no-results state, and this null is what paramSetter
     * hands to SearchParamSetter.
     */
    override val noSearchResultsResId: Int?
        get() = null

    private inner class ResultViewHolder(itemView: View) : BaseSearchFragment.SearchViewHolder(itemView) {

        override fun updateUI(position: Int) {
            super.updateUI(position)

            val item = adapter.getItem(position)
            // History rows keep the styling applied by super.updateUI; only prediction rows get
            // the location icon and a hidden subtitle.
            if (item == null || item !is AutocompletePrediction) return

            icon?.setImageDrawable(AppCompatResources.getDrawable(itemView.context,
                    R.drawable.ic_blue_location))
            title?.text = item.getFullText(null)
            subTitle?.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun createArguments(searchAroundLocation: LatLng?) = Bundle().apply {
            // The key must match the one searchLocation reads; a null location is stored and read
            // back as null.
            putParcelable("address_search_location", searchAroundLocation)
        }
    }
}
