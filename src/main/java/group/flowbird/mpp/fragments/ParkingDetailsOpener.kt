/*
 * Callback that hides the bottom sheet, resets the shared add-on state and then starts an
 * off-street purchase for its map object through the fragment. Invoking it as a function runs the
 * same steps.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.views.CustomBottomSheet

internal class ParkingDetailsOpener(private val sheet: CustomBottomSheet, private val fragment: ParkingMapFragment, private val mapObject: BaseGoogleMapObject) : () -> Unit {

    fun hideSheetAndOpen() {
        sheet.setState(CustomBottomSheet.BottomSheetState.Hidden)
        AddOnsObject.reset()
        (fragment.activity as MainActivity?)?.let {
            // Nothing starts when the fragment has no MainActivity; the map object must be a
            // ParkingObject here.
            fragment.startOffStreetPurchase(it, mapObject as ParkingObject)
        }
    }

    override fun invoke() {
        hideSheetAndOpen()
    }
}
