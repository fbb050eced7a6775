/*
 * Drives the parking map screen end to end under Robolectric. Each test signs in and launches the
 * main activity, obtains its GoogleMap, then moves the camera, taps markers, buttons and list
 * rows, and checks which fragment is on top and what it shows. A fresh database is set up before
 * every test. Tests call main() before map(), because map() reads the MapView of the launched
 * activity. AppHost.settle runs after each action and before the assertions that depend on it. The
 * shadow geocoder answers address searches with one fixed result, which gives j12 a known hit and
 * a known miss.
 */
package group.flowbird.mpp.jobs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.view.menu.ActionMenuItemView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.MapView
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.dialogs.NavigationAppsDialog
import group.flowbird.mpp.fragments.MapFiltersFragment
import group.flowbird.mpp.fragments.ParkingMapFragment
import group.flowbird.mpp.fragments.offstreet.AddressSearchFragment
import group.flowbird.mpp.fragments.vehicles.AddPickVehicleListFragment
import group.flowbird.mpp.fragments.zone_code.TariffAreaCodesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** The device's geocoder (which the Places stand-in asks): knows one square. */
@Implements(Geocoder::class)
class SquareGeocoder {
    /**
     * Shadows Geocoder's name lookup with a bounding box, ignoring the result limit and the box.
     * Only a name starting with "Norrmalmstorg" yields one Address; anything else, such as
     * "Nowhere street" in j12, yields an empty list. The address line set here is the text j12
     * taps, and its latitude and longitude are what the camera is expected to reach.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int, a: Double, b: Double, c: Double, d: Double): List<Address> =
        if (!name.startsWith("Norrmalmstorg")) emptyList()
        else listOf(Address(Locale.US).apply { latitude = 59.3326; longitude = 18.0649; countryCode = "SE"; setAddressLine(0, "Norrmalmstorg, Stockholm") })
}

/**
 * NATIVE graphics mode lets Canvas draw real pixels, which j11's icon comparison needs. The fixed
 * screen qualifiers keep layouts the same in every test. The shadows entry makes every Geocoder in
 * these tests use SquareGeocoder.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [SquareGeocoder::class])
class ParkingMapJobsTest {
    /**
     * Runs before every test, so markers, recent searches and filter state never carry over from
     * one test to another.
     */
    @Before
    fun freshDatabase() = AppHost.freshDatabase()

    /**
     * The cast throws if signing in launches any activity other than MainActivity.
     */
    private fun main(): MainActivity = (AppHost.launch(AppHost.signIn()) as MainActivity).also { AppHost.settle() }

    /**
     * getMapAsync delivers the map through a callback, so the settle lets that callback set m. If
     * it has not fired by then, m!! fails the test with a NullPointerException.
     */
    private fun map(main: MainActivity): GoogleMap {
        var m: GoogleMap? = null
        main.findViewById<MapView>(R.id.map_view)!!.getMapAsync { m = it }
        AppHost.settle(200)
        return m!!
    }

