/*
 * Shows parking search results in a RecyclerView whose rows all inflate one layout and are bound
 * by one of two holder kinds. Assigning items drops park facilities and sorts the rest by
 * straight-line distance to currentLocation. Assigning currentLocation re-runs that sort.
 * getItemViewType picks a row kind for each item, onCreateViewHolder maps that kind to a holder,
 * and onBindViewHolder hands the work to the holder's updateUI. A row click posts the picked item
 * to NotificationCenter under a key that matches its type, and the details icon on a Pos row opens
 * a dialog.
 */
package group.flowbird.mpp.adapters

import android.content.res.ColorStateList
import android.location.Location
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.dialogs.WebPosDetailsDialog
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.helpers.toLocation
import group.flowbird.mpp.map.ClusterBitmapProvider
import group.flowbird.mpp.map.posIcons.PosMarkerIconDrawableProvider
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class ParkingSearchAdapter : RecyclerView.Adapter<ParkingSearchAdapter.ViewHolder>() {

    /**
     * When null, no row shows a distance and every sort key is null.
     */
    var currentLocation: LatLng? = null
        set(value) {
            field = value
            // Assigning items to itself runs the items setter again, so the list is re-sorted
            // against the new location and redrawn; without this the order and distance texts
            // would stay tied to the old location.
            items = items
        }

    // Park facilities are left out; the rest is sorted by distance to the current location
    var items: List<BaseGoogleMapObject> = emptyList()
        set(value) {
            // compareBy treats null keys as smaller than any distance, and sortedWith is stable,
            // so with no location every key is null and the input order is kept; with a location,
            // items 300 m and 120 m away come out as 120 m then 300 m.
            field = value.filterNot { it is ParkFacility }
                .sortedWith(compareBy<BaseGoogleMapObject> { item ->
                    currentLocation?.let { item.toLocation().distanceTo(it.toLocation()) }
                })
            // The whole list is redrawn, since filtering and sorting can move any row.
            notifyDataSetChanged()
        }

    /**
     * Hides the distance text when there is no location; otherwise it measures the distance in
     * meters from currentLocation to the given point and formats it in metric or imperial units.
     */
    private fun updateDistanceText(
        distanceView: TextView,
        latitude: Double,
        longitude: Double,
        isImperialUnits: Boolean
    ) {
        if (currentLocation == null) {
            distanceView.visibility = View.GONE
        } else {
            distanceView.visibility = View.VISIBLE
            // A single slot is enough: distanceBetween writes the distance into index 0 and fills
            // bearings only when the array is longer.
            val results = FloatArray(1)
            Location.distanceBetween(
                currentLocation!!.latitude, currentLocation!!.longitude,
                latitude, longitude, results
            )
            val distance = results[0]
            distanceView.text = ParkeonUtils.getDisplayDistance(distance, isImperialUnits)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The position is clamped to the nearest valid index before lookup.
        val item = items[position.coerceIn(0, itemCount - 1)]
        // A Pos is matched first; anything else that is a LatLonGroup or not a ParkingObject
        // becomes a group row, so only a non-Pos ParkingObject gets the parking kind.
        return when {
            item is Pos -> {
                VIEW_TYPE_POS
            }
            item is LatLonGroup || item !is ParkingObject -> {
                VIEW_TYPE_GROUP
            }
            else -> {
                VIEW_TYPE_PARKING
            }
        }
    }

    /**
     * Redraws everything once the adapter is attached, so the list reflects the items already set.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateUI(position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.location_element, parent, false)
        // Pos and parking rows share PosViewHolder, whose updateUI branches on itemViewType.
        return when (viewType) {
            VIEW_TYPE_POS, VIEW_TYPE_PARKING -> PosViewHolder(view)
            VIEW_TYPE_GROUP -> PosGroupViewHolder(view)
            else -> PosGroupViewHolder(view)
        }
    }

    inner class PosViewHolder(view: View) : ViewHolder(view) {

        private fun showDetails(pos: Pos, ctx: MainActivity, view: View) {
            // The dialog is shown through the activity's fragment manager and tagged with the
            // dialog's class name.
            WebPosDetailsDialog(pos).show(ctx.supportFragmentManager, WebPosDetailsDialog::class.java.name)
        }

        init {
            // The listener is set once per holder, and the item is looked up at click time, so a
            // recycled holder reports whatever item it currently shows.
            itemView.setOnClickListener { v ->
                onItemClick(this@ParkingSearchAdapter, this@PosViewHolder, v)
            }
        }

        private fun onItemClick(
            adapter: ParkingSearchAdapter,
            holder: ParkingSearchAdapter.PosViewHolder,
            view: View
        ) {
            // adapterPosition can be -1 while a layout is pending, so clicks outside the list
            // range are ignored.
            if (holder.adapterPosition in 0..adapter.items.size - 1) {
                val item = adapter.items[holder.adapterPosition]
                if (item is Pos) {
                    NotificationCenter.notify(NotificationCenter.ON_SEARCHED_POS_PICKED, item)
                } else if (item is ParkingObject) {
                    NotificationCenter.notify(NotificationCenter.ON_SEARCHED_OFFSTREET_POS_PICKED, item)
                }
            }
        }

        override fun updateUI(position: Int) {
            if (position !in 0..items.size - 1) return
            // The row needs MainActivity for its fragment manager; a null context ends binding.
            val ctx = itemView.context as MainActivity? ?: return
            val uiParams = UiParamsPresenter().uiParams

            val titleStr: String
            val itemType: Int = itemViewType
            val isImperial: Boolean
            val obj = items[position]
            // The parking branch sets only the icon, title and unit flag; it leaves zoneNumber and
            // chevron as they are.
            if (itemType == VIEW_TYPE_PARKING) {
                val parkingObject = obj as ParkingObject
                val parkingBitmap = BaseParkingMapFragment.createBitmapForReservationParking(
                    ctx,
                    parkingObject,
                    uiParams.secondaryThemeColor,
                    false
                )
                icon.setImageBitmap(parkingBitmap)
                titleStr = parkingObject.label
                isImperial = parkingObject.imperialUnits
            } else {
                val pos = obj as Pos
                val bitmap =
                    PosMarkerIconDrawableProvider.getPosBitmap(ctx, pos, uiParams)
                icon.setImageBitmap(bitmap)
                // Falls back to the pos number when there is no alternate name, shown in
                // parentheses, for example "(42)".
                val alternateName = pos.alternateName ?: pos.posNumber
                val formatString =
                    "(%s)"
                zoneNumber.text = String.format(formatString, alternateName)
                titleStr = pos.label
                isImperial = pos.imperialUnits
                // The info icon appears only when the pos has details; otherwise a plain arrow is
                // shown.
                chevron.setImageDrawable(
                    AppCompatResources.getDrawable(
                        ctx,
                        if (pos.details.isNullOrBlank()) R.drawable.ic_arrow_right else R.drawable.ic_action_info
                    )
                )
                chevron.imageTintList = ColorStateList.valueOf(uiParams.black50)
                // Resolves the theme's borderless ripple so the chevron gives touch feedback when
                // it is clickable.
                val value = TypedValue()
                ctx.theme
                    .resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
                // Both branches set the listener and background explicitly, so a recycled holder
                // does not keep the click handler or ripple of a pos it showed earlier.
                if (pos.details.isNullOrBlank()) {
                    chevron.setOnClickListener(null)
                    chevron.setBackgroundResource(0)
                } else {
                    chevron.setBackgroundResource(value.resourceId)
                    chevron.setOnClickListener { showDetails(pos, ctx, it) }
                }
            }
            title.applyTextColor(uiParams.black100)
            zoneNumber.applyTextColor(uiParams.black100)
            distance.applyTextColor(uiParams.black50)
            title.text = titleStr
            // Distance is measured from the object's own coordinates, with the unit flag chosen in
            // the branch above.
            updateDistanceText(
                distance,
                obj.objectLatitude,
                obj.objectLongitude,
                isImperial
            )
        }
    }

    inner class PosGroupViewHolder(view: View) : ViewHolder(view) {
        override fun updateUI(position: Int) {
            if (position !in 0..items.size - 1) return

            val context = itemView.context ?: return

            // The group holder is only created for the group kind, so the item is read as a
            // LatLonGroup.
            val group = items[position] as LatLonGroup
            val uiParams = UiParamsPresenter().uiParams
            val clusterBitmap = ClusterBitmapProvider.createClusterBitmap(context, group, uiParams)
            icon.setImageBitmap(clusterBitmap)

            val placeholderText =
                context.getString(R.string.parkings_create_ticket_parking_meter_group_de)
            val parkingMeterText = context.getString(R.string.parking_horodateurs_lower)
            val parkingNumber = group.number
            // With the group wording off and group number 5, the title is "5" followed by a space
            // and the meter text; with it on, the placeholder text and a space come first.
            val title = if (uiParams.isMapPosGroupWordingEnabled) {
                StringBuffer(placeholderText + " " + parkingNumber + " " + parkingMeterText)
            } else {
                StringBuffer(parkingNumber.toString() + " " + parkingMeterText)
            }
            this.title.text = title

            updateDistanceText(
                this.distance,
                group.latitude,
                group.longitude,
                group.imperialUnits ?: false
            )

            // Group rows have no zone number, so that view is hidden.
            zoneNumber.visibility = View.GONE
        }

        init {
            itemView.setOnClickListener { v: View ->
                onGroupClick(
                    this@ParkingSearchAdapter,
                    this@PosGroupViewHolder,
                    v
                )
            }
        }

        private fun onGroupClick(
            adapter: ParkingSearchAdapter,
            holder: ParkingSearchAdapter.PosGroupViewHolder,
            view: View
        ) {
            // Uses the same range check as Pos clicks, so clicks while the position is -1 or out
            // of range are ignored.
            val maxPosition = adapter.items.size - 1
            val isValidPosition = holder.adapterPosition in 0..maxPosition
            if (!isValidPosition) return
            val group: LatLonGroup = adapter.items[holder.adapterPosition] as LatLonGroup
            NotificationCenter.notify(NotificationCenter.ON_SEARCHED_POS_GROUP_PICKED, group)
        }
    }

    /**
     * Looks up the shared child views once per holder; every id must exist in the inflated layout.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.primary_text)
        val distance: TextView = view.findViewById(R.id.secondary_text)
        val icon: ImageView = view.findViewById(R.id.icon)
        val chevron: ImageView = view.findViewById(R.id.chevron)
        val zoneNumber: TextView = view.findViewById(R.id.pos_number_text)

        abstract fun updateUI(position: Int)
    }

    companion object {
        /**
         * These values are returned by getItemViewType and routed in onCreateViewHolder.
         */
        private const val VIEW_TYPE_GROUP = 0
        private const val VIEW_TYPE_POS = 1
        private const val VIEW_TYPE_PARKING = 2
    }
}
