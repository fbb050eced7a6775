/*
 * Builds a swipeable tutorial overlay out of hand-assembled mock-ups of the map screens, each page
 * a ViewGroup inflated from a layout and recoloured from uiParams. onCreate loads the customer's
 * bookmarks in a main-thread coroutine, then getTutorialPages assembles the page list, whose
 * makeup depends on reservation availability and the POS navigation flag; each page gets its own
 * row of indicator dots and a ViewPager shows them through TutorialAdapter. Bookmarks must be
 * loaded before pages are built because the search bar's width depends on them, and the pages
 * field must be set before indicators are added because the dot count comes from it.
 */
package group.flowbird.mpp.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ActivityTutorialOverlayBinding
import group.flowbird.mpp.initializers.SwipeIndicatorInitializer
import group.flowbird.mpp.map.ClusterBitmapProvider
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.model.viewModels.BottomNavigationItem
import group.flowbird.mpp.utils.getCustomDateTypeFive
import group.flowbird.mpp.views.CustomBottomNavigationView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyStrokeHighlight
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

import java.util.Calendar
import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Views are inflated with a null parent throughout, because each one is attached later by addView
 * into a container; the suppression covers that pattern.
 */
@SuppressLint("InflateParams")
class OverlayTutorialActivity : BaseOverlayTutorialActivity(), CoroutineScope {
    /**
     * MainScope runs launched coroutines on the main dispatcher, so the bookmark load and all view
     * building in onCreate happen on the UI thread; the scope is cancelled in onDestroy.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Assigned inside the onCreate coroutine and read by createSearchBar, so no page may be built
     * before the assignment or the lateinit read throws.
     */
    lateinit var bookmarks: List<Bookmark>
    /**
     * Holds the built pages so the indicator count, the page listener, the right arrow and
     * updateArrowVisibility all agree on the same lastIndex.
     */
    private lateinit var pages: ArrayList<ViewGroup>

    /**
     * Returns an empty view as tall as the bottom navigation bar, used to reserve that space on
     * pages that show no navigation bar.
     */
    private fun createBottomSpacer(inflater: LayoutInflater): View {
        val view = View(inflater.context)
        val height = view.resources.getDimensionPixelSize(R.dimen.bottom_navigation_bar_height)
        view.layoutParams = ViewGroup.LayoutParams(0, height)
        return view
    }

    /**
     * Builds a non-interactive copy of the bottom navigation bar with the given item preselected,
     * matching the set of tabs the customer would see.
     */
    private fun createBottomNavigation(selectedId: Int, inflater: LayoutInflater): View {
        val customer = flowbirdRepository.accountRepository.getCurrentCustomer()
        // FPS counts only when a customer exists and the feature is enabled; otherwise
        // deploymentCountry stays null and fpsActive falls back to false.
        val deploymentCountry = if (customer == null || !uiParams.isFPSEnabled) {
            null
        } else {
            TrademarkSingleton.getDeploymentCountry(customer.favouriteCountryCode)
        }
        val fpsActive = deploymentCountry?.fpsActive ?: false

        val view = CustomBottomNavigationView(inflater.context)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = defaultMargin }
        view.setBackgroundColor(uiParams.subViewBGColor)
        view.setSelectedColor(uiParams.themeColor)
        view.setUnselectedColor(uiParams.inputHintTextColor)

        // Optional tabs are entered as null placeholders so the array keeps one fixed order; with
        // neither reservations nor FPS active, only parking, sessions and account are added.
        val items = arrayOf(
            BottomNavigationItem(
                R.id.parking,
                getTranslatedString(R.string.general_parking),
                intArrayOf(R.drawable.ic_parking_active, R.drawable.ic_parking_inactive)
            ),
            BottomNavigationItem(
                R.id.sessions,
                getTranslatedString(R.string.general_navigation_my_sessions),
                intArrayOf(R.drawable.ic_sessions_active, R.drawable.ic_sessions_inactive)
            ),
            if (isReservationAvailable) {
                BottomNavigationItem(
                    R.id.events,
                    getTranslatedString(R.string.general_navigation_event),
                    intArrayOf(R.drawable.ic_reservation_active, R.drawable.ic_reservation_inactive)
                )
            } else {
                null
            },
            if (fpsActive) {
                BottomNavigationItem(
                    R.id.fines,
                    getTranslatedString(R.string.general_fps),
                    intArrayOf(R.drawable.ic_fines_active, R.drawable.ic_fines_inactive)
                )
            } else {
                null
            },
            BottomNavigationItem(
                R.id.account,
                getTranslatedString(R.string.general_my_account),
                intArrayOf(R.drawable.ic_account_active, R.drawable.ic_account_inactive)
            )
        )

