package group.flowbird.mpp.helpers

import android.location.Location

import com.google.android.gms.maps.model.LatLng

/**
 * Copies only latitude and longitude; time, accuracy and altitude stay unset.
 */
fun LatLng.toLocation() : Location{
    val that = this
    return Location("").also{
        it.latitude = that.latitude
        it.longitude = that.longitude
    }
}
