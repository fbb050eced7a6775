package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import group.flowbird.mpp.fragments.ParkingMapFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ParkingMapJobsTest {
    private fun main(): MainActivity {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        var next = AppHost.nextStarted(splash)!!
        if (next.component!!.className == PrivateLocalizationPickerActivity::class.java.name) {
            val picker = AppHost.launch(next)
            AppHost.settle()
            AppHost.click(picker, Locale("", "SE").displayCountry)
            next = AppHost.nextStarted(picker)!!
        }
        val login = AppHost.launch(next) as LoginActivity
        AppHost.settle()
        val mail = "p${System.nanoTime()}@example.com"
        (URL("http://127.0.0.1:8080/tm/betala.p/customer/v2/").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.write("<div><div itemprop=\"person\"><span itemprop=\"email\">$mail</span><span itemprop=\"password\">Secret123</span></div></div>".toByteArray())
            check(responseCode < 300) { "register $responseCode" }
        }
        org.robolectric.shadows.ShadowLog.stream = System.out
        login.emailLogin(mail, "Secret123")
        AppHost.settle(4000); show(login)
        do next = AppHost.nextStarted(login)!! while (next.component!!.className != MainActivity::class.java.name)
        return AppHost.launch(next) as MainActivity
    }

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
