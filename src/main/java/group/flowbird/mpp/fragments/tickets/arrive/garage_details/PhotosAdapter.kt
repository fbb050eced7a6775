/*
 * Shows one image per list entry by loading each entry's url through Glide into the image_view of
 * an inflated photo_layout row. Binding needs the constructor context to be an AbstractActivity,
 * because its theme color feeds the loading placeholder. The list is held by reference, so the
 * item count follows its current size.
 */
package group.flowbird.mpp.fragments.tickets.arrive.garage_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.rest.DataImageType

class PhotosAdapter(private val context: Context, private val imageDataList: ArrayList<DataImageType>) :
    RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {


    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.image_view)
    }

    override fun getItemCount(): Int {
        return imageDataList.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // Positions outside the list are skipped rather than indexed, so a bad position cannot
        // throw here.
        if (position in 0 until itemCount) {
            // Without an AbstractActivity there is no theme color for the placeholder, so nothing
            // is loaded for this row.
            val activity = if (context is AbstractActivity) context else return

            // The placeholder is shown until the url loads, and fitCenter scales the whole image
            // to fit inside the view without cropping.
            Glide.with(holder.itemView.context).load(imageDataList[position].url)
                .placeholder(
                    NoTitleActivity.getImagePlaceholder(
                        holder.itemView.context, activity.uiParams.themeColor
                    )
                )
                .fitCenter()
                .into(holder.imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.photo_layout, parent, false)
        return PhotoViewHolder(view)
    }
}
