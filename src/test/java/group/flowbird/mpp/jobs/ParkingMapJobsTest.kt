package group.flowbird.mpp.jobs

import android.app.Activity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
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
        main.findViewById<MapView>(R.id.map_view).getMapAsync { m = it }
        AppHost.settle(200)
        return m!!
    }

    private fun show(a: Activity) = println("Screen ${a.javaClass.simpleName}: " + AppHost.texts(a))

    @Test
    fun j11_parkingMapShowsZonesAndZoneSheet() {
        val main = main()
        AppHost.settle()
        show(main)
        val map = map(main)
        println(map.markers.map { it.title + "@" + it.position })
        AppHost.screenshot(main, "j11")
    }
}
