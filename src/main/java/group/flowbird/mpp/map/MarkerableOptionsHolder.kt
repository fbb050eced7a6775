package group.flowbird.mpp.map

import com.google.android.gms.maps.model.MarkerOptions
import group.flowbird.mpp.model.pojo.map.Markerable

/**
 * A map object and the marker options built for it.
 */
data class MarkerableOptionsHolder(val markerable: Markerable, val markerOptions: MarkerOptions)
