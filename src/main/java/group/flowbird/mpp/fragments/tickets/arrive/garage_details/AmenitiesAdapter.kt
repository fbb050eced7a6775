/*
 * Shows a garage's amenities as a horizontal row of icons in a RecyclerView, one per entry of the
 * amenities list. The list is sorted in place once at construction, and every later bind or click
 * indexes into that sorted order. Binding maps each amenity key to an icon and tints it by the
 * amenity's enabled flag. Tapping an icon opens a popup menu holding the amenity's name.
 */
package group.flowbird.mpp.fragments.tickets.arrive.garage_details

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.R
import group.flowbird.mpp.rest.DataServiceOptions
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class AmenitiesAdapter(
    val context: Context,
    val amenities: ArrayList<DataServiceOptions>,
    val uiParams: UiParams
) :
    RecyclerView.Adapter<AmenitiesAdapter.ViewHolder>() {

    init {
        // Sorts the caller's list in place by description, highest first, so positions used by
        // binding and clicks follow this order.
        amenities.sortByDescending { it.description }
    }

    override fun getItemCount(): Int {
        return amenities.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.amenity_view_holder, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against a position outside the list before indexing, so a stale position binds
        // nothing.
        if (position < 0 || position >= itemCount) return
        val amenity = amenities[position]

        // Looks up the icon for each known key; any other key yields null and is handled below.
        @DrawableRes val iconId = when (amenity.key) {
            "shuttle" -> R.drawable.ic_amenity_attended
            "rv" -> R.drawable.ic_amenity_rv
            "attended" -> R.drawable.ic_amenity_attended
            "vehicle_charging" -> R.drawable.ic_amenity_vehichle_charging
            "restroom" -> R.drawable.ic_amenity_restroom
            "printed_pass" -> R.drawable.ic_amenity_printed_pass
            "reentry" -> R.drawable.ic_amenity_reentry_allowed
            "indoor" -> R.drawable.ic_amenity_covered
            "unobstructed" -> R.drawable.ic_amenity_unobstructed
            "security" -> R.drawable.ic_amenity_security
            "price_premium" -> R.drawable.ic_amenity_price_premium
            "handicap" -> R.drawable.ic_amenity_accessible
            "shuttle_to_venue" -> R.drawable.ic_amenity_attended_arrival
            "shuttle_from_venue" -> R.drawable.ic_amenity_attended_departure
            "tailgate" -> R.drawable.ic_amenity_tailgating
            "valet" -> R.drawable.ic_amenity_valet
            else -> null
        }

        // A key outside the table gives no drawable, so the image view is cleared and binding
        // stops.
        val drawable = iconId?.let { AppCompatResources.getDrawable(context, it) } ?: run {
            holder.imageView.setImageDrawable(null)
            return
        }

        // Tints the loaded drawable itself: enabled amenities take the theme's secondary color,
        // and disabled ones become fully transparent.
        DrawableCompat.setTint(
            drawable,
            // IMPORTANT: if amenity is disabled icon should be default transparent
            if (amenity.enabled) uiParams.secondaryThemeColor else Color.TRANSPARENT
        )
        holder.imageView.setImageDrawable(drawable)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: AppCompatImageView = view.findViewById(R.id.image_view)

        init {
            // The listener is set once per holder at creation, so the clicked amenity is found
            // from the holder's current position at click time rather than the position it was
            // first bound to.
            view.setOnClickListener { showAmenityMenu(view) }
        }

        private fun showAmenityMenu(view: View) {
            // adapterPosition is negative when the holder no longer maps to an item, so such
            // clicks, like out-of-range ones, show nothing.
            if (adapterPosition < 0 || adapterPosition >= itemCount) return
            val amenity = amenities[adapterPosition]

            PopupMenu(context, view).also {
                // The menu holds a single item, the amenity name, and is used only to display it.
                it.menu.add(amenity.name)
                it.show()
            }
        }
    }
}
