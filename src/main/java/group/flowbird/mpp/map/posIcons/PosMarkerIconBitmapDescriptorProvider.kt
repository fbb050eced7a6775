/*
 * Wraps the bitmap from PosMarkerIconBitmapProvider in a Google Maps BitmapDescriptor, the form
 * map markers accept as an icon.
 */
package group.flowbird.mpp.map.posIcons

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object PosMarkerIconBitmapDescriptorProvider {

    fun getPosIconBitmapDescriptor(context: Context, posIconData: PosIconData): BitmapDescriptor {
        // Every call builds a new bitmap.
        val bitmap = PosMarkerIconBitmapProvider.getPosIconBitmap(context = context, posIconData = posIconData)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
