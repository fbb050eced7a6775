package group.flowbird.mpp.jobs

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.MapView
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.dialogs.NavigationAppsDialog
import org.junit.Assert.assertTrue
import group.flowbird.mpp.fragments.ParkingMapFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ParkingMapJobsTest {
    private fun main(): MainActivity = (AppHost.launch(AppHost.signIn()) as MainActivity).also { AppHost.settle() }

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
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.3251, 18.0711), 16f))
        AppHost.settle(3000)
        val zone = map.markers.first { it.title == "Gamla stan" }
        map.clickMarker(zone)
        AppHost.settle()
        assertTrue(main.findViewById<TextView>(R.id.primary_text)!!.text.startsWith("Gamla stan ("))
        main.findViewById<View>(R.id.route_button)!!.performClick()
        AppHost.settle(300)
        assertTrue(main.supportFragmentManager.findFragmentByTag(NavigationAppsDialog::class.java.name)!!.isAdded)
    }
}
