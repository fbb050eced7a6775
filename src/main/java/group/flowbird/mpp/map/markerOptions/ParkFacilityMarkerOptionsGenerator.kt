package group.flowbird.mpp.map.markerOptions

import android.content.Context
import android.graphics.Bitmap
import group.flowbird.mpp.map.posIcons.PosIconData
import group.flowbird.mpp.map.posIcons.PosMarkerIconBitmapProvider
import group.flowbird.mpp.model.pojo.map.ParkFacility

/**
 * Marker of a park facility: the pin of its operator theme.
 */
object ParkFacilityMarkerOptionsGenerator {
    fun getBitmapForParkFacility(context: Context, parkFacility: ParkFacility): Bitmap =
        PosMarkerIconBitmapProvider.getPosIconBitmap(context, PosIconData(parkFacility.theme, false, true))
}
