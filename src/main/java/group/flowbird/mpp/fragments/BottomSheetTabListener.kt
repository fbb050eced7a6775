/*
 * Swaps the content of a bottom-sheet frame when a tab is picked. The tab's label is compared with
 * three translated strings, and the matching view is built once through the fragment and kept in a
 * shared Ref holder so later selections reuse it. After the frame is refilled, the sheet's height
 * is recalculated.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import group.flowbird.mpp.R
import group.flowbird.mpp.rest.ParkingObject
import kotlin.jvm.internal.Ref

internal class BottomSheetTabListener(
    private val layout: FrameLayout,
    private val fragment: ParkingMapFragment,
    private val detailsView: Ref.ObjectRef<View?>,
    private val context: Context,
    private val inflater: LayoutInflater,
    private val parkingObject: ParkingObject,
    private val howToParkView: Ref.ObjectRef<View?>,
    private val photosView: Ref.ObjectRef<View?>
) : OnTabSelectedListener {

    override fun onTabSelected(tab: Tab?) {
        // Clearing first detaches any cached view still in the frame; re-adding a view that
        // already has a parent would throw.
        layout.removeAllViews()
        // Matching is by displayed text, so a label equal to none of the three strings leaves the
        // frame empty, and a null tab becomes the text "null".
        val view: View? = when (tab?.text.toString()) {
            fragment.getTranslatedString(R.string.parking_historique_detail_actionsheet) -> detailsView.element ?: fragment.createDetailsView(context, inflater, parkingObject).also { detailsView.element = it }
            fragment.getTranslatedString(R.string.reservation_garage_info_bottom_sheet_how_to_park_tab_label) -> howToParkView.element
                ?: fragment.createValidationStepsView(context, parkingObject).also { howToParkView.element = it }
            fragment.getTranslatedString(R.string.reservation_garage_info_photos_tab_label) -> photosView.element ?: fragment.getPhotosLayout(context, inflater, parkingObject).also {
                photosView.element = it
            }
            else -> null
        }
        view?.let(layout::addView)
        fragment.binding.bottomSheet.updateHeight()
    }

    override fun onTabReselected(tab: Tab?) {
        // Do nothing
    }

    override fun onTabUnselected(tab: Tab?) {
        // Do nothing
    }

}
