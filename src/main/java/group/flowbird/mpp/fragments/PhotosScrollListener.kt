/*
 * Keeps a row of swipe indicators in step with a RecyclerView's scrolling. When a scroll settles,
 * it finds the view the snap helper aligns to, takes that view's position from the layout manager,
 * and asks SwipeIndicatorInitializer to highlight the matching indicator using the fragment's
 * theme and hint colors.
 */
package group.flowbird.mpp.fragments

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.initializers.SwipeIndicatorInitializer

class PhotosScrollListener(
    private val snapHelper: LinearSnapHelper,
    private val linearLayoutManager: LinearLayoutManager,
    private val swipeIndicatorsList: ArrayList<ImageView>,
    private val parkingMapFragment: ParkingMapFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // With no snap view there is nothing to select, so no indicator changes.
            snapHelper.findSnapView(linearLayoutManager)?.let {
                val position = linearLayoutManager.getPosition(it)
                SwipeIndicatorInitializer.selectIndicator(
                    swipeIndicatorsList,
                    parkingMapFragment.uiParams.themeColor,
                    parkingMapFragment.uiParams.inputHintTextColor,
                    position
                )
            }
        }
    }
}
