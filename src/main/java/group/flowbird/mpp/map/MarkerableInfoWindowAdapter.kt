/*
 * Supplies Google Maps with the contents of a marker's info window: a TextView with the marker's
 * title in the UiParams text and background colours.
 */
package group.flowbird.mpp.map

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Info window of a map marker: its title in the brand's colours, inside the default frame.
 */
class MarkerableInfoWindowAdapter(private val inflater: LayoutInflater, private val uiParams: UiParams) : GoogleMap.InfoWindowAdapter {

    /**
     * Returning null keeps the map's default window frame, so the map then asks getInfoContents
     * for the inside.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    /**
     * A marker without a title returns null, and the map then shows its default contents.
     */
    override fun getInfoContents(marker: Marker): View? =
        marker.title?.let { title ->
            TextView(inflater.context).apply {
                text = title
                setTextColor(uiParams.mainTextColor)
                setBackgroundColor(uiParams.subViewBGColor)
            }
        }
}
