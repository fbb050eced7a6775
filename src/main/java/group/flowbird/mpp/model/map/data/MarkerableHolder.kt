/*
 * Pairs a placed Google Maps marker with its MarkerableOptionsHolder.
 */
package group.flowbird.mpp.model.map.data

import com.google.android.gms.maps.model.Marker
import group.flowbird.mpp.map.MarkerableOptionsHolder

data class MarkerableHolder(
        val marker: Marker,
        val markerableOptionsHolder: MarkerableOptionsHolder
)