        // Null entries are skipped, so absent tabs leave no gap in the bar.
        items.forEach { item ->
            if (item != null) {
                view.addItem(
                    item.itemId,
                    item.drawableId,
                    item.title,
                    true,
                    true
                )
            }
        }
        // The selected id must be one of the added items; createEventsPage passes R.id.events only
        // when reservations are available, which is also the only case that tab exists.
        view.selectItem(selectedId)
        return view
    }

    /**
     * Prepares the map button column for the parking pressure page: only the parking pressure
     * button is shown and outlined, with its progress spinner hidden.
     */
    private fun createButtonsLayout(inflater: LayoutInflater): View {
        val map = inflater.inflate(R.layout.buttons_layout, null, false) as RelativeLayout
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        map.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        map.gravity = Gravity.END
        val parkingPressureButton = map.findViewById<View>(R.id.parking_pressure_button)
        parkingPressureButton.findViewById<ProgressBar>(R.id.parking_pressure_progress).visibility =
            View.GONE
        parkingPressureButton.visibility = View.VISIBLE
        parkingPressureButton.applyStrokeHighlight(this, uiParams.primary100)
        map.findViewById<View>(R.id.filters_button).visibility = View.GONE
        // INVISIBLE rather than GONE keeps the location button's space, so the highlighted button
        // keeps its position in the column.
        map.findViewById<View>(R.id.current_location_button).visibility = View.INVISIBLE
        return map
    }

    /**
     * The map choosers are added but hidden, so they take up their layout space without drawing;
     * the events tab is preselected in the bar.
     */
    private fun createEventsPage(inflater: LayoutInflater): ViewGroup {
        val container = inflater.inflate(R.layout.tutorial_events_page, null, false) as ViewGroup
        val mapChoosersContainer =
            container.findViewById<FrameLayout>(R.id.map_choosers_container)
        val mapChoosers = createMapChoosers(inflater)
        mapChoosers.visibility = View.INVISIBLE
        mapChoosersContainer.addView(mapChoosers)
        container.findViewById<FrameLayout>(R.id.bottom_navigation_container)
            .addView(createBottomNavigation(R.id.events, inflater))
        return container
    }

    /**
     * Picks the offstreet or onstreet chooser layout by reservation availability and recolours
     * whatever parts that layout contains; the safe calls allow ids absent from one of the two
     * layouts.
     */
    private fun createMapChoosers(inflater: LayoutInflater): View {
        return if (isReservationAvailable) {
            inflater.inflate(R.layout.offstreet_map_choosers, null, false).apply {
                findViewById<TextView>(R.id.parking_time_title)?.applyTextColor(uiParams.mainTextColor)
                findViewById<TextView>(R.id.vehicle_title)?.applyTextColor(uiParams.mainTextColor)
                findViewById<TextView>(R.id.from_date)?.applyTextColor(uiParams.secondaryThemeColor)
                findViewById<TextView>(R.id.to_date)?.applyTextColor(uiParams.secondaryThemeColor)
                findViewById<TextView>(R.id.vehicle_plate)?.applyTextColor(uiParams.secondaryThemeColor)
                // The time selector starts hidden here; createTimesPage makes it visible on the
                // one page that highlights it.
                findViewById<View>(R.id.parking_time_background)?.visibility = View.INVISIBLE
                // Inside apply, this is the inflated view, so the activity is named explicitly as
                // the context for the highlight.
                findViewById<View>(R.id.vehicle_background)?.applyStrokeHighlight(this@OverlayTutorialActivity, uiParams.primary100)
            }
        } else {
            inflater.inflate(R.layout.onstreet_map_choosers, null, false).apply {
                findViewById<TextView>(R.id.vehicle_plate)?.applyTextColor(uiParams.secondaryThemeColor)
                findViewById<TextView>(R.id.vehicle_title)?.applyTextColor(uiParams.mainTextColor)
                findViewById<ImageView>(R.id.vehicle_icon)?.applyTintColorOnImageView(uiParams.secondaryThemeColor)
                findViewById<ImageView>(R.id.vehicle_chevron)?.applyTintColorOnImageView(uiParams.inputHintTextColor)
                findViewById<View>(R.id.vehicle_background)?.applyStrokeHighlight(this@OverlayTutorialActivity, uiParams.primary100)
            }
        }
    }

    /**
     * Like the events page, but it also carries the closing text and the button that ends the
     * tutorial, with the sessions tab preselected.
     */
    private fun createMySessionsPage(inflater: LayoutInflater): ViewGroup {
        val content = inflater.inflate(R.layout.tutorial_my_sessions_page, null, false) as ViewGroup
        val mapChoosersContainer =
            content.findViewById<FrameLayout>(R.id.map_choosers_container)
        val mapChoosers = createMapChoosers(inflater)
        mapChoosers.visibility = View.INVISIBLE
        mapChoosersContainer.addView(mapChoosers)

        // The two translated strings are joined with a blank line between them, the same pattern
        // every text page here uses.
        val text = "${getTranslatedString(R.string.map_tutorial_my_sessions_screen_text)}\n\n${getTranslatedString(R.string.map_tutorial_my_sessions_screen_more)}"
        content.findViewById<TextView>(R.id.text_my_sessions).text = text
        val button = content.findViewById<Button>(R.id.button)
        button.applyColorOnButton(uiParams.themeColor)
        // The button finishes the activity directly, so the overridden finish still reports
        // RESULT_OK.
        button.setOnClickListener { this.onCloseClicked(it) }
        content.findViewById<FrameLayout>(R.id.bottom_navigation_container)
            .addView(createBottomNavigation(R.id.sessions, inflater))
        return content
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Inflates an offstreet map marker without its price label and tints the parking icon with the
     * given colour; the parking page uses it twice with different colours.
     */
    private fun createMapIcon(
        inflater: LayoutInflater,
        iconColor: Int
    ): View {
        return (inflater.inflate(R.layout.offstreet_map_icon, null, false) as ViewGroup).apply {
            val button = findViewById<View>(R.id.price_label)
            button.visibility = View.GONE
            val imageView = findViewById<ImageView>(R.id.parking_icon)
            imageView.applyTintColorOnImageView(iconColor)
        }
    }

    /**
     * Shows the search bar and the filters button for the reservation flow; this page builds its
     * own button column instead of createButtonsLayout because it highlights filters instead of
     * parking pressure.
     */
    private fun createSearchOffstreetPage(inflater: LayoutInflater): ViewGroup {
        val container = inflater.inflate(R.layout.tutorial_search_offstreet, null, false) as ViewGroup
        container.findViewById<TextView>(R.id.text).text = "${getTranslatedString(R.string.map_tutorial_search_screen_text)}\n\n${getTranslatedString(R.string.map_tutorial_search_filters_screen_text)}"

        val buttonsLayout = inflater.inflate(R.layout.buttons_layout, null, false) as RelativeLayout
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        buttonsLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        buttonsLayout.gravity = Gravity.END

        // Parking pressure is GONE here, while the location button stays INVISIBLE so its space is
        // kept.
        buttonsLayout.findViewById<View>(R.id.parking_pressure_button).visibility = View.GONE
        val filterButton = buttonsLayout.findViewById<View>(R.id.filters_button)
        filterButton.visibility = View.VISIBLE
        filterButton.applyStrokeHighlight(this, uiParams.primary100)
        buttonsLayout.findViewById<View>(R.id.current_location_button).visibility = View.INVISIBLE

        container.findViewById<FrameLayout>(R.id.buttons_container).addView(buttonsLayout)

        val searchView = createSearchBar(inflater)
        container.findViewById<FrameLayout>(R.id.search_container).addView(searchView)
        return container
    }

    /**
     * The onstreet search page needs only the search bar; its text and other parts come from the
     * layout itself.
     */
    private fun createSearchOnstreetPage(inflater: LayoutInflater): ViewGroup {
        val container = inflater.inflate(R.layout.tutorial_search_onstreet, null, false) as ViewGroup
        val searchView = createSearchBar(inflater)
        container.findViewById<FrameLayout>(R.id.search_container).addView(searchView)
        return container
    }

    /**
     * The search bar is added but hidden so it still takes its space above the highlighted parking
     * pressure button, and the spacer at the end stands in for the navigation bar's height.
     */
    private fun createParkingPressurePage(inflater: LayoutInflater): ViewGroup {
        val container =
            inflater.inflate(R.layout.tutorial_parking_pressure_page, null, false) as ViewGroup

        val buttons = createButtonsLayout(inflater)
        container.findViewById<FrameLayout>(R.id.buttons_container).addView(buttons)
        val searchView = createSearchBar(inflater)
        searchView.visibility = View.INVISIBLE
        container.findViewById<FrameLayout>(R.id.search_container).addView(searchView)
        container.addView(createBottomSpacer(inflater))
        return container
    }

    /**
     * Both the layout and the pins added depend on reservation availability; the two layouts must
     * both contain onstreet_pins_container and text_onstreet because those are looked up without a
     * safe call.
     */
    private fun createParkingPage(inflater: LayoutInflater): ViewGroup {
        val container = if (isReservationAvailable) {
            inflater.inflate(R.layout.tutorial_parking_offstreet_page, null, false)
        } else {
            inflater.inflate(R.layout.tutorial_parking_onstreet_page, null, false)
        } as ViewGroup

        val onstreetContainer =
            container.findViewById<ViewGroup>(R.id.onstreet_pins_container)
        val offstreetContainer =
            container.findViewById<ViewGroup>(R.id.offstreet_pins_container)
        val textView = container.findViewById<TextView>(R.id.text_onstreet)

        // The reservation flow shows an onstreet price pin, a cluster bitmap in the theme colour
        // and two offstreet markers: one in the secondary theme colour, one in the surface lot
        // colour.
        if (isReservationAvailable) {
            val onstreetIcon = inflater.inflate(R.layout.onstreet_map_icon, null, false) as TextView
            // Literal dollar sign followed by 1 as the pin's sample price; the escaped brace-less
            // dollar is not a string template here.
            onstreetIcon.text = "$1"
            onstreetIcon.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            val clusterIcon = ImageView(inflater.context).apply {
                setImageBitmap(
                    ClusterBitmapProvider.createClusterBitmapFromLayout(
                        inflater.context,
                        uiParams.themeColor
                    )
                )
            }
            onstreetContainer.apply {
                addView(onstreetIcon)
                addView(clusterIcon)
            }

            val offstreetIcon =
                createMapIcon(inflater, uiParams.secondaryThemeColor)
            val offstreetIcon2 = createMapIcon(
                inflater,
                ContextCompat.getColor(inflater.context, R.color.surface_lot_color)
            )
            // The offstreet container is looked up with a safe call, so a layout without it simply
            // gets no offstreet markers.
            offstreetContainer?.addView(offstreetIcon)
            offstreetContainer?.addView(offstreetIcon2)
        } else {
            // Without reservations the choosers are placed but hidden and a single default pin is
            // shown in the onstreet container.
            val mapChoosersContainer =
                container.findViewById<FrameLayout>(R.id.map_choosers_container)
            val mapChoosers = createMapChoosers(inflater)
            mapChoosers.visibility = View.INVISIBLE
            mapChoosersContainer.addView(mapChoosers)

            val pin = ImageView(inflater.context)
            pin.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            pin.setImageDrawable(
                AppCompatResources.getDrawable(
                    inflater.context,
                    R.drawable.pin_whoosh_default
                )
            )
            onstreetContainer.addView(pin)
        }

        val text = "${getTranslatedString(R.string.map_tutorial_onstreet_parking_screen_text_1)}\n\n${getTranslatedString(R.string.map_tutorial_onstreet_parking_screen_text_2)}"

        textView.text = text
        return container
    }

    /**
     * Builds a point-of-sale details sheet filled with fixed sample text, restyled in the theme
     * colours; it is only added when navigation to POS is enabled.
     */
    private fun createPosDetailsPage(inflater: LayoutInflater): ViewGroup {
        val container = inflater.inflate(R.layout.tutorial_pos_details_page, null, false) as ViewGroup
        val details = inflater.inflate(R.layout.tutorial_shaded_details_layout, null, false)
        val detailsLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        detailsLp.topMargin = defaultMargin
        details.layoutParams = detailsLp

        val primary = details.findViewById<TextView>(R.id.primary_text)
        primary.applyTextColor(uiParams.mainTextColor)
        primary.text = "5 Rue Leopold Robert (14P) (75014)"

        val secondary = details.findViewById<TextView>(R.id.details)
        secondary.applyTextColor(uiParams.mainTextColor)
        secondary.text = "Mon - Sat 9:00AM - 8:00PM\nFine for unpaid parking €50.00"

        val stepsBg = details.findViewById<ViewGroup>(R.id.route_button_bg)
        // The route button gets a bordered background drawn in the theme colour over the sub-view
        // background, and its icon and label share the theme colour.
        stepsBg.background = UiParamsSetter.getBorderBackgroundDrawable(
            inflater.context,
            uiParams.themeColor,
            uiParams.subViewBGColor
        )
        val stepsIcon = details.findViewById<ImageView>(R.id.route_button_image)
        stepsIcon.applyTintColorOnImageView(uiParams.themeColor)
        val stepsText = details.findViewById<TextView>(R.id.route_button_label)
        stepsText.applyTextColor(uiParams.themeColor)

        details.findViewById<View>(R.id.btn_continue).applyColorOnButton(uiParams.themeColor)

        container.findViewById<FrameLayout>(R.id.bottom_sheet_container).addView(details)
        return container
    }

    /**
     * Creates a search field look-alike that only wraps its content when the customer has
     * bookmarks, presumably leaving room beside it; with no bookmarks it fills the width.
     */
    private fun createSearchBar(inflater: LayoutInflater): View {
        val searchView = inflater.inflate(R.layout.horizontal_scroll_map_list_item, null, false)
        val params = LinearLayout.LayoutParams(
            if (bookmarks.isNotEmpty()) LinearLayout.LayoutParams.WRAP_CONTENT else LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.marginStart = searchView.resources.getDimensionPixelSize(R.dimen.default_margin_medium)
        params.marginEnd = searchView.resources.getDimensionPixelSize(R.dimen.default_margin_medium)
        // Only the bottom gets a small margin; the top is zeroed so the bar sits flush in its
        // container.
        params.topMargin = 0
        params.bottomMargin = searchView.resources.getDimensionPixelSize(R.dimen.default_margin_small)
        searchView.layoutParams = params
        searchView.applyStrokeHighlight(this, uiParams.primary100)

        val icon = searchView.findViewById<ImageView>(R.id.icon)
        val iconFg =
            AppCompatResources.getDrawable(inflater.context, R.drawable.ic_search)
        // The search icon may be null if the drawable can't be loaded, in which case the image is
        // cleared instead of tinted.
        icon.setImageDrawable(iconFg?.applyTintColorOnDrawable(uiParams.secondaryThemeColor))

        val text = searchView.findViewById<TextView>(R.id.text)
        text.text = getTranslatedString(R.string.general_search)
        text.applyTextColor(uiParams.inputHintTextColor)

        return searchView
    }

    /**
     * Shows the offstreet choosers with the vehicle field hidden and the time field shown and
     * outlined; only called in the reservation flow, where the offstreet layout supplies
     * parking_time_background.
     */
    private fun createTimesPage(inflater: LayoutInflater): ViewGroup {
        val container = inflater.inflate(R.layout.tutorial_times_page, null, false) as ViewGroup

        val mapChoosersContainer =
            container.findViewById<FrameLayout>(R.id.map_choosers_container)
        val mapChoosers = createMapChoosers(inflater)
        mapChoosers.findViewById<View>(R.id.vehicle_background)?.visibility = View.INVISIBLE
        val timeSelector = mapChoosers.findViewById<View>(R.id.parking_time_background)
        timeSelector.visibility = View.VISIBLE

        // The sample range runs from now to five hours later: 5 * 3600 * 1000 is 18,000,000
        // milliseconds, which fits in an Int before being added to the Long timestamp.
        val now = Calendar.getInstance().timeInMillis
        val context = inflater.context
        // The date text is only filled when a context is present; otherwise the fields keep their
        // layout defaults.
        if (context != null) {
            timeSelector.findViewById<TextView>(R.id.from_date)
                .text = Date(now).getCustomDateTypeFive(context = context)
            timeSelector.findViewById<TextView>(R.id.to_date)
                .text = Date(now + 5 * 3600 * 1000).getCustomDateTypeFive(context = context)
        }
        timeSelector.applyStrokeHighlight(this, uiParams.primary100)
        mapChoosersContainer.addView(mapChoosers)

        return container
    }

    /**
     * The vehicle page shows the choosers fully visible, since it is the page that introduces the
     * vehicle field.
     */
    private fun createVehiclePage(inflater: LayoutInflater): ViewGroup {
        val container = inflater.inflate(R.layout.tutorial_vehicle_page, null, false) as ViewGroup

        val text =
            "${getTranslatedString(R.string.map_tutorial_vehicle_screen_text_1)}\n\n${getTranslatedString(R.string.map_tutorial_vehicle_screen_text_2)}"
        container.findViewById<TextView>(R.id.text).text = text

        val mapChoosersContainer =
            container.findViewById<FrameLayout>(R.id.map_choosers_container)
        val mapChoosers = createMapChoosers(inflater)
        mapChoosersContainer.addView(mapChoosers)
        return container
    }

    /**
     * Adds a full set of dots to this page's own indicator row and selects the dot at its index;
     * with five pages, page 2 gets five dots with the third one coloured.
     */
    private fun addPageIndicator(index: Int, container: ViewGroup) {
        val indicator = container.findViewById<LinearLayout>(R.id.indicator_container)
        // The dot count is read from the pages field, so this must run after pages has been
        // assigned.
        val indicators = SwipeIndicatorInitializer.getIndicators(this, -1, pages.size)
        SwipeIndicatorInitializer.selectIndicator(
            indicators,
            uiParams.themeColor,
            -1,
            index
        )
        // A page layout without an indicator container gets no dots, because the add is a safe
        // call.
        indicators.forEach {
            indicator?.addView(it)
        }
    }

    /**
     * Orders the pages by flow: with reservations and POS navigation there are seven (vehicle,
     * parking, times, offstreet search, POS details, events, sessions); with neither there are
     * five (vehicle, parking, onstreet search, parking pressure, sessions).
     */
    override fun getTutorialPages(layoutInflater: LayoutInflater): ArrayList<ViewGroup> {
        // A local list that shadows the field; the caller stores the result in the field.
        val pages = ArrayList<ViewGroup>()
        pages.add(createVehiclePage(layoutInflater))
        pages.add(createParkingPage(layoutInflater))
        if (isReservationAvailable) {
            pages.add(createTimesPage(layoutInflater))
            pages.add(createSearchOffstreetPage(layoutInflater))
        } else {
            pages.add(createSearchOnstreetPage(layoutInflater))
            pages.add(createParkingPressurePage(layoutInflater))
        }
        if (uiParams.isNavigationToPosEnabled) {
            pages.add(createPosDetailsPage(layoutInflater))
        }
        if (isReservationAvailable) {
            pages.add(createEventsPage(layoutInflater))
        }
        // The sessions page is always last, so its close button is what ends the tutorial from the
        // final page.
        pages.add(createMySessionsPage(layoutInflater))
        return pages
    }

    /**
     * Computed once on first read and cached, so every page sees the same answer; true only when
     * reservations are enabled in uiParams and the customer's deployment country reports
     * reservations as available.
     */
    private val reservationAvailability: Boolean by lazy {
        if(!uiParams.isReservationEnabled){
            false
        }else{
            val customer = flowbirdRepository.accountRepository.getCurrentCustomer()
            val deploymentCountry = TrademarkSingleton.getDeploymentCountry(customer?.favouriteCountryCode)
            if(deploymentCountry != null && deploymentCountry.isReservationAvailable){
                true
            }else{
                false
            }
        }
    }

    /**
     * Reads go through the lazy value, so the first page built triggers the account and country
     * lookup.
     */
    private val isReservationAvailable: Boolean
        get() = reservationAvailability

    private lateinit var binding: ActivityTutorialOverlayBinding

    /**
     * Sets the binding layout first, then builds everything else once the bookmarks are loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialOverlayBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val customer = flowbirdRepository.accountRepository.getCurrentCustomer()
        // Without a current customer or login the method returns before launching, so no pages,
        // adapter or listeners are set up.
        val login = customer?.login ?: return
        launch {
            // Bookmarks are stored before getTutorialPages because createSearchBar reads them.
            bookmarks = flowbirdDBRepository.bookmarksRepo.getAllBookmarks(login)

            val layoutInflater = LayoutInflater.from(this@OverlayTutorialActivity)
            // The field must be set here, before the indicator loop, since addPageIndicator sizes
            // its dots from pages.size.
            pages = getTutorialPages(layoutInflater)
            pages.forEachIndexed { index, page ->
                addPageIndicator(index, page)
            }

            binding.viewPager.adapter = TutorialAdapter(pages)

            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // The close button is hidden on the last page, where the sessions page offers its
                // own closing button; with five pages, position 4 hides it.
                override fun onPageSelected(position: Int) {
                    binding.close.visibility =
                        if (position == pages.lastIndex) View.INVISIBLE else View.VISIBLE
                    updateArrowVisibility(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
            })

            // Closing through back navigation; if that finishes the activity, the overridden
            // finish sets RESULT_OK.
            binding.close.setOnClickListener {
                onBackPressed()
            }

            // The index is clamped at 0, so pressing left on the first page re-selects it instead
            // of asking for position -1.
            binding.arrowLeft.setOnClickListener {
                binding.viewPager.setCurrentItem(
                    (binding.viewPager.currentItem - 1).coerceAtLeast(0),
                    true
                )
            }

            // Clamped at lastIndex, so pressing right on the last page stays there.
            binding.arrowRight.setOnClickListener {
                binding.viewPager.setCurrentItem(
                    (binding.viewPager.currentItem + 1).coerceAtMost(pages.lastIndex),
                    true
                )
            }

            // The listener does not fire for the initial page, so the arrows are tinted for
            // position 0 explicitly.
            updateArrowVisibility(0)
        }
    }

    /**
     * Resets both arrows to white, then dims an arrow with the hint colour when there is no page
     * in its direction; with a single page both are dimmed.
     */
    fun updateArrowVisibility(pageIndex: Int) {
        val color = uiParams.inputHintTextColor
        val defaultColor = Color.WHITE
        binding.arrowLeft.applyTintColorOnImageView(defaultColor)
        binding.arrowRight.applyTintColorOnImageView(defaultColor)
        if (pageIndex == 0) {
            binding.arrowLeft.applyTintColorOnImageView(color)
        }
        if (pageIndex == pages.lastIndex) {
            binding.arrowRight.applyTintColorOnImageView(color)
        }
    }

    /**
     * Every way out of the tutorial that goes through finish reports RESULT_OK to the caller.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Cancelling the scope stops a bookmark load still running, so it cannot build views for a
     * destroyed activity.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

}
