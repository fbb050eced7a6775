/*
 * Fills a garage details screen from the account repository's arrive data: amenities, extension
 * flag, hours, general info, validation steps and a photo carousel with page indicators. Views are
 * styled once in onViewCreated, data is subscribed in onStart and the subscription is disposed in
 * onStop, so each return to the foreground binds the current data again. Each emission flows
 * through onArriveDataLoaded into three binders. The indicators list is shared state: bindPhotos
 * rebuilds it, and both bindPhotos and the carousel's scroll listener pass it to
 * applyIndicatorTint to highlight the visible photo.
 */
package group.flowbird.mpp.fragments.tickets.arrive.garage_details

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.GarageDetailsFragmentBinding
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.arrive.ArriveBaseInfoModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ArriveGarageDetailsFragment :
    ScreenTrackAbstractFragment<ScreenManager>() {

    private val detailsBinding: GarageDetailsFragmentBinding
        get() = binding as GarageDetailsFragmentBinding

    private var disposable: Disposable? = null
    /**
     * Holds one indicator per photo, in photo order, so an index here matches an adapter position
     * in the photo carousel.
     */
    val indicators = ArrayList<ImageView>()

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GarageDetailsFragmentBinding {
        return GarageDetailsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The space availability section is hidden unconditionally on this screen.
        detailsBinding.run { bottomSheetDetails.spaceAvailabilityRoot.visibility = View.GONE }
        detailsBinding.run { howToParkRecycler.layoutManager = LinearLayoutManager(context) }
        detailsBinding.run { howToParkRecycler.isNestedScrollingEnabled = false }

        detailsBinding.run {
            with(bottomSheetDetails) {
                applyTintColorOnImageView(iconExtension, uiParams.buttonsAdditionalColor)
                applyTextColor(labelExtension, uiParams.buttonsAdditionalColor)

                listOf(
                    amenitiesLabel, generalInfoLabel, generalInfo,
                    hoursOfOperationLabel, hoursOfOperationValue
                ).forEach { applyTextColor(it, uiParams.mainTextColor) }
            }
        }

        detailsBinding.run {
            bottomSheetPhotos.apply {
                val layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                val snapHelper = LinearSnapHelper()
                // The snap helper settles the horizontal carousel on one photo, which gives the
                // scroll listener a single view to read the current position from.
                snapHelper.attachToRecyclerView(photosRecyclerView)

                photosRecyclerView.layoutManager = layoutManager

                photosRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Indicators update only once scrolling stops, using the snapped view's
                        // adapter position; if no view is snapped, nothing changes.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            snapHelper.findSnapView(layoutManager)?.let { snapView ->
                                val pos = layoutManager.getPosition(snapView)
                                applyIndicatorTint(indicators, pos)
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onStart() {
        // Subscribing before super.onStart means a new subscription is made on every start,
        // matching the dispose in onStop.
        subscribeArriveData()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }

    private fun subscribeArriveData() {
        // Upstream work runs on the computation scheduler while results are delivered on the main
        // thread, which the view updates in onArriveDataLoaded need.
        disposable = repository.accountRepository.arriveData
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe { data -> onArriveDataLoaded(data) }
    }

    private fun onArriveDataLoaded(data: ArriveBaseInfoModel?) {
        // Skips the emission when the fragment has no activity or the data is null, leaving the
        // views as they were.
        val context = activity ?: return
        data ?: return

        bindDetails(context, data)
        bindValidationSteps(context, data)
        bindPhotos(context, data)
    }

    private fun bindDetails(context: Context, data: ArriveBaseInfoModel) {
        val details = detailsBinding.bottomSheetDetails

        // Amenities
        val amenities = data.posDetails.serviceOptions
        // Amenities are shown only when at least one is enabled, and the adapter receives a new
        // list of just the enabled ones, so its in-place sort does not touch the model's list.
        if (amenities.isNotEmpty() && amenities.any { it.enabled }) {
            details.amenitiesLabel.visibility = View.VISIBLE
            details.amenitiesRecyclerView.visibility = View.VISIBLE
            details.amenitiesRecyclerView.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            details.amenitiesRecyclerView.adapter = AmenitiesAdapter(
                context,
                ArrayList(amenities.filter { it.enabled }),
                uiParams
            )
        } else {
            details.amenitiesLabel.visibility = View.GONE
            details.amenitiesRecyclerView.visibility = View.GONE
        }

        // The extension row is visible only when the data says the ticket is extendable.
        details.allowsExtension.visibility = if (data.isExtendable) View.VISIBLE else View.GONE

        // Hours of operation
        val hours = data.posDetails.hours
        // Null or empty hours hide both the label and the value.
        if (!hours.isNullOrEmpty()) {
            details.hoursOfOperationLabel.visibility = View.VISIBLE
            details.hoursOfOperationValue.visibility = View.VISIBLE
            details.hoursOfOperationValue.text = data.posDetails.hours
        } else {
            details.hoursOfOperationLabel.visibility = View.GONE
            details.hoursOfOperationValue.visibility = View.GONE
        }

        // General Info
        val infoText = if (
            data.posDetails.description.isNullOrEmpty()
        ) null else data.posDetails.description
        // Only non-empty info makes the label visible and sets the text; otherwise the label's
        // visibility and the text are left as they were.
        if (!infoText.isNullOrEmpty()) {
            details.generalInfoLabel.visibility = View.VISIBLE
            details.generalInfo.text = infoText
        }
    }

    private fun bindValidationSteps(context: Context, data: ArriveBaseInfoModel) {
        val steps = data.posDetails.validation.validationSteps
        // The steps are copied into a new ArrayList, and the adapter is replaced on every
        // emission.
        val stepsAdapter = ValidationStepsAdapter(context, ArrayList(steps))
        detailsBinding.howToParkRecycler.adapter = stepsAdapter
    }

    @SuppressLint("InflateParams")
    private fun bindPhotos(context: Context, data: ArriveBaseInfoModel) {
        // A null image list leaves the whole photo section untouched, including any indicators
        // from an earlier emission.
        data.posDetails.images?.let { images ->
            val photosBinding = detailsBinding.bottomSheetPhotos
            // Clearing both the layout and the list first stops indicators from piling up when the
            // data is emitted again.
            photosBinding.indicatorsLayout.removeAllViews()
            indicators.clear()
            repeat(images.size) {
                val indicator = ImageView(context)
                indicator.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    with(context.resources.getDimensionPixelSize(R.dimen.default_margin_smaller)) {
                        marginStart = this
                        marginEnd = this
                    }
                }
                indicator.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.photo_indicator)
                )
                indicators.add(indicator)

                photosBinding.indicatorsLayout.addView(indicator)
            }

            photosBinding.photosRecyclerView.adapter = PhotosAdapter(context, images)
            // After a rebuild the carousel shows its first photo, so the first indicator is
            // highlighted; an empty image list makes this call a no-op.
            applyIndicatorTint(indicators, 0)
        }
    }

    /**
     * Tints every indicator with the hint color, then the one at position with the theme color;
     * for three indicators and position 1, indices 0 and 2 get the hint color and index 1 the
     * theme color. An out-of-range position returns without changing any tint.
     */
    internal fun applyIndicatorTint(indicators: ArrayList<ImageView>, position: Int) {
        if (position < 0 || position >= indicators.size) return

        val mainColor = uiParams.themeColor
        val secondaryColor = uiParams.inputHintTextColor

        indicators.forEach { applyTintColorOnImageView(it, secondaryColor) }
        applyTintColorOnImageView(indicators[position], mainColor)
    }
}
