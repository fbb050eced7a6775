/*
 * Wraps the Places SDK for address search. findAutocompletePredictions waits briefly after typing,
 * then requests predictions on a background coroutine, and fetchRequest turns a chosen prediction
 * into its coordinates and address. Both paths share one lazily created PlacesClient and the
 * session token set by the latest prediction request, so a fetch made after a search joins that
 * search's session. SDK errors, including an uninitialized Places, reach the optional failure
 * listener as failed tasks instead of being thrown to the caller.
 */
package group.flowbird.mpp.helpers

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.LocationBias
import com.google.android.libraries.places.api.model.LocationRestriction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceLikelihood
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

import group.flowbird.mpp.R

import java.util.Locale

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GooglePlacesApiHelper(val context: Context) {
    interface OnCurrentPlaceFoundListener {
        fun onSuccess(placesLikelihoodPredictions: List<PlaceLikelihood>)
    }

    interface OnFetchPlaceResponseListener {
        fun onSuccess(place: Place)
    }

    interface OnAutocompleteSuccessListener {
        fun onSuccess(autocompletePredictions: List<AutocompletePrediction>)
    }

    interface OnFailureListener {
        fun onFailure(exception: Exception)
    }

    companion object {
        /**
         * Delay before a prediction request is sent. A new call within these 1.5 seconds cancels
         * the waiting one, so only the last keystroke of a burst reaches the API.
         */
        const val PREDICTION_REQUEST_DELAY_MS = 1500L
    }

    private var placesClient: PlacesClient? = null

    /**
     * Marked volatile because createPredictionsRequest writes it on a Default dispatcher thread
     * and fetchRequest reads it on the caller's thread. It stays null until the first prediction
     * request is built.
     */
    @Volatile
    private var sessionToken: AutocompleteSessionToken? = null

    /**
     * With an empty key, Places stays uninitialized and creating the client later throws
     * IllegalStateException, which the request methods turn into failures.
     */
    init {
        // Places is only initialized when an API key is configured.
        if (!Places.isInitialized()) {
            val apiKey = context.getString(R.string.key_places_api)
            if (apiKey.isNotEmpty()) {
                Places.initialize(context, apiKey, Locale.getDefault())
            }
        }
    }

    private var searchJob: Job? = null

    /**
     * Synchronized because both the caller's thread and the search coroutine call it. The first
     * call creates the client and every later call reuses it.
     */
    @Synchronized
    private fun getPlacesClient(): PlacesClient {
        if (placesClient == null) {
            placesClient = Places.createClient(context)
        }
        return placesClient as PlacesClient
    }

    fun fetchRequest(
        prediction: AutocompletePrediction,
        onSuccessListener: OnFetchPlaceResponseListener,
        onFailureListener: OnFailureListener? = null,
    ) {

        // Creating the client or the request can throw IllegalStateException. Wrapping it in a
        // failed Task sends success and failure through the same listener chain.
        val task = try {
        getPlacesClient().fetchPlace(object : FetchPlaceRequest() {
            // Reuses the token from the latest autocomplete request, which ties this fetch to that
            // search session. It is null if no search has been built yet.
            override fun getSessionToken() = this@GooglePlacesApiHelper.sessionToken

            // Only coordinates and address are requested for the returned Place.
            override fun getPlaceFields(): MutableList<Place.Field> =
                mutableListOf(Place.Field.LAT_LNG, Place.Field.ADDRESS)

            override fun getCancellationToken(): CancellationToken? = null

            override fun getPlaceId() = prediction.placeId
        }
        )
        } catch (e: IllegalStateException) {
            Tasks.forException<FetchPlaceResponse>(e)
        }
        task
            .addOnFailureListener { e -> dispatchFailure(onFailureListener, e) }
            .addOnSuccessListener { response ->
                dispatchFetchedPlace(
                    onSuccessListener,
                    response
                )
            }
    }

    private fun createPredictionsRequest(
        query: String,
        currentLocation: LatLng?,
        locationBias: RectangularBounds?,
        locationRestriction: LocationRestriction?,
        restrictToCountries: MutableList<String>?
    ): FindAutocompletePredictionsRequest {
        // Each request gets a fresh token. It is stored so that a following fetchRequest joins
        // this session.
        val token = AutocompleteSessionToken.newInstance()
        sessionToken = token
        return object : FindAutocompletePredictionsRequest(){
            override fun getTypeFilter(): TypeFilter? = null
            override fun getQuery() = query
            override fun getOrigin(): LatLng? = currentLocation
            override fun getSessionToken() = token
            override fun getLocationBias(): LocationBias? = locationBias
            override fun getLocationRestriction(): LocationRestriction? = locationRestriction
            override fun getCancellationToken(): CancellationToken? = null
            /**
             * A null country list is passed as an empty list rather than null.
             */
            override fun getCountries(): List<String> = restrictToCountries ?: ArrayList()
        }
    }

    fun findAutocompletePredictions(
        query: String,
        currentLocation: LatLng? = null,
        locationBias: RectangularBounds? = null,
        restrictToCountries: MutableList<String>? = null,
        onSuccessListener: OnAutocompleteSuccessListener,
        onFailureListener: OnFailureListener? = null,
        isWithDelay: Boolean = true,
        locationRestriction: LocationRestriction? = null
    ) {
        // Runs even when the new query turns out too short, so a stale search waiting in delay
        // never fires. Cancelling only stops a job still suspended in delay. Once the request has
        // been sent, it still reports to its listeners.
        searchJob?.cancel()

        // Counts only word characters. "a b!" strips to "ab" (length 2) and is dropped with no
        // callback at all. "Main St" becomes "MainSt" (length 6) and is searched.
        if (query.replace("\\W".toRegex(), "").length > 2) {

            searchJob = GlobalScope.launch(Dispatchers.Default, CoroutineStart.DEFAULT) {
                if (isWithDelay) {
                    delay(PREDICTION_REQUEST_DELAY_MS)
                }
                val task = try {
                getPlacesClient().findAutocompletePredictions(
                    createPredictionsRequest(
                        query,
                        currentLocation,
                        locationBias,
                        locationRestriction,
                        restrictToCountries
                    )
                )
                } catch (e: IllegalStateException) {
                    Tasks.forException<FindAutocompletePredictionsResponse>(e)
                }
                // Task listeners added without an executor run on the main thread, so callbacks
                // arrive there even though the coroutine runs on Dispatchers.Default.
                task.addOnSuccessListener {response -> dispatchPredictions(onSuccessListener, response) }
                    .addOnFailureListener { e -> dispatchPredictionFailure(onFailureListener, e) }
                }
        }
    }

    private fun dispatchFailure(
        onFailureListener: OnFailureListener?,
        e: Exception
    ) {
        onFailureListener?.onFailure(e)
    }

    private fun dispatchFetchedPlace(
        onSuccessListener: OnFetchPlaceResponseListener,
        response: FetchPlaceResponse
    ) {
        val place = response.place
        onSuccessListener.onSuccess(place)
    }

    private fun dispatchPredictions(
        onSuccessListener: OnAutocompleteSuccessListener,
        response: FindAutocompletePredictionsResponse
    ) {
        val autocompletePredictions = response.autocompletePredictions
        onSuccessListener.onSuccess(autocompletePredictions)
    }

    private fun dispatchPredictionFailure(
        onFailureListener: OnFailureListener?,
        e: Exception
    ) {
        onFailureListener?.onFailure(e)
    }

}