    @Test
    fun j11_parkingMapShowsZonesZoneSheetAndDirections() {
        val main = main()
        val map = map(main)
        // The long settle lets the map content for this camera position arrive; first { } below
        // throws if no marker is titled "Gamla stan".
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.3251, 18.0711), 16f))
        AppHost.settle(3000)
        // the toolbar tints its icons alike: each one's placeholder has a shape of its own
        val icons = mutableListOf<Drawable>()
        // The predicate always returns false, so it is used only to collect the icon of each menu
        // item view and the drawable of each ImageView in the toolbar.
        AppHost.find(main.findViewById(R.id.toolbar)!!) { (it as? ActionMenuItemView)?.itemData?.icon?.let(icons::add); (it as? ImageView)?.drawable?.let(icons::add); false }
        // Draws each icon into a 24×24 ALPHA_8 bitmap and reads all 576 alpha values row by row;
        // index 25, for example, is x = 1, y = 1. Only alpha is kept, so a shared tint colour
        // cannot tell icons apart, only their shapes.
        val shapes = icons.map { d -> Bitmap.createBitmap(24, 24, Bitmap.Config.ALPHA_8).also { d.setBounds(0, 0, 24, 24); d.draw(Canvas(it)) }.let { b -> (0 until 576).map { b.getPixel(it % 24, it / 24) } } }
        // distinct() merges icons with identical pixels, so the assertion holds only if there are
        // exactly three different shapes.
        assertEquals(3, shapes.distinct().size)
        val zone = map.markers.first { it.title == "Gamla stan" }
        map.clickMarker(zone)
        AppHost.settle()
        assertTrue(main.findViewById<TextView>(R.id.primary_text)!!.text.startsWith("Gamla stan ("))
        main.findViewById<View>(R.id.route_button)!!.performClick()
        AppHost.settle(300)
        // The dialog is looked up by its class name as tag; !! fails if the route button did not
        // show it.
        assertTrue(main.supportFragmentManager.findFragmentByTag(NavigationAppsDialog::class.java.name)!!.isAdded)
        // Android restores the app while the dialog is open: a map app it lists still routes to the zone
        val mapsApp = ComponentName("maps.app", "maps.app.Map")
        // Registers an activity that handles ACTION_VIEW for geo: data with the default category.
        // It is added before the restore, so the recreated dialog can list it.
        shadowOf(main.packageManager).apply { addActivityIfNotPresent(mapsApp); addIntentFilterForActivity(mapsApp, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") }) }
        // Saves the live activity's state through the instrumentation, as Android does before
        // killing the app.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, it) }
        // setup(state) passes the bundle as saved instance state, so the new activity's fragment
        // manager recreates the dialog.
        val restored = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup(state).get().also { AppHost.settle(300) }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Clicking position 0 must start the geo: intent from the restored activity, carrying the
        // tapped marker's exact latitude and longitude.
        assertTrue(shadowOf(restored).nextStartedActivity.dataString!!.startsWith("geo:${zone.position.latitude},${zone.position.longitude}"))
    }

    /**
     * The last fragment in the stack is the one on top.
     */
    private fun top(main: MainActivity) = main.currentFragmentsInStack.last()

    /**
     * Row 0 of the bookmarks list opens address search; getChildAt(0) is null when the list is
     * empty, so the click then throws.
     */
    private fun openSearch(main: MainActivity) {
        main.findViewById<RecyclerView>(R.id.search_bookmarks_recycler)!!.getChildAt(0).performClick()
        AppHost.settle()
        assertTrue(top(main) is AddressSearchFragment)
    }

    @Test
    fun j12_searchAnAddressMovesTheMapAndKeepsItAsRecentSearch() {
        val main = main()
        val map = map(main)
        openSearch(main)
        val field = main.findViewById<EditText>(R.id.searchField)!!
        field.setText("Nowhere street")
        AppHost.settle(3500)
        // The expected text is the no-results string followed by a space and the query.
        assertEquals(main.getString(R.string.events_tab_events_search_screen_no_results_text) + " Nowhere street",
            main.findViewById<TextView>(R.id.noResultForRequest)!!.text.toString())
        field.setText("Norrmalmstorg")
        AppHost.settle(3500)
        AppHost.click(main, "Norrmalmstorg, Stockholm")
        AppHost.settle()
        assertTrue(top(main) is ParkingMapFragment)
        // The camera must land within 1e-4 of the geocoder's latitude.
        assertEquals(59.3326, map.cameraPosition.target.latitude, 1e-4)
        // Moves the camera away first, so the next check shows that tapping the recent search
        // moves it back.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.3251, 18.0711), 16f))
        openSearch(main)
        assertTrue(main.findViewById<View>(R.id.recentSearchesLabel)!!.isShown)
        AppHost.click(main, "Norrmalmstorg, Stockholm")
        AppHost.settle(2000)
        assertTrue(top(main) is ParkingMapFragment)
        assertEquals(18.0649, map.cameraPosition.target.longitude, 1e-4)
    }

    /**
     * Each id is clicked once, which toggles it. The bottom button applies the choices and returns
     * to the map.
     */
    private fun applyFilters(main: MainActivity, vararg ids: Int) {
        main.findViewById<View>(R.id.filters_button)!!.performClick()
        AppHost.settle()
        assertTrue(top(main) is MapFiltersFragment)
        ids.forEach { main.findViewById<View>(it)!!.performClick() }
        main.findViewById<View>(R.id.floating_bottom_button)!!.performClick()
        AppHost.settle(3000)
        assertTrue(top(main) is ParkingMapFragment)
    }

    @Test
    fun j13_parkingPressureLinesAndOffStreetOnlyFilter() {
        val main = main()
        val map = map(main)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.3251, 18.0711), 15f))
        AppHost.settle(3000)
        applyFilters(main, R.id.onstreet_availability_switch)
        assertTrue(map.polylines.isNotEmpty())
        assertTrue(map.markers.first { it.title == "Gamla stan" }.isVisible)
        // The availability switch set by the first call stays on; this call only changes the
        // parking type, after which the on-street zone marker must be hidden.
        applyFilters(main, R.id.parking_type_onstreet)
        assertFalse(map.markers.first { it.title == "Gamla stan" }.isVisible)
        // Pressure needs a search radius of 2 km or less: zoomed out, the lines go.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.3251, 18.0711), 11f))
        AppHost.settle(2000)
        assertTrue(map.polylines.isEmpty())
    }

    @Test
    fun j14_zoneCodeFromTheListOpensTheZone() {
        val main = main()
        main.findViewById<View>(R.id.zoneCodeView)!!.performClick()
        AppHost.settle(2000)
        assertTrue(top(main) is TariffAreaCodesFragment)
        // The unfiltered list shows codes with their zone names, including 1001 and 1005.
        assertTrue(AppHost.texts(main).containsAll(listOf("1001 Gamla stan", "1005 Kungsholmen")))
        val code = main.findViewById<EditText>(R.id.searchEditText)!!
        // An unknown number is asked of the server once typing stops (a delay on the main looper's clock).
        code.setText("999")
        // The lookup is delayed on the main looper's clock, so that clock is advanced before
        // settling for the server reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppHost.settle(2000)
        val popup = ShadowDialog.getLatestDialog()
        val empty = main.getString(R.string.parkings_create_ticket_areas_choice_empty_label)
        // The popup must be showing and contain a TextView whose text equals the empty-list label
        // exactly.
        assertTrue(popup.isShowing && AppHost.find(popup.window!!.decorView) { it is TextView && it.text.toString() == empty } != null)
        popup.dismiss()
        // A known code narrows the list so that 1001 disappears, and tapping 1003 leads on to
        // vehicle selection.
        code.setText("1003")
        AppHost.settle()
        assertFalse("1001 Gamla stan" in AppHost.texts(main))
        AppHost.click(main, "1003 Södermalm")
        AppHost.settle(2000)
        assertTrue(top(main) is AddPickVehicleListFragment)
    }
}
